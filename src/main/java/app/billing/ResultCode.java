/*
 * Two result outcomes, each paired with an integer code: 0 and 1.
 */
package app.billing;

public enum ResultCode {
    SUCCESS(0),
    ERROR_INVALID_TOKEN(1);

    private Integer code;

    ResultCode(Integer code) {
        this.code = code;
    }
}
