/*
 * Fetches the server's current time on a background task and hands it to a listener as a
 * DateTimeResponse. retrieveDateTime submits a Callable to TaskExecutor. The Callable sends a GET
 * to the RETRIEVE_DATETIME endpoint and rejects an unsuccessful HTTP status. It then unmarshals
 * the JSON into DateTimeTransfer and converts its seconds value into a Date through parseDateTime.
 * Any failure along that path, including a body that cannot be converted, ends in onError.
 * Exceptions thrown by the listener itself are logged and swallowed. The shared instance is built
 * lazily from the application context.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.RetrieveDateTimeListener;
import com.drabeza.kiwi.sdk.services.datetime.model.DateTimeResponse;
import com.drabeza.kiwi.sdk.sync.buffer.model.UpdateFailedException;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class DateTimeRetriever {

    private final Context context;
    private final SdkConfig endpoints;
    private ResponseBodyUnmarshaller<DateTimeTransfer> responseUnmarshaller;
    private final UserProfileManager settings;

    private static DateTimeRetriever instance;

    public DateTimeRetriever(Context context) {
        this.context = context;
        endpoints = SdkConfig.getInstance(context);
        responseUnmarshaller = new JsonBodyUnmarshaller<>(DateTimeTransfer.class);
        settings = UserProfileManager.getInstance(context);
    }

    public static DateTimeRetriever getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context so the shared instance does not hold a short-lived
            // context.
            instance = new DateTimeRetriever(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Non-blocking. The returned Future completes with null, and the retrieved time is delivered
     * only through the listener on the executor's thread.
     */
    public Future<Void> retrieveDateTime(final RetrieveDateTimeListener listener) {
        return TaskExecutor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return retrieve();
            }

            public Void retrieve() {
                try {
                    Response response = fetchDateTime();

                    // An unsuccessful status becomes an exception, so it ends in onError like a
                    // network failure does.
                    if (!response.isSuccessful()) {
                        throw new KiwiSdkException("Error retrieving datetime. Http[Status=" + response.code() + "]");
                    }

                    KLog.d(this, "KIWI_SDK", "Retrieved datetime successfully. Response=" + response);

                    DateTimeTransfer dateTimeTO = response.body().asCustom(responseUnmarshaller);

                    DateTimeResponse dateTime = parseDateTime(dateTimeTO);

                    // parseDateTime returns null when the body is missing or has no timeInUTC.
                    // Treating that as an error means onSuccess never receives a null time.
                    if (dateTime == null) {
                        throw new KiwiSdkException("Could not parse response to DateTimeResponse object. Response=" + response);
                    }

                    // Listener exceptions are caught here so a failing onSuccess is only logged
                    // and does not also trigger onError.
                    try {
                        listener.onSuccess(dateTime);
                    } catch (Exception e) {
                        KLog.e(this, "KIWI_SDK", "Error executing listener on retrieveDateTime. message={0}", e.getMessage(), e);
                    }
                } catch (Exception e) {
                    KLog.e(this, "KIWI_SDK", "Error while retrieving datetime. message={1}", e.getMessage(), e);
                    try {
                        // Wrapped so that an exception thrown by onError cannot escape the task.
                        listener.onError();
                    } catch (Exception e2) {
                        KLog.e(this, "KIWI_SDK", "Error executing listener on retrieveDateTime. message={0}", e2.getMessage(), e2);
                    }
                }
                return null;
            }

            // Plain GET to the RETRIEVE_DATETIME endpoint with no query parameters, labelled
            // "retrieve-datetime" for RequestFactory.
            private Response fetchDateTime() throws UpdateFailedException {
                return RequestFactory.createRequest(context, "retrieve-datetime", new BasicUrlBuilder(endpoints.buildUrl(Endpoint.RETRIEVE_DATETIME)).build()).doGet(new BasicRequestHandler());
            }
        });
    }

    /**
     * Returns null unless both the transfer object and its timeInUTC are present.
     */
    private DateTimeResponse parseDateTime(DateTimeTransfer dateTimeTO) {
        DateTimeResponse dateTimeResponse = null;
        if (dateTimeTO != null && dateTimeTO.getTimeInUTC() != null) {
            dateTimeResponse = new DateTimeResponse();
            // Seconds to milliseconds.
            Long timeInMillis = dateTimeTO.getTimeInUTC() * 1000L;
            // For example, timeInUTC 90 becomes 90 * 1000 = 90000 ms from the epoch. The long
            // multiplication keeps large second counts from overflowing int arithmetic.
            dateTimeResponse.setCurrentDateTime(new Date(timeInMillis));
        }
        return dateTimeResponse;
    }
}
