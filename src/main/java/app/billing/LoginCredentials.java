/*
 * Common shape of credentials: platform id, credential and extra maps, and a validity check.
 */
package app.billing;

import java.util.Map;

public interface LoginCredentials {

    Integer getAuthenticationPlatformId();

    Map<String, String> getCredentials();

    Map<String, String> getExtraInfo();

    boolean isValid();
}
