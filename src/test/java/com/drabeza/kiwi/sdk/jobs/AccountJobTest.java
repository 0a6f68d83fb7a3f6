package com.drabeza.kiwi.sdk.jobs;

import android.app.Application;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountProfileListener;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountResponse;
import com.drabeza.kiwi.sdk.api.model.account.LinkSubscriptionWithAccountResultStatus;
import com.drabeza.kiwi.sdk.api.model.account.UpdateAccountContextResultStatus;
import com.drabeza.kiwi.sdk.api.model.profile.FetchFullProfileResponseListener;
import com.drabeza.kiwi.sdk.api.model.profile.FullProfileResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Account and full profile, through the SDK object against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountJobTest {

    /**
     * Compared with assertEquals, so a stored copy only has to match in content. The outer key
     * holds one map of field to value ("game" → {"level": "7"}).
     */
    private static final Map<String, Map<String, String>> CONTEXT =
            Collections.singletonMap("game", Collections.singletonMap("level", "7"));

    private KiwiSDK sdk;

    @Before
    public void setUp() throws Exception {
        sdk = KiwiJobSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        KiwiJobSupport.stop();
    }

    /**
     * Sign-up alone is not enough: the account calls need a signed-in session, as the second test
     * shows.
     */
    @Test
    public void signedInAccountIsFetchedUpdatedLinkedAndInTheFullProfile() throws Exception {
        sdk.auth().signUpWithEmailAndPassword("ana@example.org", "secret1").get(10, TimeUnit.SECONDS);
        sdk.auth().signInWithEmailAndPassword("ana@example.org", "secret1").get(10, TimeUnit.SECONDS);
        // Holds either the profile or the error response, so a failed fetch prints its error in
        // the assert message instead of a bare false.
        final AtomicReference<Object> fetched = new AtomicReference<>();
        sdk.account().fetchAccountProfile(new FetchAccountProfileListener() {
            public void onSuccess(AccountProfile profile) {
                fetched.set(profile);
            }

            public void onError(FetchAccountResponse response) {
                fetched.set(response);
            }
        }).get(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(fetched.get()), fetched.get() instanceof AccountProfile);

        // A successful update must also store the context locally; the next line reads it back
        // without the backend.
        assertEquals(UpdateAccountContextResultStatus.SUCCESS, sdk.account().updateAccountContext(CONTEXT)
                .get(10, TimeUnit.SECONDS).getUpdateAccountContextResultStatus());
        assertEquals(CONTEXT, sdk.account().retrieveLocalAccountContext().get(10, TimeUnit.SECONDS));
        long subscriptionId = KiwiJobSupport.backend.setSubscriptionActive("sku1", null);
        assertEquals(LinkSubscriptionWithAccountResultStatus.SUCCESS, sdk.account().linkSubscriptionWithAccount(subscriptionId)
                .get(10, TimeUnit.SECONDS).getLinkSubscriptionWithAccountResultStatus());

        final AtomicReference<Object> full = new AtomicReference<>();
        sdk.profile().fetchFullProfile(new FetchFullProfileResponseListener() {
            public void onSuccess(FullProfileResponse response) {
                full.set(response);
            }

            public void onError(String message) {
                full.set(message);
            }
        }).get(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(full.get()), full.get() instanceof FullProfileResponse);
        // Read after the full profile fetch. The local profile must then carry both the linked
        // subscription and the context set above.
        AccountProfile local = sdk.account().retrieveLocalAccountProfile().get(10, TimeUnit.SECONDS);
        assertEquals(Long.valueOf(subscriptionId), local.getSubscriptions().iterator().next().getId());
        assertEquals(CONTEXT, local.getContext());
    }

    @Test
    public void contextUpdateWithoutSignInIsRefusedAndNotStored() throws Exception {
        // With no sign-in the backend refuses the token.
        assertEquals(UpdateAccountContextResultStatus.SERVER_ERROR_INVALID_TOKEN, sdk.account().updateAccountContext(CONTEXT)
                .get(10, TimeUnit.SECONDS).getUpdateAccountContextResultStatus());
        Map<String, Map<String, String>> local = sdk.account().retrieveLocalAccountContext().get(10, TimeUnit.SECONDS);
        // Null and empty both mean nothing was stored; anything else fails.
        assertTrue(String.valueOf(local), local == null || local.isEmpty());
    }
}
