// Stand-in for Google Play services' GoogleCloudMessaging (com.google.android.gms.gcm); no server.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Registers the app for push messages with a sender, handing out a registration token kept per
 * sender (readable back), and tells the type of a received push intent.
 */
public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";

    /** Intent extra that names the type of a received push; absent for plain messages. */
    public static final String EXTRA_MESSAGE_TYPE = "message_type";

    private static final Map<String, String> tokens = new HashMap<>();

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    /** The token of this app for the sender; the same on each call. Fails with no sender. */
    public String register(String senderId) throws IOException {
        if (senderId == null || senderId.trim().isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        synchronized (tokens) {
            String token = tokens.get(senderId);
            if (token == null) {
                // Random and kept only in memory, so each process gets a new token; no server is
                // contacted.
                token = UUID.randomUUID().toString();
                tokens.put(senderId, token);
            }
            return token;
        }
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }

    /** The token handed out for the sender, or null if it never registered. */
    public static String getRegisteredToken(String senderId) {
        synchronized (tokens) {
            return tokens.get(senderId);
        }
    }
}
