package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.common;

/**
 * Representation of commercial sources by which a service can be subscribed.
 */
public enum SbsOrigin {

    WEB,
    WAP,
    SMS,
    SIMCARD,
    TV,
    SYSTEM,
    MMS,
    VIDEO_PORTAL,
    EXTERNAL_PARTNER,
    UNKNOWN_ORIGIN,
    GADGET,
    URA,
    USSD,
    WIB,
    LIVE_SCREEN,
    APP,
    SATPUSH,
    IVR,
    MERCHAND,
    BROADCAST,
    SMARTMESSAGE,
    BROAD_WIB,
    BROAD_SMS;

    /**
     * Filled only by the static block below, so every constant has a non-null id once the enum is
     * loaded.
     */
    private Long originId;

    static {
        WEB.originId = 0L;
        WAP.originId = 1L;
        SMS.originId = 2L;
        SIMCARD.originId = 3L;
        TV.originId = 4L;
        SYSTEM.originId = 5L;
        MMS.originId = 6L;
        VIDEO_PORTAL.originId = 7L;
        EXTERNAL_PARTNER.originId = 8L;
        UNKNOWN_ORIGIN.originId = 9L;
        GADGET.originId = 10L;
        URA.originId = 11L;
        USSD.originId = 12L;
        WIB.originId = 13L;
        LIVE_SCREEN.originId = 14L;
        APP.originId = 15L;
        SATPUSH.originId = 16L;
        IVR.originId = 17L;
        MERCHAND.originId = 18L;
        BROADCAST.originId = 19L;
        SMARTMESSAGE.originId = 20L;
        BROAD_WIB.originId = 21L;
        BROAD_SMS.originId = 22L;
    }

    public Long getId() {
        return originId;
    }

    /**
     * Returns a origin based on its origin ID.
     *
     * @param originId origin ID
     * @return origin corresponding to the origin ID, null otherwise
     */
    public static SbsOrigin getOriginById(final Long originId) {
        // A linear scan over 23 constants. A null argument makes compareTo throw a
        // NullPointerException instead of returning null.
        for (final SbsOrigin origin : values()) {
            if (origin.getId().compareTo(originId) == 0) {
                return origin;
            }
        }

        // Reached for ids outside 0 to 22, for example 23 or -1.
        return null;
    }
}
