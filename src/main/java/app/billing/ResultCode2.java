/*
 * Pairs each result code with a fixed Integer id read by getId: SUCCESS is 0 and
 * ERROR_INVALID_TOKEN is 1.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public enum ResultCode2 {
    SUCCESS(0),
    ERROR_INVALID_TOKEN(1);

    private Integer id;

    ResultCode2(Integer id){
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
