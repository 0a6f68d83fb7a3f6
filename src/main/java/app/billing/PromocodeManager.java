/*
 * Checks a promocode in the background by handing the code and the listener to the
 * PromocodeValidator singleton, inside a task submitted to TaskExecutor; the validator then
 * reports the outcome through that listener.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiPromocodeManagement;
import com.drabeza.kiwi.sdk.api.model.PromocodeValidateListener;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class PromocodeManager implements KiwiPromocodeManagement {

    private final Context context;
    private final PromocodeValidator promocodeService;

    public PromocodeManager(Context context) {
        this.context = context;
        this.promocodeService = PromocodeValidator.getInstance(context);
    }

    @Override
    public Future<Void> validate(final String promocode, final PromocodeValidateListener listener) {
        // With no listener there is nowhere to report the result, so no task is submitted and an
        // already-completed Future holding null is returned instead.
        if (listener == null) {
            KLog.w(this, "KIWI_SDK", "PromocodeValidateListener can not be null.");
            return CompletedFutures.<Void>completed(Void.class, null);
        } else {
            return TaskExecutor.submit(new Callable<Void>() {
                @Override
                public Void call() throws Exception {

                    // The promocode is passed on unchecked, so null or empty codes reach the
                    // validator as they are.
                    promocodeService.validatePromocode(promocode, listener);
                    return null;
                }
            });
        }
    }
}
