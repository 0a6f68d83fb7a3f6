/*
 * Looks up the country for an IP address on a background task and reports the outcome through a
 * listener. discoverCountry submits a Callable to TaskExecutor. The Callable sends a GET to the
 * configured DISCOVER_COUNTRY endpoint with an ip_address query parameter, turns an unsuccessful
 * HTTP status into an exception and unmarshals the JSON body into a DiscoverCountryResponse. The
 * geolocation and IP from that response go to onSuccess. Request and parsing failures go to
 * onError. The returned Future only signals completion, because results travel solely through the
 * listener.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.DiscoverGeolocationListener;
import com.drabeza.kiwi.sdk.sync.buffer.model.UpdateFailedException;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class CountryDiscoveryService {

    private final Context context;
    private final SdkConfig endpoints;
    private ResponseBodyUnmarshaller<DiscoverCountryResponse> responseUnmarshaller;

    /**
     * Shared instance, created on the first getInstance call and held in a static field after
     * that.
     */
    private static CountryDiscoveryService instance;

    public CountryDiscoveryService(Context context) {
        this.context = context;
        this.endpoints = SdkConfig.getInstance(context);
        this.responseUnmarshaller = new JsonBodyUnmarshaller<>(DiscoverCountryResponse.class);
    }

    public static CountryDiscoveryService getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, so the shared instance never keeps the caller's own
            // context alive.
            instance = new CountryDiscoveryService(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns at once. The listener is invoked later on the executor's thread, and at most one of
     * onSuccess or onError runs for each call.
     */
    public Future<Void> discoverCountry(final String ipAddress, final DiscoverGeolocationListener listener) {
        return TaskExecutor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return discover();
            }

            public Void discover() {

                try {
                    Response response = requestCountry(new DiscoverCountryRequest().withIpAddress(ipAddress));

                    // Throwing here sends an HTTP failure down the same catch path as network and
                    // parsing errors, so the listener gets onError in every one of those cases.
                    if (!response.isSuccessful()) {
                        throw new KiwiSdkException("Error discovering country. Http[Status=" + response.code() + "]");
                    }

                    KLog.d(this, "KIWI_SDK", "Country discovered successfully.");

                    DiscoverCountryResponse discoverCountryResponse = response.body().asCustom(responseUnmarshaller);

                    // This inner try keeps a throwing onSuccess from reaching the outer catch. A
                    // listener failure is only logged and never also triggers onError.
                    try {
                        listener.onSuccess(discoverCountryResponse.getGeolocation(), discoverCountryResponse.getIpAddress());
                    } catch (Exception e) {
                        KLog.e(this, "KIWI_SDK", "Error executing listener on discoverCountry. message={0}", e.getMessage(), e);
                    }
                } catch (Exception e) {
                    KLog.e(this, "KIWI_SDK", "Error while discovering country for ip=\"{0}\". message={1}", ipAddress, e.getMessage(), e);
                    // A throwing onError is caught and logged so it cannot escape the background
                    // task.
                    try {
                        listener.onError();
                    } catch (Exception e2) {
                        KLog.e(this, "KIWI_SDK", "Error executing listener on discoverCountry. message={0}", e2.getMessage(), e2);
                    }
                }

                // Always null; the Future carries no result.
                return null;
            }

            // Builds the URL from the DISCOVER_COUNTRY endpoint plus the ip_address query
            // parameter and performs a GET through RequestFactory, labelled "discover-country".
            private Response requestCountry(DiscoverCountryRequest discoverCountryRequest) throws UpdateFailedException {
                return RequestFactory.createRequest(context, "discover-country", new BasicUrlBuilder(endpoints.buildUrl(Endpoint.DISCOVER_COUNTRY))
                        .addQueryParameter("ip_address", discoverCountryRequest.getIpAddress())
                        .build()).doGet(new BasicRequestHandler());
            }
        });
    }
}
