/*
 * Body of the magic-token sign-in POST, holding the install id, the user id and the token.
 * MagicTokenAuthenticator passes the shared static bodyMarshaller to serialize it.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepClassMemberNames
@KeepGettersSetters
public class MagicTokenSignInRequest {

    /**
     * A single marshaller shared by every instance, handed to withBody together with the request
     * object.
     */
    public static RequestBodyMarshaller<MagicTokenSignInRequest> bodyMarshaller = new JsonBodyMarshaller<>();

    private String appInstallId;
    private String userId;
    private String magicToken;

    /**
     * The no-argument constructor and the setters let the object be created empty and then filled
     * one field at a time.
     */
    public MagicTokenSignInRequest() {

    }

    public MagicTokenSignInRequest(String appInstallId, String userId, String magicToken) {
        this.appInstallId = appInstallId;
        this.userId = userId;
        this.magicToken = magicToken;
    }

    public String getAppInstallId() {
        return appInstallId;
    }

    public void setAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMagicToken() {
        return magicToken;
    }

    public void setMagicToken(String magicToken) {
        this.magicToken = magicToken;
    }

    @Override
    public String toString() {
        // The text is labelled MagicTokenSignInRequestTO, not with the class name, so any search
        // through printed output must use that label.
        return "MagicTokenSignInRequestTO{" +
                "appInstallId='" + appInstallId + '\'' +
                ", userId='" + userId + '\'' +
                ", magicToken='" + magicToken + '\'' +
                '}';
    }
}
