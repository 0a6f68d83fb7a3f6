/*
 * Builds one EventBundle through chained steps. create() makes the bundle and stamps its requester
 * local time. withAppInfo and withUserInfo copy device, app and identifier fields,
 * withInstallMedia attaches install media, and withEvents converts EventRecord2 entries into
 * EventRecord objects. Every step writes into the single bundle field and returns the builder, so
 * steps can be chained in any order, and a repeated step overwrites what the earlier call wrote.
 * getBundle hands back that same bundle.
 */
package app.billing;

import com.drabeza.kiwi.sdk.event.model.EventBundle;
import com.drabeza.kiwi.sdk.media.model.MediaInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

public class EventBundleBuilder implements Serializable {

    private static final long serialVersionUID = -3523303145661717439L;

    private EventBundle bundle;

    /**
     * Private, so instances come only from create(); the requester local time is fixed here, when
     * building starts, not when getBundle is called.
     */
    private EventBundleBuilder() {
        this.bundle = new EventBundle();
        bundle.setRequesterLocalTime(TimeUtils.currentSeconds());
    }

    public static EventBundleBuilder create() {
        return new EventBundleBuilder();
    }

    public EventBundleBuilder withAppInfo(AppInfoProvider appInfoProvider) {
        this.bundle.setAppInstallId(appInfoProvider.getAppInstallId());
        // Most string fields pass through EventNameSanitizer.valueOrDefault with "" as the
        // default, while the install id above and the scenario id below are copied as given.
        bundle.setDeviceSystemName(EventNameSanitizer.valueOrDefault(appInfoProvider.getPlatform(), ""));
        bundle.setDeviceSystemVersion(EventNameSanitizer.valueOrDefault(appInfoProvider.getOsVersion(), ""));
        bundle.setDeviceCountry(EventNameSanitizer.valueOrDefault(appInfoProvider.getCountryCode(), ""));
        bundle.setDeviceLanguage(EventNameSanitizer.valueOrDefault(appInfoProvider.getLanguageCode(), ""));
        bundle.setDeviceTimezone(EventNameSanitizer.valueOrDefault(appInfoProvider.getTimezoneOffset(), ""));
        bundle.setDeviceManufacturer(EventNameSanitizer.valueOrDefault(appInfoProvider.getDeviceManufacturer(), ""));
        bundle.setDeviceModel(EventNameSanitizer.valueOrDefault(appInfoProvider.getDeviceModel(), ""));
        bundle.setAppInstalledAt(TimeUtils.toSeconds(appInfoProvider.getAppInstalledAt()));
        bundle.setAppVersion(EventNameSanitizer.valueOrDefault(appInfoProvider.getAppVersion(), ""));
        bundle.setAppScenarioId(appInfoProvider.getAppScenarioId());
        bundle.setAppSdkVersion(EventNameSanitizer.valueOrDefault(appInfoProvider.getSdkVersion(), ""));
        return this;
    }

    public EventBundleBuilder withUserInfo(DeviceIdentifiers deviceIdentifiers) {
        this.bundle.setUserId(deviceIdentifiers.getUserId());
        this.bundle.setImei(deviceIdentifiers.getImei());
        this.bundle.setAndroidId(deviceIdentifiers.getAndroidId());
        this.bundle.setAdvertisingId(deviceIdentifiers.getAdvertisingId());
        return this;
    }

    public EventBundleBuilder withInstallMedia(MediaInfo mediaInfo) {
        this.bundle.setInstallMediaInfo(mediaInfo);
        return this;
    }

    /**
     * Events are added in the set's sorted order, so the bundle's list follows EventRecord2's
     * ordering; an empty set yields an empty list, and a second call replaces the list instead of
     * appending.
     */
    public EventBundleBuilder withEvents(SortedSet<EventRecord2> events) {
        List<EventRecord> eventRecords = new ArrayList<EventRecord>();
        for (EventRecord2 event : events) {
            EventRecord eventRecord = new EventRecord();
            eventRecord.setType(event.getEventType().getId());
            eventRecord.setEventTime(event.getEventTime());
            eventRecord.setEventSequentialId(event.getSequentialEventId());
            eventRecord.setSessionSequentialId(event.getSequentialSessionId());
            eventRecord.setExternalAppType(EventNameSanitizer.valueOrDefault(event.getExternalEventType(), ""));
            // The payload map is serialized through JsonPayload; a null map gives null JSON, which
            // then goes through valueOrDefault with "" like the other strings.
            eventRecord.setPayload(EventNameSanitizer.valueOrDefault(new JsonPayload().
                    withPayload(event.getPayload()).toJson(), ""));
            eventRecord.setCurrency(EventNameSanitizer.valueOrDefault(event.getCurrency(), ""));
            eventRecord.setPrice(EventNameSanitizer.valueOrDefault(event.getPrice(), ""));
            eventRecord.setSessionMediaInfo(event.getSessionMediaInfo());
            eventRecords.add(eventRecord);
        }
        bundle.setEvents(eventRecords);
        return this;
    }

    /**
     * Returns the live bundle, not a copy, so with* calls made later still change the object the
     * caller holds.
     */
    public EventBundle getBundle() {
        return bundle;
    }
}
