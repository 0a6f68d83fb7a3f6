package app.billing;

/**
 * Each string is the key read from the push payload, so changing one breaks pushes already being
 * sent.
 */
@SuppressWarnings("WeakerAccess")
public enum PushExtraKey {

    /**
     * Type of operation the push should trigger.
     */
    PUSH_TYPE("pt"),

    /**
     * Id of the content related to an operation on push received.
     */
    PUSH_CONTENT_ID("c"),

    /**
     * Ticker of the notification.
     */
    NOTIFICATION_TICKER("ticker"),

    /**
     * Alert of the notification.
     */
    NOTIFICATION_ALERT("alert"),

    /**
     * Message of the notification.
     */
    NOTIFICATION_MESSAGE("message"),

    /**
     * Action uri of the push.
     */
    PUSH_ACTION("pa"),

    /**
     * JSON received from the push.
     */
    JSON_EXTRA("mov"),

    /**
     * JSON from kiwi publication received from the push.
     */
    KIWI_PAYLOAD_EXTRA("_kwi"),


    PUBLICATION_ID("_pid"),

    NOTIFICATION_CHANNEL_ID("nci"),

    NOTIFICATION_OPEN_METHOD("nom"),

    CAMPAIGN_ID("cid"),

    CAMPAIGN_NETWORK("cnet")

    ;

    String value;
    PushExtraKey(String value){
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
