package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabeza.kiwi.sdk.push.model.PushPublication;
import com.drabeza.kiwi.sdk.util.JsonUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.codehaus.jackson.type.TypeReference;

/**
 * This class handles the storage of publication ids.<br/>
 * <br/>We store publication ids to prevent actions from happening twice in a short time.
 * <br/>Example: 2 similar push notifications sent at the same time. The SDK might show 2
 * notifications, but only the first notification would lead to the correct action.
 */
public class PublicationReceiptStore {

    /**
     * Caps the store at ten ids, but removeExpired drops only one entry per call, so the set can
     * briefly hold more.
     */
    private final static Integer MAX_RECEIVED_PUBLICATIONS = 10;
    private final static Integer MAX_AGE_HOURS = 3;
    private final TypeReference<Set<PushPublication>> publicationsType = new TypeReference<Set<PushPublication>>() {};

    private final Context context;
    private final SharedPreferences preferences;

    public PublicationReceiptStore(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("kiwi_local_lock_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Register publication id that is about to be processed.
     * @param publicationId id of the publication being tracked
     * @return true if publicationId was not received before and registration was successful.
     *         false if publication received was already tracked or could not be registered.
     */
    public boolean registerPublication(String publicationId) {
        // A null id is never tracked and always reports success.
        boolean wasPublicationReceivedSuccessfully = true;

        if (publicationId != null) {
            Set<PushPublication> receivedPublications = loadReceivedPublications();

            // Checked before expiry cleanup, so an id whose entry has passed three hours still
            // counts as a duplicate on this call, then is dropped.
            Boolean alreadyReceived = containsPublication(receivedPublications, publicationId);

            removeExpired(receivedPublications);

            if (!alreadyReceived) {
                receivedPublications.add(new PushPublication(publicationId, new Date()));
            }

            // Saved even for duplicates so that expired entries are pruned from storage.
            saveReceivedPublications(receivedPublications);

            if (alreadyReceived) {
                wasPublicationReceivedSuccessfully = false;
            }
        }

        return wasPublicationReceivedSuccessfully;
    }

    private Set<PushPublication> loadReceivedPublications() {
        // A missing key reads as an empty array; an unreadable value gives null and is replaced by
        // an empty set.
        String json = preferences.getString("received_publications", "[]");
        Set<PushPublication> publications = JsonUtils.readValue(json, publicationsType);

        if (publications == null) {
            publications = new HashSet<>();
        }
        return publications;
    }

    private void saveReceivedPublications(Set<PushPublication> receivedPublications) {
        String json = JsonUtils.writeValueAsString(receivedPublications);
        preferences.edit().putString("received_publications", json).apply();
    }

    private boolean containsPublication(Set<PushPublication> receivedPublications, String publicationId) {
        for (PushPublication receivedPublication : receivedPublications) {
            if (publicationId.equals(receivedPublication.getPublicationId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes entries older than three hours or with no date, then evicts at most one oldest entry
     * when over the cap.
     */
    private void removeExpired(Set<PushPublication> publications) {
        Iterator<PushPublication> iterator = publications.iterator();

        /**
         * Save the oldest date but do not trust on order of date references.
         */
        Date oldestDate = null;
        while (iterator.hasNext()) {
            PushPublication publication = iterator.next();

            if (isExpired(publication.getReceivedDate())) {
                iterator.remove();
            } else {
                if (publication.getReceivedDate() != null &&
                        (oldestDate == null || publication.getReceivedDate().before(oldestDate))) {
                    oldestDate = publication.getReceivedDate();
                }
            }
        }

        /**
         * Remove the oldest date to prevent exceeding our max_received_publications boundary.
         */
        if (publications.size() > MAX_RECEIVED_PUBLICATIONS) {
            if (oldestDate != null) {
                Iterator<PushPublication> iterator2 = publications.iterator();
                while (iterator2.hasNext()) {
                    PushPublication publication = iterator2.next();

                    // Dates left after the first pass are non-null, so equals here cannot hit
                    // null.
                    if (publication.getReceivedDate().equals(oldestDate)) {
                        iterator2.remove();
                        break;
                    }

                }
            } else {
                /**
                 * If we end up here, it means we could not find the oldestDate.
                 * Safe approach: remove all recorded publications.
                 * In that rare case, the SDK might execute an action that shouldn't happen more
                 * than once within a 3 hours should content be sent via multiple push messages
                 * at the same time.
                 */
                publications.clear();
            }
        }

    }

    private boolean isExpired(Date publicationDate) {
        // A null date counts as expired. For example, a receipt taken 3 h 1 min ago is past the
        // 10,800,000 ms limit.
        return publicationDate == null ||
                (System.currentTimeMillis() - publicationDate.getTime()) > TimeUnit.HOURS.toMillis(MAX_AGE_HOURS);
    }

}
