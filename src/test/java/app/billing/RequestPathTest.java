package app.billing;

import android.app.Application;

import com.drabeza.kiwi.sdk.util.http.BooleanRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.Okio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestPathTest {

    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, and the loopback address matches the endpoint URL handed to
        // the SDK.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        app = KiwiTestSupport.setUp("http://127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void bodyIsSnakeCaseJsonGzippedWhenSmallerAndNewTokenIsSentNextTime() throws Exception {
        String url = server.url("/api/1.0/newsletter/subscribe").toString();
        StringBuilder email = new StringBuilder();
        // 40 × "reader" gives a 240-character email, long enough that gzip shrinks the body;
        // GZIP_IF_BETTER compresses only then.
        for (int i = 0; i < 40; i++) {
            email.append("reader");
        }
        // The first reply hands out a new token, and the 403 makes the second doPost return false.
        server.enqueue(new MockResponse().setResponseCode(200).setHeader("X-Auth-New-Token", "token-2"));
        server.enqueue(new MockResponse().setResponseCode(403));

        boolean first = RequestFactory.createRequest(app, "newsletter", url)
                .withBody(new NewsletterRequest().withAppInstallId("install-1").withEmail(email.toString()),
                        new JsonBodyMarshaller<NewsletterRequest>(), CompressPolicy.GZIP_IF_BETTER)
                .doPost(new BooleanRequestHandler());
        // The tiny body here is sent uncompressed, and it must carry the token from the first
        // reply.
        boolean second = RequestFactory.createRequest(app, "newsletter", url)
                .withBody(new NewsletterRequest().withEmail("a@b.c"),
                        new JsonBodyMarshaller<NewsletterRequest>(), CompressPolicy.GZIP_IF_BETTER)
                .doPost(new BooleanRequestHandler());

        assertTrue(first);
        assertEquals(false, second);
        RecordedRequest gzipped = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("gzip", gzipped.getHeader("Content-Encoding"));
        // No token has been received yet when the first request is sent.
        assertNull(gzipped.getHeader("X-Auth-Token"));
        Buffer unzipped = new Buffer();
        unzipped.writeAll(Okio.source(new GZIPInputStream(gzipped.getBody().inputStream())));
        String json = unzipped.readUtf8();
        // The appInstallId field goes out in snake case as app_install_id.
        assertTrue(json, json.contains("\"app_install_id\":\"install-1\""));

        RecordedRequest plain = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(plain.getHeader("Content-Encoding"));
        assertTrue(plain.getBody().readUtf8().contains("\"email\":\"a@b.c\""));
        // The X-Auth-New-Token value from the first reply is sent as X-Auth-Token on the next
        // request.
        assertEquals("token-2", plain.getHeader("X-Auth-Token"));
    }
}
