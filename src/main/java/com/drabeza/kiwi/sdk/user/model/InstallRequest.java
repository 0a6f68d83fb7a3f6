package com.drabeza.kiwi.sdk.user.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * The profile sent when the app install is registered; it carries the same fields as a profile
 * update.
 */
@Keep
@KeepClassMemberNames
public class InstallRequest extends UpdateProfileRequest {
}
