/*
 * HTTP verbs that KiwiHttpClient sends; name() is passed to OkHttp as the method string.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public enum RequestMethod {

    GET,
    POST

}
