/*
 * Executes a Request synchronously through one shared OkHttp client and wraps the outcome in a
 * Response. An invalid request, a blank URL, a timeout or any other exception produces an empty
 * Response with code 0 instead of throwing, so callers detect failure through
 * Response.isSuccessful. The finally block logs the elapsed time on every path.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

@Keep
public class KiwiHttpClient {

    /**
     * Shared by every call: 5 seconds to connect and 15 seconds per read, with a timeout surfacing
     * as SocketTimeoutException below.
     */
    private static OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(5L, TimeUnit.SECONDS)
            .readTimeout(15L, TimeUnit.SECONDS)
            .build();

    @SuppressWarnings("unused")
    public static Response call(RequestMethod method, Request request) {

        // Only header names are logged, values may hold credentials
        KLog.d(KiwiHttpClient.class, "KIWI_SDK", "Requesting \"{0}\" ({1}) [url={2}, contentType={3}, headers={4}]...",
                request.getDescription(), method, request.getUrl(), request.getContentType(), request.getHeaders().toMap().keySet());

        long start = System.currentTimeMillis();
        try {

            // Request clears valid when marshalling the body or resolving its content type failed.
            if (!request.valid) {
                KLog.d(KiwiHttpClient.class, "KIWI_SDK", "The request was not built successfully and request \"{0}\" will not be performed.", request.getDescription());
                return new Response();
            }

            if (request.getUrl() == null || request.getUrl().trim().isEmpty()) {
                KLog.d(KiwiHttpClient.class, "KIWI_SDK", "The url to request was not built successfully and request \"{0}\" will not be performed.", request.getDescription());
                return new Response();
            }

            // OkHttp's url rejects a malformed URL by throwing; that is caught below and yields an
            // empty Response.
            final okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder().url(request.getUrl());

            RequestBody requestBody = null;
            if (request.body != null) {
                // OkHttp accepts no body for GET and requires one for POST; a mismatch throws
                // inside method below and is caught as a general error.
                requestBody = RequestBody.create(request.getContentType(), request.body);
            }

            requestBuilder.method(method.name(), requestBody);

            Map<String, String> headersMap = request.getHeaders().toMap();
            // header replaces any earlier value for the same name, so each map entry becomes
            // exactly one header.
            for (Map.Entry<String, String> headerEntry : headersMap.entrySet()) {
                requestBuilder.header(headerEntry.getKey(), headerEntry.getValue());
            }

            // Blocks the calling thread; the Response constructor reads the whole body into memory
            // before returning.
            return new Response(httpClient.newCall(requestBuilder.build()).execute());

        } catch (SocketTimeoutException e) {
            KLog.e(KiwiHttpClient.class, "KIWI_SDK", "SocketTimeout performing http call. Request=\"{0}\", URL={1}, Message={2}", request.getDescription(), request.getUrl(), e.getMessage());
        } catch (Exception e) {
            KLog.e(KiwiHttpClient.class, "KIWI_SDK", "Error performing http call. Request=\"{0}\", URL={1}, Message={2}", request.getDescription(), request.getUrl(), e.getMessage(), e);
        } finally {
            // Runs on every exit, including the two early returns, so the logged time also covers
            // calls that stopped at validation.
            KLog.d(KiwiHttpClient.class, "KIWI_SDK", "Http call performed (in {0}ms) for \"{1}\".", (System.currentTimeMillis() - start), request.getDescription());
        }

        return new Response();
    }

}
