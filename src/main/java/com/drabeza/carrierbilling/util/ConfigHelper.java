/*
 * Holds the parsed carrier billing configuration in one static field and answers lookups over it.
 * loadConfiguration must succeed before any other method runs, because every getter and filter
 * reads sCarrierConfig directly and throws NullPointerException while it is null. Loading prefers
 * a copy saved in the app's storage, falls back to the bundled asset of the same name, then parses
 * the JSON with Gson into a CarrierConfig. Each lookup walks one of the config's lists in order
 * and returns either the first match or a new list of all matches. Country codes compare ignoring
 * case and ids compare with ==.
 */
package com.drabeza.carrierbilling.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.drabeza.carrierbilling.business.model.Carrier;
import com.drabeza.carrierbilling.business.model.CarrierConfig;
import com.drabeza.carrierbilling.business.model.CarrierConfigItem;
import com.drabeza.carrierbilling.business.model.Country;
import com.drabeza.carrierbilling.business.model.PhoneInputProperties;
import com.drabeza.carrierbilling.business.model.PinInputProperties;
import com.drabeza.carrierbilling.business.model.SdkProperties;

import java.util.ArrayList;
import java.util.Iterator;

public final class ConfigHelper {
    /**
     * Shared by every method. It is overwritten whenever fromJson returns, even with null, while a
     * JsonSyntaxException leaves the previously loaded value in place.
     */
    private static CarrierConfig sCarrierConfig;

    public static final String LOG_TAG = ConfigHelper.class.getSimpleName();

    /**
     * First it will try to load the configurations from the file in the storage. If it fails,
     * it will load the configurations from the asset directory.
     *
     * @param context application context
     * @param filename name of the config json file
     * @return true if config json file was parsed and loaded successfully.
     */
    public static boolean loadConfiguration(Context context, String filename) {

        String fileContent = "";
        // first try to read the previously stored file
        try {
            // Any exception from the storage read, not only a missing file, sends control to the
            // asset fallback below.
            String storagePath = FileUtil.getStoragePath(context);
            fileContent = FileUtil.getStringFromFile(storagePath + filename);

        } catch (Exception e) {
            // if the file does not exist, load from assets
            fileContent = AssetUtil.loadString(context, filename);
        }

        Gson gson = new Gson();
        try {
            // Gson returns null for empty content instead of throwing, so that case reaches the
            // final check rather than the catch.
            sCarrierConfig = gson.fromJson(fileContent, CarrierConfig.class);
        } catch (JsonSyntaxException ex) {
            Log.e(LOG_TAG, "Error while parsing the configuration", ex);
            return false;
        }
        // Parsing without an error is not enough. An empty document leaves sCarrierConfig null and
        // the load reports false.
        return sCarrierConfig != null;
    }


    /**
     * @return all countries available in the config file
     */
    @NonNull
    public static ArrayList<Country> getCountries() {
        // Throws NullPointerException if no configuration has been loaded yet, as do the other
        // getters below.
        return sCarrierConfig.getCountries();
    }

    public static ArrayList<Carrier> getCarriers() {
        return sCarrierConfig.getCarriers();
    }

    @NonNull
    public static ArrayList<CarrierConfigItem> getCarrierConfigItems() {
        return sCarrierConfig.getCarrierConfigItems();
    }

    @NonNull
    public static ArrayList<PinInputProperties> getDialogProperties() {
        return sCarrierConfig.getDialogProperties();
    }

    @NonNull
    public static ArrayList<PhoneInputProperties> getPhoneInputProperties() {
        return sCarrierConfig.getPhoneInputProperties();
    }

    public static SdkProperties getSdkProperties() {
        return sCarrierConfig.getSDKProperties();
    }

    @Nullable
    public static Country getCountryByCode(@NonNull String countryCode) {
        ArrayList<Country> countries = getCountries();

        // The first country whose code matches ignoring case wins; for example, "us" finds a
        // country coded "US". Returns null when none matches.
        for (Country country : countries) {
            if (country.getCode().equalsIgnoreCase(countryCode)) {
                return country;
            }
        }
        return null;
    }


