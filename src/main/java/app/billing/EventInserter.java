/*
 * Saves one event to an EventStore when run, logging whether the insert succeeded.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.log.KLog;

/**
 * Runnable to insert an event on repository.
 */
public class EventInserter implements Runnable {

    private EventStore repository;
    private EventRecord2 event;

    public EventInserter(EventRecord2 event, EventStore repository) {
        this.event = event;
        this.repository = repository;
    }

    @Override
    public void run() {
        // Lowers the priority of the thread that runs this, which in EventTracker is its
        // single-thread executor.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        boolean inserted = repository.insertEvent(event);

        if(inserted) {
            KLog.d(this, "KIWI_SDK", "Event inserted on repository. event={0}", event);
        }
        else {
            KLog.e(this, "KIWI_SDK", "FAILED! EventTO was not inserted on repository. event={0}", event);
        }
    }

}
