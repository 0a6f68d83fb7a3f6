/*
 * Maps the string codes carried in a push intent to how an opened notification is delivered: as an
 * activity start or as a broadcast.
 */
package app.billing;

public enum NotificationOpenMethod {

    START_ACTIVITY("0"),
    SEND_BROADCAST("1");

    private String value;

    private NotificationOpenMethod(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Exact string match against each code. Null or unknown input returns null, which
     * PushNotificationHandler replaces with START_ACTIVITY.
     */
    public static NotificationOpenMethod fromValue(String value) {
        for (NotificationOpenMethod method : NotificationOpenMethod.values()) {
            if (method.getValue().equals(value)) {
                return method;
            }
        }

        return null;
    }
}
