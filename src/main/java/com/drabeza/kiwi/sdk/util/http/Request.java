/*
 * Describes one outgoing HTTP call through its description, URL, headers, content type and an
 * already-encoded body, built by chained calls and sent with doGet or doPost. withBody marshals
 * and optionally compresses the payload straight away. Any failure there, or in resolving the
 * content type, clears valid, and KiwiHttpClient then skips the network and returns an empty
 * Response. handleResponse routes the result to a RequestHandler and falls back to its default
 * value when the call failed or a callback threw.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.gzip.GzipUtils;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import okhttp3.MediaType;

@Keep
public class Request {

    /**
     * Package-private so KiwiHttpClient can read it; holds the final marshalled and possibly
     * gzipped bytes.
     */
    byte[] body;

    private final String description;

    private final String url;

    private MediaType mediaType;

    private Headers headers;

    /**
     * Starts true, and within this class only the failure paths set it, always to false.
     */
    boolean valid;

    public Request(String description, String url) {
        this.description = description;
        this.url = url;
        this.valid = true;
    }

    public <T> Request withBody(T requestBody, RequestBodyMarshaller<T> requestBodyMarshaller, CompressPolicy compressPolicy) {
        try {
            // The content type is set first, so a marshaller without a parsable media type already
            // marks the request invalid.
            withContentType(requestBodyMarshaller.getContentType());
            // The marshaller gets the live headers and may add to them.
            this.body = requestBodyMarshaller.marshal(requestBody, getHeaders());

            if (compressPolicy != null) {
                if (compressPolicy == CompressPolicy.GZIP) {
                    // Sets no Content-Encoding header itself, unlike the GZIP_IF_BETTER branch.
                    this.body = GzipUtils.gzip(body);
                } else if (compressPolicy == CompressPolicy.GZIP_IF_BETTER) {
                    this.body = GzipUtils.gzipIfBetter(body, getHeaders());
                }
            }

        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Error marshalling request body. message={0}", e.getMessage(), e);
            valid = false;
        }
        return this;
    }

    /**
     * Merges with any headers already set, such as a Content-Encoding added by withBody. The
     * passed headers win on duplicate names and become this request's header set.
     */
    public Request withHeaders(Headers headers) {

        if (this.headers != null) {
            headers.putAll(this.headers);
        }

        this.headers = headers;
        return this;
    }

    /**
     * Performs the same merge as withHeaders but does not return this.
     */
    public void addHeaders(Headers headers) {

        if (this.headers != null) {
            headers.putAll(this.headers);
        }

        this.headers = headers;
    }

    public Request withContentType(ContentType contentType) {
        try {
            mediaType = contentType.getMediaType();

            if (mediaType == null) {
                valid = false;
            }

        } catch (Exception e) {
            valid = false;
        }

        return this;
    }

    public String getUrl() {
        return url;
    }

    public MediaType getContentType() {
        return mediaType;
    }

    public Headers getHeaders() {

        // Created lazily so that content-type handling and marshallers can add headers before any
        // withHeaders call.
        if (headers == null) {
            headers = Headers.create();
        }

        return headers;
    }

    public <T> T doGet(RequestHandler<T> requestHandler) {

        // Runs synchronously on the calling thread.
        Response response = KiwiHttpClient.call(RequestMethod.GET, Request.this);

        return handleResponse(response, requestHandler);
    }

    public <T> T doPost(RequestHandler<T> requestHandler) {

        Response response = KiwiHttpClient.call(RequestMethod.POST, Request.this);

        return handleResponse(response, requestHandler);
    }

    protected <T> T handleResponse(Response response, RequestHandler<T> requestHandler) {

        // Non-2xx codes and the code-0 empty Response from a failed call both take the error path.
        if (response == null || !response.isSuccessful()) {

            KLog.d(this, "KIWI_SDK", "Request \"{0}\" does NOT executed successfully.", description);

            try {
                // The value onError returns is discarded, and the method then returns
                // getDefaultReturnValue.
                requestHandler.onError(response == null ? new Response() : response);

            } catch (Exception e) {
                KLog.e(this, "KIWI_SDK", "Error trying execute listener for onError. Request \"{0}\", message={1}.", description, e.getMessage(), e);
            }

        } else {

            KLog.d(this, "KIWI_SDK", "Request \"{0}\" executed successfully.", description);

            try {
                // Only an onSuccess that returns normally supplies the result; if it throws,
                // control falls through to the default.
                return requestHandler.onSuccess(response);

            } catch (Exception e) {
                KLog.e(this, "KIWI_SDK", "Error trying execute listener for onSuccess. Request {0}, message={1}.", description, e.getMessage(), e);
            }
        }

        return requestHandler.getDefaultReturnValue();
    }

    public String getDescription() {
        return description;
    }
}
