/*
 * JSON-mapped holder for the server time as whole seconds. DateTimeRetriever multiplies it by 1000
 * to build a Date.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class DateTimeTransfer {

    private Long timeInUTC;

    public Long getTimeInUTC() {
        return timeInUTC;
    }

    public void setTimeInUTC(Long timeInUTC) {
        this.timeInUTC = timeInUTC;
    }

    @Override
    public String toString() {
        return "DateTimeResponseTO{" +
                "timeInUTC=" + timeInUTC +
                '}';
    }
}
