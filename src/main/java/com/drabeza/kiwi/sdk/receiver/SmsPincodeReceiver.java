package com.drabeza.kiwi.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.billing.SdkConfig;

/**
 * Receives incoming SMS (android.provider.Telephony.SMS_RECEIVED). A message sent from one of the
 * pincode origin numbers (meta-data com.drabeza.kiwi.sdk.pinCodeOriginNumbers) carries a pincode,
 * which is broadcast locally as "KIWI_PIN_CODE_RECEIVER" with the extra "pincode", where a waiting
 * MSISDN sign-in or carrier-billing purchase takes it.
 */
public class SmsPincodeReceiver extends BroadcastReceiver {

    /**
     * Takes the first run of four or more digits, e.g. "Your code is 12345" gives "12345".
     */
    private static final Pattern PINCODE = Pattern.compile("\\d{4,}");

    @Override
    public void onReceive(Context context, Intent intent) {
        String[] originNumbers = SdkConfig.getInstance(context).getPinCodeOriginNumbers();
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        // No messages in the intent means nothing to match.
        if (messages == null) {
            return;
        }
        for (SmsMessage message : messages) {
            for (String origin : originNumbers) {
                // Blank entries never match; the address must equal the trimmed number exactly. A
                // number listed twice sends the pincode twice.
                if (!origin.trim().isEmpty() && origin.trim().equals(message.getOriginatingAddress())) {
                    Matcher matcher = PINCODE.matcher(message.getMessageBody());
                    if (matcher.find()) {
                        KLog.d(this, "KIWI_SDK", "Pincode received by SMS from {0}", origin);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(
                                new Intent("KIWI_PIN_CODE_RECEIVER").putExtra("pincode", matcher.group()));
                    }
                }
            }
        }
    }
}
