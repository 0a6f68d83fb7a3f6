package app.billing;

import android.app.Application;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform;
import com.drabeza.kiwi.sdk.api.model.auth.CheckCredentialExistsStatus;
import com.drabeza.kiwi.sdk.api.model.auth.LogoutResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.SignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.SignInResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.SignInWithTokenCallback;
import com.drabeza.kiwi.sdk.api.model.auth.SignInWithTokenResponse;
import com.drabeza.kiwi.sdk.api.model.auth.SignInWithTokenResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResponse;
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.email.ChangePasswordStatus;
import com.drabeza.kiwi.sdk.api.model.auth.email.ForgotPasswordResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.magictoken.MagicTokenSignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.magictoken.MagicTokenSignInResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.MsisdnPinAuthenticationSignInListener;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.MsisdnPinAuthenticationSignUpListener;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeStatus;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.ValidatePincodeStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import standin.backend.KiwiBackendStandIn;
import testsupport.FreshProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Kiwi SDK: email, token, Facebook and magic-token sign-in; MSISDN/PIN sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KiwiAuthJobsTest {

    private static final long MSISDN = 5511912345678L;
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
    public void emailSignUpSignInThenLogoutAndBackInWithToken() throws Exception {
        assertEquals(SignUpResultStatus.SUCCESS, sdk.auth().signUpWithEmailAndPassword("ana@example.org", "s3cret").get().getSignUpResultStatus());
        assertEquals(CheckCredentialExistsStatus.CREDENTIAL_EXISTS, sdk.auth().checkEmailExists("ana@example.org").get());
        SignInResponse signIn = sdk.auth().signInWithEmailAndPassword("ana@example.org", "s3cret").get();
        assertEquals(SignInResultStatus.SUCCESS, signIn.getSignInResultStatus());
        assertEquals(AuthenticationPlatform.EMAIL_PASSWORD, signIn.getAccountProfile().getPlatformSignedIn());
        String token = sdk.auth().retrieveAuthenticationToken().get();
        assertNotNull(token);

        assertEquals(LogoutResultStatus.SUCCESS, sdk.auth().logout().get());
        assertNull(sdk.auth().retrieveAuthenticationToken().get());

        SignInWithTokenResponse back = (SignInWithTokenResponse) signInWithToken(token);
        assertEquals(SignInWithTokenResultStatus.SUCCESS, back.getStatus());
        assertEquals(signIn.getAccountProfile().getAccountInfo().getAccountUUID(), back.getAccountProfile().getAccountInfo().getAccountUUID());
    }

    @Test
    public void anUnknownTokenIsRefusedWithAnIdNoSuccessShares() throws Exception {
        Object refused = signInWithToken("no-such-token");
        assertEquals(SignInWithTokenResultStatus.INVALID_TOKEN, refused);
        for (SignInWithTokenResultStatus status : SignInWithTokenResultStatus.values()) {
            if (status.getId().equals(SignInWithTokenResultStatus.INVALID_TOKEN.getId())) {
                assertFalse(status + " shares the refusal's id", status.isSuccess());
            }
        }
    }

    @Test
    public void changedPasswordIsTheOneThatSignsIn() throws Exception {
        sdk.auth().signUpWithEmailAndPassword("dora@example.org", "old-pass").get();
        sdk.auth().signInWithEmailAndPassword("dora@example.org", "old-pass").get();

        assertEquals(ChangePasswordStatus.SUCCESS, sdk.authEmailPassword().changePassword("new-pass").get().getChangePasswordStatus());
        assertEquals(ForgotPasswordResultStatus.SUCCESS, sdk.authEmailPassword().forgotPassword("dora@example.org").get().getForgotPasswordResultStatus());
        assertEquals(SignInResultStatus.SERVER_ERROR_INVALID_CREDENTIAL,
                sdk.auth().signInWithEmailAndPassword("dora@example.org", "old-pass").get().getSignInResultStatus());
        assertEquals(SignInResultStatus.SUCCESS, sdk.auth().signInWithEmailAndPassword("dora@example.org", "new-pass").get().getSignInResultStatus());
    }

    @Test
    public void facebookTokenAndMagicTokenSignIn() throws Exception {
        assertEquals(SignUpResultStatus.SUCCESS, sdk.auth().signUpWithFacebookToken("fb-token-1").get().getSignUpResultStatus());
        SignInResponse facebook = sdk.auth().signInWithFacebookToken("fb-token-1").get();
        assertEquals(SignInResultStatus.SUCCESS, facebook.getSignInResultStatus());
        assertEquals(AuthenticationPlatform.FACEBOOK, facebook.getAccountProfile().getPlatformSignedIn());

        sdk.auth().signUpWithEmailAndPassword("bia@example.org", "s3cret").get();
        String magicToken = backend.newMagicToken("bia@example.org");
        MagicTokenSignInResponse magic = sdk.auth().signInWithMagicToken(magicToken).get();
        assertEquals(MagicTokenSignInResultStatus.SUCCESS, magic.getStatus());
        assertEquals("bia@example.org", magic.getAccountProfile().getCredentialsInfo().iterator().next().getKey());
        assertNotNull(sdk.auth().retrieveAuthenticationToken().get());
        // The token is good for one sign-in.
        assertEquals(MagicTokenSignInResultStatus.INVALID_TOKEN, sdk.auth().signInWithMagicToken(magicToken).get().getStatus());
    }

    @Test
    public void wrongPasswordAndUnknownAccountAreRefused() throws Exception {
        sdk.auth().signUpWithEmailAndPassword("caio@example.org", "right").get();

        assertEquals(SignInResultStatus.SERVER_ERROR_INVALID_CREDENTIAL,
                sdk.auth().signInWithEmailAndPassword("caio@example.org", "wrong").get().getSignInResultStatus());
        assertEquals(SignInResultStatus.ERROR_CREDENTIAL_DOES_NOT_EXIST,
                sdk.auth().signInWithEmailAndPassword("nobody@example.org", "right").get().getSignInResultStatus());
        assertEquals(CheckCredentialExistsStatus.CREDENTIAL_DOES_NOT_EXIST, sdk.auth().checkEmailExists("nobody@example.org").get());
        assertNull(sdk.auth().retrieveAuthenticationToken().get());
    }

    @Test
    public void msisdnSignUpAndSignInWithTheSentPin() throws Exception {
        assertEquals(SendPincodeStatus.SUCCESS, sdk.authMsisdnPin().sendPincode(MSISDN).get().getSendPincodeStatus());
        String pin = backend.getPincode(MSISDN);
        assertEquals(ValidatePincodeStatus.VALID_PINCODE, sdk.authMsisdnPin().validatePincode(MSISDN, pin).get().getStatus());

        Listener signUp = new Listener();
        sdk.auth().signUpWithMsisdnAndPincode(MSISDN, pin, signUp);
        assertEquals(SignUpResultStatus.SUCCESS, ((SignUpResponse) signUp.success.get(10, TimeUnit.SECONDS)).getSignUpResultStatus());
        Listener signIn = new Listener();
        sdk.auth().signInWithMsisdnAndPincode(MSISDN, pin, signIn);
        SignInResponse in = (SignInResponse) signIn.success.get(10, TimeUnit.SECONDS);
        assertEquals(AuthenticationPlatform.MSISDN_PIN, in.getAccountProfile().getPlatformSignedIn());
        assertEquals(CheckCredentialExistsStatus.CREDENTIAL_EXISTS, sdk.auth().checkMsisdnExists(MSISDN).get());
    }

    @Test
    public void wrongPinIsRefused() throws Exception {
        sdk.authMsisdnPin().sendPincode(MSISDN).get();
        String wrong = backend.getPincode(MSISDN).equals("0000") ? "1111" : "0000";

        assertEquals(ValidatePincodeStatus.INVALID_PINCODE, sdk.authMsisdnPin().validatePincode(MSISDN, wrong).get().getStatus());
        Listener signUp = new Listener();
        sdk.auth().signUpWithMsisdnAndPincode(MSISDN, wrong, signUp);
        assertEquals(SignUpResultStatus.SERVER_ERROR_INVALID_CREDENTIAL,
                ((SignUpResponse) signUp.error.get(10, TimeUnit.SECONDS)).getSignUpResultStatus());
    }

    /** Keeps what an MSISDN/PIN sign-up or sign-in reports. */
    private static class Listener implements MsisdnPinAuthenticationSignUpListener, MsisdnPinAuthenticationSignInListener {
        final CompletableFuture<Object> success = new CompletableFuture<>();
        final CompletableFuture<Object> error = new CompletableFuture<>();

        @Override
        public void onSuccess(SignUpResponse response) {
            success.complete(response);
        }

        @Override
        public void onError(SignUpResponse response) {
            error.complete(response);
        }

        @Override
        public void onSuccess(SignInResponse response) {
            success.complete(response);
        }

        @Override
        public void onError(SignInResponse response) {
            error.complete(response);
        }
    }

    /** Signs in with the token and gives back the response on success or the status on error. */
    private Object signInWithToken(String token) throws Exception {
        final CompletableFuture<Object> result = new CompletableFuture<>();
        sdk.auth().signInWithAuthToken(token, new SignInWithTokenCallback() {
            @Override
            public void onSuccess(SignInWithTokenResponse response) {
                result.complete(response);
            }

            @Override
            public void onError(SignInWithTokenResultStatus status) {
                result.complete(status);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }
}
