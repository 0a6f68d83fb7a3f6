package app.billing;

import android.app.Application;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform;
import com.drabeza.kiwi.sdk.api.model.auth.SignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.SignInResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtForgotPasswordResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtGetProfileResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignInResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignUpRequest;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignUpResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtUpdateProfileRequest;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtUpdateProfileResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtVerifyEmailResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtVerifyEmailResponseStatus;
import com.drabeza.kiwi.sdk.api.model.auth.tim.TimAuthenticationFlowResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.tim.TimStartAuthenticationResponse;
import com.drabeza.kiwi.sdk.api.model.auth.tim.TimStartAuthenticationStatus;
import com.drabeza.kiwi.sdk.api.model.auth.uol.UolAuthenticationFlowResult;
import com.drabeza.kiwi.sdk.api.model.auth.uol.UolAuthenticationFlowResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.uol.UolStartAuthenticationFlowResponse;
import com.drabeza.kiwi.sdk.api.model.auth.uol.UolStartAuthenticationFlowStatus;
import com.drabeza.kiwi.sdk.auth.sbt.model.SbtGender;
import com.drabeza.kiwi.sdk.auth.sbt.model.SbtProfile;
import com.drabeza.kiwi.sdk.auth.sbt.model.SbtSocialPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import standin.backend.KiwiBackendStandIn;
import testsupport.FreshProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Kiwi SDK: SBT sign-up, sign-in and profile; the TIM and UOL sign-in flows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KiwiSbtTimUolJobsTest {

    private final KiwiBackendStandIn backend = new KiwiBackendStandIn();
    private KiwiSDK sdk;

    @Before
    public void setUp() throws Exception {
        backend.start(8089);
        sdk = FreshProcess.buildKiwiSdk();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        FreshProcess.dropSdkState();
    }

    @Test
    public void sbtSignUpSignInProfileAndForgotPassword() throws Exception {
        assertEquals(SbtSignUpResultStatus.SUCCESS, sdk.auth().sbt().signUpOnSbt(new SbtSignUpRequest("Ana", "ana@example.org", "s3cret")).get().getStatus());
        assertEquals(SbtSignInResultStatus.SUCCESS, sdk.auth().sbt().signInOnSbt("ana@example.org", "s3cret").get().getStatus());
        assertEquals(SbtUpdateProfileResultStatus.SUCCESS, sdk.auth().sbt().updateUserProfile(
                new SbtUpdateProfileRequest("Ana Lima", SbtGender.FEMALE, "11", "912345678", null, null, null)).get().getStatus());

        SbtProfile profile = sdk.auth().sbt().getUserProfile().get().getProfile();
        assertEquals("Ana Lima", profile.getName());
        assertEquals("ana@example.org", profile.getEmail());
        assertEquals(SbtGender.FEMALE, profile.getGender());
        assertEquals(SbtForgotPasswordResultStatus.SUCCESS, sdk.auth().sbt().forgotPassword("ana@example.org").get().getStatus());
        assertEquals(SbtVerifyEmailResponseStatus.EMAIL_EXISTS, sdk.auth().sbt().verifyEmail("ana@example.org").get().getStatus());
    }

    @Test
    public void sbtFacebookSignUpKeepsEmailAndIdInPlace() throws Exception {
        assertEquals(SbtSignUpResultStatus.SUCCESS,
                sdk.auth().sbt().signUpWithFacebook("fb-id-9", "fb-token-9", "bia@example.org", "Bia", "Reis").get().getStatus());
        SbtVerifyEmailResponse email = sdk.auth().sbt().verifyEmail("bia@example.org").get();
        assertEquals(SbtVerifyEmailResponseStatus.EMAIL_EXISTS, email.getStatus());
        assertEquals(SbtSocialPlatform.FACEBOOK, email.getSocialPlatform());

        assertEquals(SbtSignInResultStatus.SUCCESS, sdk.auth().sbt().signInWithFacebook("fb-id-9", "fb-token-9", "bia@example.org").get().getStatus());
        assertEquals("Bia Reis", sdk.auth().sbt().getUserProfile().get().getProfile().getName());
    }

    @Test
    public void sbtWrongPasswordUnknownEmailAndProfileWithoutSignInAreRefused() throws Exception {
        sdk.auth().sbt().signUpOnSbt(new SbtSignUpRequest("Caio", "caio@example.org", "right")).get();

        assertEquals(SbtSignInResultStatus.ERROR_INVALID_CREDENTIAL, sdk.auth().sbt().signInOnSbt("caio@example.org", "wrong").get().getStatus());
        assertEquals(SbtSignInResultStatus.ERROR_CREDENTIAL_NOT_FOUND, sdk.auth().sbt().signInOnSbt("nobody@example.org", "right").get().getStatus());
        assertEquals(SbtGetProfileResultStatus.ERROR_NOT_LOGGED_IN, sdk.auth().sbt().getUserProfile().get().getStatus());
    }

    @Test
    public void timStartThenResultFromTheAuthPage() throws Exception {
        TimStartAuthenticationResponse start = sdk.auth().tim().startAuth(5511912345678L, sdk.auth().tim().uriScheme()).get();
        assertEquals(TimStartAuthenticationStatus.SUCCESS, start.getStatus());

        URI result = URI.create(visit(start.getAuthUrl()));
        assertEquals(TimAuthenticationFlowResultStatus.SUCCESS, sdk.auth().tim().parseAuthResult(result).getStatus());
    }

    @Test
    public void uolStartResultAndSignInWithItsToken() throws Exception {
        UolStartAuthenticationFlowResponse start = sdk.auth().uol().startAuthenticationFlow().get();
        assertEquals(UolStartAuthenticationFlowStatus.SUCCESS, start.getStatus());

        UolAuthenticationFlowResult result = sdk.auth().uol().parseAuthenticationResult(URI.create(visit(start.getAuthUrl())));
        assertEquals(UolAuthenticationFlowResultStatus.SUCCESS, result.getStatus());
        SignInResponse signIn = sdk.auth().signInWithUolToken(result.getAccessToken()).get();
        assertEquals(SignInResultStatus.SUCCESS, signIn.getSignInResultStatus());
        assertEquals(AuthenticationPlatform.UOL, signIn.getAccountProfile().getPlatformSignedIn());
    }

    @Test
    public void invalidResultUrisAreReportedAsSuch() {
        String scheme = sdk.auth().uol().getWebViewCallbackUrlScheme();
        assertEquals(TimAuthenticationFlowResultStatus.INVALID_RESULT_URI,
                sdk.auth().tim().parseAuthResult(URI.create("https://example.org/result?status=1")).getStatus());
        assertEquals(TimAuthenticationFlowResultStatus.INVALID_RESULT_URI,
                sdk.auth().tim().parseAuthResult(URI.create(sdk.auth().tim().uriScheme() + "://tim/result?status_message=done")).getStatus());
        assertEquals(UolAuthenticationFlowResultStatus.INVALID_RESULT_URI,
                sdk.auth().uol().parseAuthenticationResult(URI.create(scheme + "://uol/result?status=1")).getStatus());
        // An unlisted status code is its own failure, not one that an id lookup mistakes for another.
        UolAuthenticationFlowResultStatus unlisted = sdk.auth().uol().parseAuthenticationResult(URI.create(scheme + "://uol/result?status=999")).getStatus();
        assertEquals(UolAuthenticationFlowResultStatus.SERVER_ERROR_PARSING_RESPONSE, unlisted);
        for (UolAuthenticationFlowResultStatus status : UolAuthenticationFlowResultStatus.values()) {
            assertTrue(status + " shares its id", status == unlisted || !status.getId().equals(unlisted.getId()));
        }
    }

    /** Loads an auth page as the web view does, and gives back where it sends the browser. */
    private static String visit(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.getResponseCode();
        return connection.getHeaderField("Location");
    }
}
