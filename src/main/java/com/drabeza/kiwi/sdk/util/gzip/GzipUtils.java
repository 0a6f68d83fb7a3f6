/*
 * Compresses request bodies with GZIP. gzip always compresses. gzipIfBetter also compresses, but
 * it keeps the original bytes when those are shorter or when compression fails, and it adds
 * Content-Encoding: gzip to the given Headers only when it keeps the compressed bytes.
 */
package com.drabeza.kiwi.sdk.util.gzip;

import com.drabeza.kiwi.sdk.util.http.ContentEncoding;
import com.drabeza.kiwi.sdk.util.http.Headers;
import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

@Keep
public class GzipUtils {

    public static byte[] gzip(byte[] ungzippedBytes) throws IOException {

        GZIPOutputStream gzipOutputStream = null;

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(ungzippedBytes);
            gzipOutputStream.flush();
        } finally {
            // Closing the GZIP stream writes its trailer into the byte buffer, so it must happen
            // before toByteArray below; a failure to close is only logged.
            closeQuietly(gzipOutputStream);
        }
        return byteArrayOutputStream.toByteArray();
    }

    public static byte[] gzipIfBetter(byte[] ungzippedBody, Headers headers) {

        byte[] gzipped = null;
        try {
            gzipped = gzip(ungzippedBody);
            // Equal lengths keep the gzipped bytes; for example, 20 plain bytes that grow to about
            // 40 once the gzip header is added are sent uncompressed.
            if (ungzippedBody.length < gzipped.length) {
                KLog.d(GzipUtils.class, "KIWI_SDK", "The ungzipped lenght ({0}) is minor than gzipped ({1}.", ungzippedBody.length, gzipped.length);
                return ungzippedBody;
            }

            headers.withContentEnconding(ContentEncoding.GZIP);

        } catch (IOException e) {
            KLog.e(GzipUtils.class, "KIWI_SDK", "Error applying gzip on request body. message={0}", e.getMessage(), e);
            return ungzippedBody;
        }

        return gzipped;
    }

    /**
     * Closes c when it is not null, logging any exception at debug level instead of throwing it.
     */
    private static void closeQuietly(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            KLog.d(GzipUtils.class, "KIWI_SDK", "Error closing resource. message={0}.", e.getMessage());
        }
    }
}
