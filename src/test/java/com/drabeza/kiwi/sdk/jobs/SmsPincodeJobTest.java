package com.drabeza.kiwi.sdk.jobs;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResponse;
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.MsisdnPinAuthenticationSignUpListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pincode SMS: an MSISDN sign-up waiting for its PIN gets it from an SMS sent by a pincode
 * origin number (the manifest names 4000), through the SMS receiver's local broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsPincodeJobTest {

    /**
     * As a long: country code, area code and number, with no plus sign.
     */
    private static final long MSISDN = 5511987654321L;

    private KiwiSDK sdk;

    @Before
    public void setUp() throws Exception {
        sdk = KiwiJobSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        KiwiJobSupport.stop();
    }

    @Test
    public void waitingSignUpTakesThePinFromTheOriginNumbersSms() throws Exception {
        // The sign-up waits up to 10 s for the PIN.
        assertEquals(SignUpResultStatus.SUCCESS, signUpReceivingSmsFrom("4000", 10));
    }

    @Test
    public void smsFromAnotherNumberIsIgnoredAndTheWaitTimesOut() throws Exception {
        // Only 2 s, so the expected timeout comes quickly.
        assertEquals(SignUpResultStatus.ERROR_TIMEOUT_WAITING_CREDENTIAL_CONFIRMATION, signUpReceivingSmsFrom("5000", 2));
    }

    private SignUpResultStatus signUpReceivingSmsFrom(String sender, int timeoutSeconds) throws Exception {
        final AtomicReference<SignUpResponse> result = new AtomicReference<>();
        sdk.auth().signUpWithMsisdn(MSISDN, timeoutSeconds, new MsisdnPinAuthenticationSignUpListener() {
            public void onSuccess(SignUpResponse response) {
                result.set(response);
            }

            public void onError(SignUpResponse response) {
                result.set(response);
            }
        });
        String pin = null;
        for (int i = 0; i < 200 && (pin = KiwiJobSupport.backend.getPincode(MSISDN)) == null; i++) {
            Thread.sleep(50);
        }
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {deliverPdu(sender, "Seu PIN: " + pin)}).putExtra("format", "3gpp"));
        // Idles the main looper so the SMS receiver and its local broadcast run. Waits up to 300 ×
        // 50 ms.
        for (int i = 0; i < 300 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return result.get().getSignUpResultStatus();
    }

    /** A GSM SMS-DELIVER PDU from the sender with a UCS-2 body. */
    private static byte[] deliverPdu(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // No service-centre address.
        pdu.write(0);
        // First octet: message type SMS-DELIVER.
        pdu.write(0x04);
        // Address length counts digits, not bytes.
        pdu.write(sender.length());
        // Address type: unknown number type, ISDN numbering plan.
        pdu.write(0x81);
        // Odd digit counts are padded with F. For example, "123" becomes "123F", written as 0x21,
        // 0xF3.
        String digits = sender.length() % 2 == 1 ? sender + "F" : sender;
        for (int i = 0; i < digits.length(); i += 2) {
            // Each byte holds two digits, low nibble first. "4000" is written as 0x04, 0x00.
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        // Protocol identifier 0, then data coding 0x08 for UCS-2.
        pdu.write(0);
        pdu.write(0x08);
        // The seven-byte service-centre timestamp the format requires before the body length.
        pdu.write(new byte[] {0x62, 0x21, 0x31, 0x21, 0, 0, 0}, 0, 7);
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // Counts bytes, two per character, so "Seu PIN: 1234" is 26. The body must stay within one
        // byte's length.
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }
}
