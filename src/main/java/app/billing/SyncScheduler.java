package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Singleton that drains the stored sync buffer. Each stored item names a SyncTask class, which is
 * created and run. The item is deleted only when that task reports success.
 */
public class SyncScheduler {

    /**
     * Read and written only inside the synchronized getInstance, under the class lock.
     */
    private static SyncScheduler instance;
    private final Context context;
    private SyncBufferStore syncBufferDao;
    private SdkConfig settings;

    /**
     * A single thread, so registerAsync calls run one at a time in the order they were submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private UUID instanceId;

    private SyncScheduler(Context context) {
        this.context = context;
        this.syncBufferDao = new SyncBufferStore(context);
        this.settings = SdkConfig.getInstance(context);
        // A random id per instance, used only in debug logs to show whether callers share the same
        // singleton.
        this.instanceId = UUID.randomUUID();
    }

    public static synchronized SyncScheduler getInstance(Context context) {
        if (instance == null) {
            // Holds the application context instead of the caller's, so the singleton does not
            // keep a short-lived caller context alive.
            instance = new SyncScheduler(context.getApplicationContext());
        }
        KLog.d(SyncScheduler.class, "KIWI_SDK", "SyncBufferManager#getInstance returns {0}", instance.instanceId.toString());

        return instance;
    }

    /**
     * 1- Carrega todos os itens pendentes do banco
     * 2- Se a frequência atual corresponder à frequência do item, entao processa.
     *
     * @param frequency
     */
    public synchronized void sync(SyncBufferFrequency frequency) {
        // let's start by loading all pending items to do
        KLog.d(this, "KIWI_SDK", "SyncBufferManager#sync {0}", SyncScheduler.instance.instanceId.toString());
        // An empty or null queue arrives as SyncBufferException and is logged at debug level. Any
        // other exception ends the loop for the remaining items and is only logged.
        try {
            for (SyncBufferItem item : loadPendingItems()) {
                try {
                    // An item whose frequency differs stays in the store untouched until a run
                    // with its own frequency.
                    if (isDue(item, frequency)) {
                        // if the item is valid, then everything is good.
                        processItem(item);
                    } else {
                        // the item frequency doesnt fit the frequency of the current
                        // execution so we will ignore it now to let it be process
                        // on the more apropriated time.
                        KLog.d(this, "KIWI_SDK", "SyncBufferItem {2} will not be processed now " +
                            "because the current frequency is {0} and the frequency of the item is {1}.",
                            frequency, item.getSyncBufferType().getFrequency(), item.getSyncBufferType().name());
                    }
                } catch (ReasonedException e) {
                    // The exception carries the item to remove. An item without an id is only
                    // logged and stays in the store.
                    KLog.w(this, "KIWI_SDK", "SyncBufferItem is invalid and will be removed!");
                    // if the item is invalid, then it should be removed from the database
                    // because we are unable to process it. - just cleanup
                    removeItem(e.getReason());
                }
            }
        } catch (SyncBufferException e) {
            KLog.d(this, "KIWI_SDK", "No syncBufferItems found for synchronizing!");
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "FAILED to synchronize buffer. message={0}", e.getMessage(), e);
        }
    }

    /**
     * A null type never matches, so items without a type are skipped here and never reach
     * validateItem from sync.
     */
    private boolean isDue(SyncBufferItem item, SyncBufferFrequency frequency) {
        return item.getSyncBufferType() != null && (frequency == item.getSyncBufferType().getFrequency());
    }

    /**
     * Returns true only when the task ran and reported success, and then the item is deleted. A
     * false result or an exception from the task leaves the item stored for a later retry.
     * Validation and instantiation failures propagate as ReasonedException so the caller can
     * decide whether to drop the item.
     */
    private boolean processItem(SyncBufferItem item) throws ReasonedException {
        KLog.w(this, "KIWI_SDK", "Processing syncBufferType: {0}", item.getSyncBufferType().name());
        boolean response = false;
        // first lets validate if the item is correct, according its type.
        // if not valid, a reasoned exception is raised by validateItem(SyncBufferItem).
        validateItem(item);

        // if we reached this point, I guess its OK :P
        long startTime = System.currentTimeMillis();
        try {
            // lets create the handler of the operation,
            SyncTask handler = createHandler(item);
            // Tasks always receive the application context captured by the singleton.
            handler.initialize(context);

            // initialize it and sync the data through it.
            boolean successful = handler.sync(item.getExtraData());

            KLog.d(this, "KIWI_SDK", "SyncBufferType={0}, handle result={1}.", item.getSyncBufferType().name(), successful);

            if (successful) {
                // at this point, all went OK.
                // now we should remove the item from the database.
                KLog.d(this, "KIWI_SDK", "syncBufferItem with type {0} was handled successfully!", item.getSyncBufferType().name());
                // Deletion comes after the task succeeds, so an interruption during the task
                // leaves the item to be retried rather than lost.
                removeItem(item);
                response = true;
            } else {
                KLog.d(this, "KIWI_SDK", "syncBufferItem with type {0} was NOT handled successfully.", item.getSyncBufferType().name());
                response = false;
            }

        } catch(Exception e) {
            response = false;
            KLog.d(this, "KIWI_SDK", "SyncBufferItem with type {0} was NOT handled successfully. message={1}", item.getSyncBufferType().name(), e.getMessage(), e);
        } finally {
            KLog.d(this, "KIWI_SDK", "Sync finished. SyncBufferType: {0}. Time spent: {1} ms.",
                    item.getSyncBufferType().name(), (System.currentTimeMillis() - startTime));
        }
        return response;
    }

    /**
     * Precondition for createHandler: the type and its handler class must both be non-null.
     */
    private void validateItem(SyncBufferItem item) throws ReasonedException {
        if (item.getSyncBufferType() == null || item.getSyncBufferType().getSyncBufferHandler() == null) {
            // since we cannot identify what handler it should use to process the item,
            // we need to cleanup, so we raise a exception with the reason why we want
            // to cleanup the broken item.
            throw new ReasonedException(item);
        }
    }

    /**
     * A new handler instance is created for every item. The handler class needs an accessible
     * no-argument constructor, otherwise the item is reported for removal.
     */
    private SyncTask createHandler(SyncBufferItem item) throws ReasonedException {
        Class<? extends SyncTask> bufferHandler = item.getSyncBufferType().getSyncBufferHandler();
        try {
            return bufferHandler.newInstance();
        } catch (Exception e) {
            // cannot create new instance of the given handler.
            // if we cannot create it, it may be a problem of the data stored in the
            // data base. so we are gonna cleanup!
            throw new ReasonedException(item);
        }
    }

    private void removeItem(SyncBufferItem item) {
        if(item.getId() == null) {
            KLog.d(this, "KIWI_SDK", "SyncBufferItem has no id, so it will not be removed!");
        } else {
            if (syncBufferDao.deleteSyncBufferItem(item.getId()) > 0)  {
                KLog.d(this, "KIWI_SDK", "SyncBufferItem was removed!");
            } else {
                KLog.w(this, "KIWI_SDK", "SyncBufferItem was NOT removed! SyncBufferItem={0}", item);
            }
        }
    }

    /**
     * Never returns an empty set. A null or empty result throws SyncBufferException, which sync
     * treats as nothing to do.
     */
    private Set<SyncBufferItem> loadPendingItems() throws SyncBufferException {
        // 1- Recover all pending items
        Set<SyncBufferItem> result = syncBufferDao.findSyncBufferItems(this.settings.getMaxQueueSize());

        if (result != null && result.size() > 0) {
            // at this point, there are records to be synced.
            // we return the records for further process.
            KLog.d(this, "KIWI_SDK", "{0} syncBufferItem(s) recovered from database.", result.size());
        } else {
            // at this point, there are no items to be synced.
            throw new SyncBufferException();
        }

        return result;
    }

    // ========================================= //
    // ========= BUFFER REGISTRATION =========== //
    // ========================================= //
    /**
     * Registers the a new <code>SyncBufferItem</code> into the
     * database asynchronously.
     *
     * @param syncBufferType  the type of the <code>SyncBufferItem</code>
     * @param syncNow         if true, the item is immediately synced into the platform
     */
    public void registerAsync(final SyncBufferType syncBufferType, final boolean syncNow) {
        // lets encapsulate the execution in another thread to dont
        // have to return blocks while inserting values in the database.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread. The boolean result is dropped, so failures show
                // only in the logs.
                registerItem(syncBufferType, syncNow, null);
            }
        });
    }

    /**
     * Registers the a new <code>SyncBufferItem</code> into the
     * database and synchronize it immediately
     *
     * @param syncBufferType the syncBufferType to register
     * @return true if the <code>SyncBufferType</code> was handled successfully, false otherwise.
     */
    public boolean register(SyncBufferType syncBufferType) {
        // Runs on the calling thread, which blocks for the database insert and for the task's
        // sync.
        return registerItem(syncBufferType, true, null);
    }

    /**
     * Both public entry points pass null for extraData.
     */
    private boolean registerItem(SyncBufferType syncBufferType, boolean syncNow, Map<String, String> extraData) {
        boolean result = false;

        // validate if the given syncBufferType is not null or equals to syncBufferType.INVALID
        if (syncBufferType == null || ((syncBufferType != null) && (syncBufferType == SyncBufferType.INVALID))) {
            KLog.w(this, "KIWI_SDK", "Invalid syncBufferType! The item will be ignored.");
            return result;
        }

        try {
            // lets make a new syncBuffer item to work with
            SyncBufferItem item = new SyncBufferItem()
                .withSyncBufferType(syncBufferType)
                .withExtraData(extraData);

            // lets verify if the item already exists in the data base
            if (exists(syncBufferType)) {
                KLog.d(this, "KIWI_SDK", "syncBufferItem with type: {0} already exists on database.", syncBufferType.name());
                // Works on the stored row, so a successful immediate sync deletes it by its id.
                SyncBufferItem stored = syncBufferDao.findSyncBufferByType(syncBufferType);
                if (stored != null) {
                    item = stored;
                }
            } else {
                KLog.d(this, "KIWI_SDK", "syncBufferItem with type {0} does not exists on database and will be inserted.", syncBufferType.name());
                int insertedId = syncBufferDao.insertSyncBufferItem(item);
                // A negative id means the insert failed. The throw is caught below and becomes a
                // false result.
                if (insertedId < 0) {
                    throw new SyncBufferFailureException("SyncBufferType was not registered with success in database.");
                }
                // The id lets a successful immediate sync delete this row.
                item.withId(insertedId);
                KLog.d(this, "KIWI_SDK", "syncBufferItem with type {0} was registered successfully!", syncBufferType.name());
            }

            // -- send the data immediately for the backend in or out of async thread. --
            if (syncNow) {
                try {
                    // Here an invalid item is only logged. Unlike in sync, nothing is removed.
                    result = processItem(item);
                } catch (ReasonedException e) {
                    KLog.e(this, "KIWI_SDK", "SyncBufferItem is invalid! message={0}", e.getMessage());
                }
            }

        } catch (Exception e) {
            result = false;
            KLog.e(this, "KIWI_SDK", "FAILED to registerAsync new syncBufferItem! message={0}", e.getMessage(), e);
        }
        return result;
    }


    // ========================================= //
    // =========== QUERY DDBB METHODS ========== //
    // ========================================= //

    public boolean exists(SyncBufferType syncBufferType) {
        // True when any stored item has this type.
        if(syncBufferDao.findSyncBufferByType(syncBufferType) != null) {
            return true;
        } else {
            return false;
        }
    }

    // ========================================= //
    // ========== CONFIGURATION METHODS ======== //
    // ========================================= //

    /**
     * The method returns the last execution time in millis.
     *
     * @return the time in millis of the last execution, or null if there is no
     *         previous execution time stored.
     */
    public Long getLastExecutionTime(SyncBufferType syncBufferType) {
        // The value is stored as a decimal string under "execution_time_" plus the type name. A
        // missing, empty or unparsable value yields null.
        String lastExecutionTimeMillis = syncBufferDao.getPreference("execution_time_"+syncBufferType.name());
        Long result = null;
        if (lastExecutionTimeMillis != null && !lastExecutionTimeMillis.isEmpty()) {
            try {
                result = Long.valueOf(lastExecutionTimeMillis);
                KLog.d(this, "KIWI_SDK", "Last execution time in millis={0} for syncBufferType={1}", result.toString(), syncBufferType.name());
            } catch(Exception ignore) {}
        }
        return result;
    }

    public void setLastExecutionTime(SyncBufferType syncBufferType, Long lastExecutionTime) {
        // lastExecutionTime must be non-null.
        syncBufferDao.setPreference("execution_time_" + syncBufferType.name(), lastExecutionTime.toString());
    }

    /**
     * True when the last run of this type was less than minInterval ago. Both sides are truncated
     * to whole hours: a minInterval of 90 minutes counts as 1 hour, and 30 minutes counts as 0,
     * which never returns true. With no recorded run it returns false.
     */
    public boolean isWithinMinInterval(SyncBufferType syncBufferType, int minInterval, TimeUnit minIntervalUnit) {
        Long lastExecutionTime = SyncScheduler.getInstance(context).getLastExecutionTime(syncBufferType);

        if (lastExecutionTime != null) {
            long currentTime = System.currentTimeMillis();
            // abs treats a recorded time in the future as elapsed time as well, e.g. 3 hours ahead
            // reads as 3 hours ago.
            long time = Math.abs(currentTime - lastExecutionTime);
            long timeInHours = TimeUnit.MILLISECONDS.toHours(time);
            if (timeInHours < minIntervalUnit.toHours(minInterval)) {
                KLog.d(this, "KIWI_SDK", "The {0} was requested {1} hours ago, " +
                        "that is fewer than the minimum of {2} hours. " +
                        "So we will wait for the next execution.", syncBufferType.name(), timeInHours, minInterval);
                return true;
            }
        }

        return false;
    }


}
