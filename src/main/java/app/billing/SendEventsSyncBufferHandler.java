/*
 * Uploads pending tracked events as a single EventBundle to the EVENT endpoint and, on success,
 * deletes from EventStore every event up to the last one sent. The bundle adds user, app and
 * install media info from the stores set up in initialize, which must run before sync. sync always
 * returns false, so SyncScheduler keeps this buffer item after every run.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.event.model.EventBundle;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.HttpRequestExecutor;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.RequestHandlerWithoutResult;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Map;
import java.util.SortedSet;
import java.util.concurrent.Callable;

public class SendEventsSyncBufferHandler implements SyncTask {
	
	private EventStore eventDao;
	private DeviceIdentifiers userStore;
	private AppInfoProvider appInstallStore;
	private MediaInfoCache sessionInfo;

	private RequestBodyMarshaller<EventBundle> bodyMarshaller;
	private SdkConfig settings;
	private Context context;

	@Override
	public void initialize(Context context) {
		this.context = context;
		this.appInstallStore = AppInfoProvider.getInstance(context);
		this.userStore = DeviceIdentifiers.getInstance(context);
		this.sessionInfo = MediaInfoCache.getInstance(context);
		this.settings = SdkConfig.getInstance(context);
		
		switch (settings.getSerializationType()) {
			case JSON:
				this.bodyMarshaller = new JsonBodyMarshaller<EventBundle>();
				break;
			default:
				this.bodyMarshaller = new JsonBodyMarshaller<EventBundle>();
		}
		
		this.eventDao = new EventStore(context);
	}
	
	
	@Override
	public boolean sync(final Map<String, String> extraData) {
		// Unlike the other handlers, this callable returns Void and null is passed as
		// postRequest's third argument. The outcome of the upload does not reach sync's return
		// value.
		HttpRequestExecutor.postRequest("send-events", context, null, new Callable<Void>(){
			@Override
			public Void call() throws Exception {
				return sendEvents();
			}

			public Void sendEvents() throws Exception {
				SortedSet<EventRecord2> events = loadPendingEvents();
				// A null or empty result sends nothing.
				if (events != null && events.size() > 0) {
					EventBundle bundle = EventBundleBuilder.create()
							.withEvents(events)
							.withUserInfo(userStore)
							.withAppInfo(appInstallStore)
							.withInstallMedia(sessionInfo.getInstallMediaInfo())
							.getBundle();
					sendBundle(bundle, events);
				} 
				return null;

			}
		});
		return false;
	}

	private SortedSet<EventRecord2> loadPendingEvents() throws TrackingException {
		SortedSet<EventRecord2> result = eventDao.findEvents(settings.getTimeout());
		KLog.d(this, "KIWI_SDK", "{0} event(s) recovered from database.", result.size());
		return result;
	}
	
	/**
	 * On success, cleanUpEvents gets the sequential id of the set's last element, the greatest in
	 * its ordering, and the count it returns is logged. For example, with events 5 to 9 it is
	 * called with 9. Error responses do nothing, so the events stay stored for the next run.
	 */
	private void sendBundle(final EventBundle bundle, final SortedSet<EventRecord2> events) {
		RequestFactory.createRequest(context, "send-events", new BasicUrlBuilder(settings.buildUrl(Endpoint.EVENT)).build())
			.withBody(bundle, bodyMarshaller, CompressPolicy.GZIP_IF_BETTER)
			.doPost(new RequestHandlerWithoutResult() {
                @Override
                public void handleSuccess(Response response) {
                    KLog.d(this, "KIWI_SDK", String.format("Events (%d) cleaned.",
                            eventDao.cleanUpEvents(events.last().getSequentialEventId())));
                }

                @Override
                public void handleError(Response response) {
                }
            });
	}
	
}
