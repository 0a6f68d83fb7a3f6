/*
 * Static helpers that turn carrier billing SDK models into React Native bridge values. Carriers
 * and countries become arrays of maps sorted by name, an analytics payload becomes string pairs,
 * and a set of subscriptions is scanned for an active one. Carrier maps and SKU lookup read from
 * ConfigHelper, so their output depends on the loaded configuration. A carrier whose country that
 * configuration doesn't know is dropped from the carrier list. A fixed phone list lets callers
 * skip the billing flows for listed numbers.
 */
package io.privatia.kiwi;

import android.util.Log;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.drabeza.carrierbilling.business.model.Carrier;
import com.drabeza.carrierbilling.business.model.CarrierConfigItem;
import com.drabeza.carrierbilling.business.model.Country;
import com.drabeza.carrierbilling.util.ConfigHelper;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.SubscriptionStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utilities for formatting Kiwi data.
 *
 * Helper methods for adjusting Kiwi data to fit the requirements of RNKiwi
 * and discovering whitelisted phone numbers for bypassing subscription.
 */
public class KiwiUtils {
    private static final String MODULE_NAME = "RNKiwiUtils";

    /**
     * Matched in phoneIsWhitelisted by exact string equality with no normalisation, so an entry
     * matches only when the caller sends the same characters.
     */
    private static final String[] phoneWhitelist = new String[]{
        "15550100000"
    };

    /**
     * Gets an active subscription from a set of subscriptions
     */
    public static Subscription getActiveSubscription(Set<Subscription> subscriptions) {
        // A null set gives null, the same as a set with no active entry; with several active
        // entries, the first one in the set's iteration order is returned.
        if (subscriptions != null) {
            for (Subscription sub : subscriptions) {
                if (sub.getSubscriptionStatus().equals(SubscriptionStatus.ACTIVE)) {
                    return sub;
                }
            }
        }

        return null;
    }

    public static Boolean phoneIsWhitelisted(String phone) {
        // The list holds no null, so a null phone gives false.
        return Arrays.asList(phoneWhitelist).contains(phone);
    }

    /**
     * Formats the carriers returned by Kiwi to the format expected by RNKiwi
     */
    public static WritableArray formatCarriers(ArrayList<Carrier> carriers) {
        WritableArray carrierList = new WritableNativeArray();

        // Sorts the caller's list in place, so the argument is reordered as a side effect;
        // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
        Collections.sort(carriers, new Comparator<Carrier>() {
            @Override
            public int compare(Carrier lhs, Carrier rhs) {
                return lhs.getCarrierName().compareTo(rhs.getCarrierName());
            }
        });

        for (Carrier carrier : carriers) {
            WritableMap carrierInfo = getCarrierInfoMap(carrier);
            // getCarrierInfoMap returns null when the carrier's country is unknown, so the output
            // can be shorter than the input.
            if (carrierInfo != null) {
                carrierList.pushMap(carrierInfo);
            }
        }

        return carrierList;
    }

    /**
     * Formats the countries returned by Kiwi to the format expected by RNKiwi
     */
    public static WritableArray formatCountries(ArrayList<Country> countries, final String currentCountryCode) {
        WritableArray countryList = new WritableNativeArray();

        // Also sorts the caller's list in place, by name and case-sensitively.
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country lhs, Country rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });

        for (Country country : countries) {
            countryList.pushMap(getCountryInfoMap(country, currentCountryCode));
        }

        return countryList;
    }

    /**
     * Gets the SKU for a carrier from the carriers and SKUs known and returned by Kiwi
     */
    public static String getSkuByCarrierId(Integer carrierId) {
        // The first config with a non-null SKU wins; e.g. configs with SKUs null, "a", "b" give
        // "a". An empty list, or one where every SKU is null, gives null.
        List<CarrierConfigItem> carrierConfigs = ConfigHelper.getActiveCarrierConfigsByCarrierId(carrierId);
        String sku = null;

        for (CarrierConfigItem carrierConfig : carrierConfigs) {
            sku = carrierConfig.getSkuKiwi();
            if (sku != null) {
                break;
            }
        }

        return sku;
    }

    public static Map<String, String> formatTrackPayload(ReadableMap data) {
        Map<String, String> result = new HashMap<String, String>();

        // A null map yields an empty result rather than null.
        if (data != null) {
            ReadableMapKeySetIterator iterator = data.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                ReadableType type = data.getType(key);

                switch(type) {
                    case Boolean:
                        result.put(key, Boolean.toString(data.getBoolean(key)));
                        break;

                    case Number:
                        // Every number is read as a double, so an integer 3 is sent as "3.0".
                        result.put(key, Double.toString(data.getDouble(key)));
                        break;

                    case String:
                        result.put(key, data.getString(key));
                        break;

                    default:
                        // Null, Map and Array values are logged and left out of the result.
                        Log.w(MODULE_NAME, "'" + type + "' not allowed in Analytics tracking payload");
                        break;
                }
            }
        }

        return result;
    }

    private static WritableMap getCountryInfoMap(Country country, String currentCountryCode) {
        WritableMap countryInfo = new WritableNativeMap();
        countryInfo.putString("name", country.getName());
        countryInfo.putString("code", country.getCode());
        // Case-sensitive equality, so "us" does not match "US".
        countryInfo.putBoolean("current", country.getCode().equals(currentCountryCode));
        countryInfo.putBoolean("allowGiftCard", country.isSupportsGiftCard());
        countryInfo.putBoolean("carrierBillingDisabled", country.isDisableCarrierBilling());

        return countryInfo;
    }

    private static WritableMap getCarrierInfoMap(Carrier carrier) {
        WritableMap carrierInfo = new WritableNativeMap();
        String countryCode = carrier.getCountryCode();

        Country country = ConfigHelper.getCountryByCode(countryCode);
        // formatCarriers drops carriers that get this null.
        if (country == null) {
            return null;
        }

        carrierInfo.putInt("id", carrier.getCarrierId());
        carrierInfo.putString("name", carrier.getCarrierName());
        carrierInfo.putString("countryCode", countryCode);
        carrierInfo.putString("countryName", country.getName());
        carrierInfo.putString("termsUrl", carrier.getUrlTerms());
        carrierInfo.putBoolean("allowUnsubscription", carrier.isUnsubscribeEnabled());

        // This uses getCarrierConfigsByCarrierId, a different lookup from the one in
        // getSkuByCarrierId, so the sku here can differ from that method's result.
        List<CarrierConfigItem> carrierConfigs = ConfigHelper.getCarrierConfigsByCarrierId(carrier.getCarrierId());
        // Only the first config supplies pricing and sku; when there is none, both keys are left
        // out of the map.
        if (carrierConfigs != null && carrierConfigs.size() > 0) {
            CarrierConfigItem carrierConfig = carrierConfigs.get(0);
            carrierInfo.putString("pricing", carrierConfig.getConfigDescription());
            carrierInfo.putString("sku", carrierConfig.getSkuKiwi());
        }

        return carrierInfo;
    }
}
