package app.billing;

import com.drabeza.kiwi.sdk.util.log.KLog;

/**
 * Base class of the Null Object implementations.
 */
public class NullImplementation {

    private final String implName;

    public NullImplementation(String implName) {
        KLog.e(this, "KIWI_SDK", "Null implementation of {0} was created -> you could have an error in your configuration! Please, see logs with tag: {1}", implName, "KIWI_SDK");
        this.implName = implName;
    }

    protected void logFailure(String action) {
        // Fills {0} with the action and {1} with the name given to the constructor.
        KLog.e(this, "KIWI_SDK", "Kiwi {0} failed -> {1} was not initialized.", action, this.implName);
    }
}
