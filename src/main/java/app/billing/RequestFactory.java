/*
 * Creates HTTP requests that carry the SDK application key and, when one is stored, the auth
 * token. A response may bring a replacement token in a header. It is saved before normal handling,
 * so requests created later send it.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.http.Headers;
import com.drabeza.kiwi.sdk.util.http.Request;
import com.drabeza.kiwi.sdk.util.http.RequestHandler;
import com.drabeza.kiwi.sdk.util.http.Response;

public class RequestFactory {

    public static Request createRequest(Context context, String componentTag, String url) {
        return new AuthenticatedRequest(context, componentTag, url);
    }

    static class AuthenticatedRequest extends Request {

        private final Context context;

        private AuthenticatedRequest(Context context, String componentTag, String url) {
            super(componentTag, url);
            this.context = context;

            // Headers are fixed here at construction, so a token stored after this point reaches
            // only requests created afterwards.
            Headers headers = Headers.create().withApplicationKey(SdkConfig.getInstance(context).getApplicationKey());
            String authToken = AuthTokenManager.getInstance(context).getToken();

            if (authToken != null) {
                headers.withAuthenticationToken(authToken);
            }

            super.addHeaders(headers);
        }

        @Override
        protected <T> T handleResponse(Response response, RequestHandler<T> requestHandler) {
            // If this header is present, its token replaces the stored one; without it the stored
            // token stays.
            String authToken = response.retrieveHeader("X-Auth-New-Token");

            if (authToken != null) {
                AuthTokenManager.getInstance(context).setToken(authToken);
            }

            return super.handleResponse(response, requestHandler);
        }
    }
}
