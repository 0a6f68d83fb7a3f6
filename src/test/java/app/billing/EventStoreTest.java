package app.billing;

import android.app.Application;

import com.drabeza.kiwi.sdk.api.model.EventType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.SortedSet;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventStoreTest {

    @Test
    public void eventsAreFoundInOrderAndCleanedUpToTheSentId() throws Exception {
        Application app = KiwiTestSupport.setUp("http://127.0.0.1:9");
        EventStore store = new EventStore(app);
        for (int i = 0; i < 3; i++) {
            // Ids come from nextSequentialEventId, so insertion order is id order and level_0
            // comes first.
            store.insertEvent(EventRecord2.create().withEventType(EventType.values()[0])
                    .withExternalEventType("level_" + i)
                    .withPayload(Collections.singletonMap("score", String.valueOf(i)))
                    .withSequentialEventId(store.nextSequentialEventId()));
        }

        // Takes the two lowest ids: level_0 and level_1.
        SortedSet<EventRecord2> firstTwo = store.findEvents(2);
        assertEquals(2, firstTwo.size());
        assertEquals("level_0", firstTwo.first().getExternalEventType());
        assertEquals("1", firstTwo.last().getPayload().get("score"));

        // Removes every event up to and including the given id, here level_0 and level_1, so 2
        // rows.
        assertEquals(2, store.cleanUpEvents(firstTwo.last().getSequentialEventId()));
        SortedSet<EventRecord2> left = store.findEvents(10);
        assertEquals(1, left.size());
        // Only the event past the clean-up id is left.
        assertEquals("level_2", left.first().getExternalEventType());
    }
}