    @Nullable
    public static ArrayList<Country> getCountriesForActiveCarriers() {

        ArrayList<Country> activeCarrierCountries = new ArrayList<>();
        // Builds the list of countries that have at least one active carrier, in the order the
        // carriers first appear. contains compares with Country.equals to skip repeats.
        ArrayList<Carrier> activeCarriers = getActiveCarriers();

        for (Carrier carrier : activeCarriers) {
            // A carrier whose code matches no country yields null here, so the result can hold a
            // single null entry.
            Country country = ConfigHelper.getCountryByCode(carrier.getCountryCode());
            if (carrier.isActive() && !activeCarrierCountries.contains(country)) {
                activeCarrierCountries.add(country);
            }
        }
        return activeCarrierCountries;
    }

    @Nullable
    public static Carrier getCarrierById(int id) {

        // When ids repeat, the first carrier in the list wins. The null returned for an unknown id
        // is what isCarrierActive and the URL getters below check for.
        ArrayList<Carrier> carriers = getCarriers();
        for (Carrier carrier : carriers) {
            if (carrier.getCarrierId() == id) {
                return carrier;
            }
        }
        return null;

    }

    public static ArrayList<Carrier> getCarriersByCountry(String country) {
        ArrayList<Carrier> allCarriers = getCarriers();
        ArrayList<Carrier> countryCarriers = new ArrayList<>();

        for (Carrier carrier : allCarriers) {
            // Keeps carriers whether or not they are active; getActiveCarriersByCountry adds the
            // active check.
            if (carrier.getCountryCode().equalsIgnoreCase(country)) {
                countryCarriers.add(carrier);
            }
        }

        return countryCarriers;
    }

    public static ArrayList<Carrier> getActiveCarriers() {
        ArrayList<Carrier> allCarriers = getCarriers();
        ArrayList<Carrier> activeCarriers = new ArrayList<>();

        for (Carrier carrier : allCarriers) {
            if (carrier.isActive()) {
                activeCarriers.add(carrier);
            }
        }

        return activeCarriers;
    }

    public static ArrayList<Carrier> getActiveCarriersByCountry(String countryCode) {

        ArrayList<Carrier> allCarriers = getCarriers();
        ArrayList<Carrier> activeCountryCarriers = new ArrayList<>();

        for (Carrier carrier : allCarriers) {
            if (carrier.isActive() && carrier.getCountryCode().equalsIgnoreCase(countryCode)) {
                activeCountryCarriers.add(carrier);
            }
        }

        return activeCountryCarriers;
    }

    public static boolean isCarrierActive(int carrierId) {
        Carrier carrier = getCarrierById(carrierId);
        // An unknown id counts as inactive rather than throwing.
        return carrier != null && carrier.isActive();
    }

    /**
     * @param carrierId the id of the desired carrier.
     * @return the landing page url of the carrier. If not found, will return an empty string.
     */
    public static String getCarrierLandingPage(int carrierId) {
        Carrier carrier = getCarrierById(carrierId);
        return carrier != null ? carrier.getUrlLandingPage() : "";
    }

    /**
     * Gets the URL that unsubscribes the user.
     * @param carrierId the id of the desired carrier.
     * @return url to unsubscribe from Carrier. If not found, will return empty URL.
     */
    public static String getCarrierUnsubscribeUrl(int carrierId) {
        Carrier carrier = getCarrierById(carrierId);
        return carrier != null ? carrier.getUnsubscribeUrl() : "";
    }

    public static ArrayList<CarrierConfigItem> getSettingsByCarrier(int carrierId) {

        // Keeps every item for the carrier, active or not, which gives the same result as
        // getCarrierConfigsByCarrierId.
        ArrayList<CarrierConfigItem> carrierSettings = getCarrierConfigItems();
        ArrayList<CarrierConfigItem> carrierConfigItems = new ArrayList<>();

        for (CarrierConfigItem carrierConfigItem : carrierSettings) {
            if (carrierConfigItem.getCarrierId() == carrierId) {
                carrierConfigItems.add(carrierConfigItem);
            }
        }
        return carrierConfigItems;

    }

    @Nullable
    public static ArrayList<CarrierConfigItem> getCarrierConfigsByCarrierId(int carrier) {

        ArrayList<CarrierConfigItem> carrierConfigs = new ArrayList<>();

        ArrayList<CarrierConfigItem> configItems = getCarrierConfigItems();
        for (CarrierConfigItem carrierConfig : configItems) {
            if (carrierConfig.getCarrierId() == carrier)
                carrierConfigs.add(carrierConfig);
        }
        return carrierConfigs;
    }

