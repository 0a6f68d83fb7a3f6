/*
 * Uppercases the first character of a string and keeps the rest as it is; null and empty input
 * come back unchanged.
 */
package app.billing;

public class Capitalizer {
    public static String capitalize(String input){
        if (input != null && !input.equals("")) {
            if (input.length() == 1) {
                input = input.toUpperCase();
            } else {
                input = String.valueOf(input.toUpperCase().charAt(0)) + input.substring(1);
            }
        }
        return input;
    }
}
