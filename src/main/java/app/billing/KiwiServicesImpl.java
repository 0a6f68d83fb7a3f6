/*
 * Checks the listener and address arguments, then hands geolocation and date-time lookups to
 * services obtained through getInstance, which return the Futures. A null listener gets an already
 * completed Future holding null, and no lookup starts.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiServices;
import com.drabeza.kiwi.sdk.api.model.DiscoverGeolocationListener;
import com.drabeza.kiwi.sdk.api.model.RetrieveDateTimeListener;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.concurrent.Future;

/**
 * Implements KiwiServices interface.
 */
public class KiwiServicesImpl implements KiwiServices {

    private final Context context;
    private final CountryDiscoveryService geolocationService;
    private final DateTimeRetriever dateTimeService;

    public KiwiServicesImpl(Context pContext) {
        this.context = pContext;
        this.geolocationService = CountryDiscoveryService.getInstance(context);
        this.dateTimeService = DateTimeRetriever.getInstance(context);
    }

    /**
     * Passes a null address to the same service call that discoverCountry uses with a given
     * address.
     */
    @Override
    public Future<Void> discoverCurrentCountry(DiscoverGeolocationListener pListener) {
        Future<Void> result;
        if(pListener == null){
            KLog.w(this, "KIWI_SDK", "DiscoverCountryHandler can not be null.");
            result = CompletedFutures.completed(Void.class, null);
        } else {
            result = geolocationService.discoverCountry(null, pListener);
        }
        return result;
    }

    @Override
    public Future<Void> discoverCountry(String pIpAddress, DiscoverGeolocationListener pListener) {
        Future<Void> result = null;
        if(pListener == null){
            KLog.w(this, "KIWI_SDK", "DiscoverCountryHandler can not be null.");
            result = CompletedFutures.completed(Void.class, null);
        } else {
            // An address that is null, empty or only whitespace is not looked up. Instead the
            // listener's onError runs at once on the calling thread, and any exception it throws
            // is logged, not passed on.
            if(pIpAddress != null && !pIpAddress.trim().isEmpty()){
                result = geolocationService.discoverCountry(pIpAddress, pListener);
            } else {
                KLog.w(this, "KIWI_SDK", "IpAddress can not be null or empty to discover the country. Please, use KiwiServices#discoverCurrentCountry instead.");
                try {
                    pListener.onError();
                } catch (Exception e){
                    KLog.e(this, "KIWI_SDK", "Error executing listener on discoverCountry. message={0}", e.getMessage(), e);
                }
            }
        }
        return result;
    }

    @Override
    public Future<Void> retrieveDateTime(RetrieveDateTimeListener pListener) {
        Future<Void> result;
        if(pListener == null){
            KLog.w(this, "KIWI_SDK", "RetrieveDateTime listener cannot be null.");
            result = CompletedFutures.completed(Void.class, null);
        } else {
            result = this.dateTimeService.retrieveDateTime(pListener);
        }
        return result;
    }

}