    public static ArrayList<CarrierConfigItem> getActiveCarrierConfig() {
        ArrayList<CarrierConfigItem> activeCarrierConfigs = new ArrayList<>();
        // Filters only on the item's own active flag; the owning carrier's state is not consulted.
        ArrayList<CarrierConfigItem> carrierConfigItems = ConfigHelper.getCarrierConfigItems();

        for (CarrierConfigItem carrierConfigItem : carrierConfigItems) {
            if (carrierConfigItem.isActive()) {
                activeCarrierConfigs.add(carrierConfigItem);
            }
        }
        return activeCarrierConfigs;
    }

    public static ArrayList<CarrierConfigItem> getActiveGiftCardsByCarrierId(int carrierId) {
        ArrayList<CarrierConfigItem> activeCarrierConfigs = new ArrayList<>();
        ArrayList<CarrierConfigItem> carrierConfigItems = ConfigHelper.getCarrierConfigItems();

        for (CarrierConfigItem carrierConfigItem : carrierConfigItems) {
            // An item is kept only when all three hold: it is active, it is marked as a gift card,
            // and it belongs to carrierId.
            if (carrierConfigItem.isActive() && carrierConfigItem.isGiftCard()
                    && carrierConfigItem.getCarrierId() == carrierId) {
                activeCarrierConfigs.add(carrierConfigItem);
            }
        }
        return activeCarrierConfigs;
    }

    public static ArrayList<CarrierConfigItem> getActiveCarrierConfigsByCarrierId(int carrierId) {
        ArrayList<CarrierConfigItem> activeCarrierConfigs = new ArrayList<>();
        ArrayList<CarrierConfigItem> carrierConfigItems = ConfigHelper.getCarrierConfigItems();

        for (CarrierConfigItem carrierConfigItem : carrierConfigItems) {
            if (carrierConfigItem.isActive() && carrierConfigItem.getCarrierId() == carrierId) {
                activeCarrierConfigs.add(carrierConfigItem);
            }
        }
        return activeCarrierConfigs;
    }

    public static ArrayList<CarrierConfigItem> getActiveCarrierConfigsByCountry(String country) {
        ArrayList<CarrierConfigItem> activeConfigs = new ArrayList<>();
        ArrayList<CarrierConfigItem> carrierConfigItems = getCarrierConfigItems();
        for (CarrierConfigItem carrierConfigItem : carrierConfigItems) {
            // Matches the item's own country code ignoring case, without going through the carrier
            // list, so an active item of an inactive carrier is still returned.
            if (carrierConfigItem.isActive() && carrierConfigItem.getCountryCode().equalsIgnoreCase(country)) {
                activeConfigs.add(carrierConfigItem);
            }
        }
        return activeConfigs;
    }

    public static PinInputProperties getPinInputDialogPropertiesByCountry(String country, PinInputProperties.InputType inputType) {
        ArrayList<PinInputProperties> pinInputDialogProperties = getDialogProperties();
        // The null and empty guard makes a missing dialog list return null instead of throwing.
        if (pinInputDialogProperties != null && !pinInputDialogProperties.isEmpty()) {
            for (PinInputProperties pinInputProperties : pinInputDialogProperties) {
                // Both the code, compared ignoring case against getPinInputCode, and the input
                // type must match; for example, "de" with a given type finds the first entry coded
                // "DE" with that type. country is dereferenced, so it must not be null.
                if(country.equalsIgnoreCase(pinInputProperties.getPinInputCode())
                    && pinInputProperties.getInputType().equals(inputType)){
                    return pinInputProperties;
                }

            }
        }
        return null;
    }

    public static PhoneInputProperties getPhoneInputPropertiesByCountry(String country) {
        ArrayList<PhoneInputProperties> phoneInputProperties = getPhoneInputProperties();
        if (phoneInputProperties != null && !phoneInputProperties.isEmpty()) {
            for (PhoneInputProperties phoneInputProperty : phoneInputProperties) {
                // country is compared ignoring case against getPinInput, not against a country
                // code field. The first match wins, and country must not be null.
                if(country.equalsIgnoreCase(phoneInputProperty.getPinInput())){
                    return phoneInputProperty;
                }
            }
        }
        // Also reached when the list is null or empty.
        return null;
    }
}
