/*
 * Pairs an app install id with a user id in a mutable bean, and shares one static marshaller that
 * turns instances into JSON request bodies.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepClassMemberNames
@KeepGettersSetters
public class AppInstallUser {

    /**
     * Every caller that sends an AppInstallUser as a JSON body uses this one marshaller; its type
     * parameter ties it to this class.
     */
    public static RequestBodyMarshaller<AppInstallUser> requestTOJsonBodyMarshaller = new JsonBodyMarshaller<>();

    private String appInstallId;
    private String userId;

    /**
     * Both ids are stored exactly as given, with no null or format check, and the setters below
     * can change either one later.
     */
    public AppInstallUser(String appInstallId, String userId) {
        this.appInstallId = appInstallId;
        this.userId = userId;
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
}
