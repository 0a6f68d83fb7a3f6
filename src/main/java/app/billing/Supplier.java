/*
 * Supplies an InterceptChain on demand; getting it may throw IOException.
 */
package app.billing;

import java.io.IOException;

public interface Supplier {

    InterceptChain get() throws IOException;

}
