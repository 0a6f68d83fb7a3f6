/*
 * Holds a birth date as separate day, month and year ints, parsed from and printed as
 * dash-separated year-month-day text; zero-padded input such as 1990-05-07 prints back unchanged.
 */
package com.drabeza.kiwi.sdk.auth.sbt.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class SbtBirthDate {

    private int birthDay;
    private int birthMonth;
    private int birthYear;

    public SbtBirthDate(int birthDay, int birthMonth, int birthYear) {
        this.birthDay = birthDay;
        this.birthMonth = birthMonth;
        this.birthYear = birthYear;
    }

    public int getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(int birthDay) {
        this.birthDay = birthDay;
    }

    public int getBirthMonth() {
        return birthMonth;
    }

    public void setBirthMonth(int birthMonth) {
        this.birthMonth = birthMonth;
    }

    public int getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    public static SbtBirthDate buildFromString(String birthDateAsString) {
        SbtBirthDate birthDate = null;
        try {
            // Null or empty text, a part count other than three, or a part Integer.parseInt
            // rejects all leave the result null; e.g. 1990-05 splits into two parts.
            if (birthDateAsString != null && !birthDateAsString.isEmpty()) {
                String[] splittedBirthDate = birthDateAsString.split("-");
                if (splittedBirthDate != null && splittedBirthDate.length == 3) {

                    int year = Integer.parseInt(splittedBirthDate[0]);
                    int month = Integer.parseInt(splittedBirthDate[1]);
                    int day = Integer.parseInt(splittedBirthDate[2]);

                    // The text runs year, month, day, but the constructor takes day first, hence
                    // the reordering.
                    birthDate = new SbtBirthDate(day, month, year);

                }
            }
        } catch (Exception e) {
            //silently exception
        }
        return birthDate;
    }

    @Override
    public String toString() {
        // Month and day below 10 get a leading zero: day 7, month 5, year 1990 prints 1990-05-07;
        // the year is never padded.
        return this.birthYear + "-" + ((this.birthMonth > 9 ? this.birthMonth : "0" + this.birthMonth)) + "-" + ((this.birthDay > 9 ? this.birthDay : "0" + this.birthDay));
    }
}
