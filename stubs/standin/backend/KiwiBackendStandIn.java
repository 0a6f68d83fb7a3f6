/*
 * Stand-in of the Kiwi backend (billing and sign-in service) for runs and tests, and of what the
 * carrier billing config file points at: the config file itself, the carrier MSISDN proxy, the
 * carrier-billing purchase endpoints, the gift-card endpoint and the landing pages of the web flows.
 * A plain HTTP server on 127.0.0.1, written from the SDK's own calls; every answer is computed from
 * the request and the server's in-memory state. Billing answers unpaid: no subscription is active
 * unless a test's own call makes it so, and a gift card is valid only when a test's call added it.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * A small HTTP server standing in for the Kiwi backend. Point the manifest meta-data
 * {@code com.drabeza.kiwi.sdk.customEndpoint} and {@code com.drabeza.kiwi.sdk.purchase.customEndpoint}
 * (with {@code sandboxEnabled}) at {@link #getBaseUrl()}, and the string {@code kiwi_config_url} at
 * {@link #getConfigUrl()}.
 */
public class KiwiBackendStandIn {

    static final String API = "/api/1.0";
    static final String PROXY = "/msisdn-proxy";
    static final String CONFIG_PATH = "/carrierbilling/config.json";
    static final String CB = API + "/subscription/carrierBilling";

    static final int EMAIL_PASSWORD = 1, MSISDN_PIN = 2;
    static final int ACTIVE = 1, EXPIRED = 2, CANCELLED = 3;
    static final int PLATFORM_SBS = 4, PLATFORM_GIFTCARD = 10;

    /** The one country, carrier and product the config file lists. */
    public static final String COUNTRY_CODE = "BR";
    public static final String COUNTRY_DDI = "55";
    public static final int CARRIER_ID = 5;
    public static final String SKU = "sku1";

    private HttpServer server;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Account> accountsByCredential = new HashMap<>();
    private final Map<String, Account> accountsByToken = new HashMap<>();
    private final Map<Long, String> pincodes = new HashMap<>();
    private final Map<Long, Long> carriersByMsisdn = new HashMap<>();
    private final Map<String, User> usersByInstall = new HashMap<>();
    private final Map<Long, Sub> subscriptions = new LinkedHashMap<>();
    private final Map<String, String> giftCards = new HashMap<>();
    private final Set<String> redeemedGiftCards = new HashSet<>();
    private final Map<String, String> promocodes = new HashMap<>();
    private final Map<String, List<String>> received = new HashMap<>();
    private Long networkMsisdn;
    private boolean restoreInWebView;
    private long nextSubscriptionId = 1000;

    static class Account {
        final UUID uuid = UUID.randomUUID();
        final Map<Integer, String> keys = new HashMap<>();
        final Map<Integer, Long> signUpDates = new HashMap<>();
        String password;
        int platformSignedIn;
        final JsonObject context = new JsonObject();
        Long contextUpdatedAt;
    }

    static class User {
        String userId;
        String appInstallId;
        final JsonObject profile = new JsonObject();
        JsonArray tags = new JsonArray();
        final JsonObject sharedSettings = new JsonObject();
        final JsonObject privateSettings = new JsonObject();
        Long sharedUpdatedAt, privateUpdatedAt;
    }

    static class Sub {
        long id;
        String sku;
        Long msisdn;
        int status = ACTIVE;
        int platform;
        long activatedAt = System.currentTimeMillis();
        final Set<String> userIds = new HashSet<>();
        UUID account;
    }

    // ---------------------------------------------------------------- lifecycle

    /** Starts listening on 127.0.0.1:port (0 picks a free port). */
    public synchronized KiwiBackendStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Base URL, e.g. http://127.0.0.1:8099 ; the Kiwi API lives under /api/1.0 of it. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String getConfigUrl() {
        return getBaseUrl() + CONFIG_PATH;
    }

    /** Runs the stand-in as its own process: {@code java -cp ... standin.backend.KiwiBackendStandIn 8099}. */
    public static void main(String[] args) throws IOException {
        KiwiBackendStandIn backend = new KiwiBackendStandIn().start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Kiwi backend stand-in on " + backend.getBaseUrl() + ", config file " + backend.getConfigUrl());
    }

    // ---------------------------------------------------------------- test-side calls

    /** The PIN last "sent" (by SMS) to this MSISDN, or null when none is pending. */
    public synchronized String getPincode(long msisdn) {
        return pincodes.get(msisdn);
    }

    /**
     * Makes an active carrier-billing subscription to the sku, held by the phone number msisdn
     * (restore and the landing pages find it by that number) or, when msisdn is null, by every
     * user of the app. Returns the subscription id.
     */
    public synchronized long setSubscriptionActive(String sku, Long msisdn) {
        Sub sub = newSub(sku, PLATFORM_SBS);
        sub.msisdn = msisdn;
        return sub.id;
    }

    /** Sets a known subscription active again, or cancels it. */
    public synchronized void setSubscriptionActive(long subscriptionId, boolean active) {
        Sub sub = subscriptions.get(subscriptionId);
        if (sub != null) {
            sub.status = active ? ACTIVE : CANCELLED;
        }
    }

    /** Adds a gift card code that the gift-card endpoint and page accept once, for the sku. */
    public synchronized void addGiftCard(String code, String sku) {
        giftCards.put(code, sku);
    }

    /** Adds a promocode that validate accepts, answering with the given application data. */
    public synchronized void addPromocode(String promocode, String applicationData) {
        promocodes.put(promocode, applicationData);
    }

    /** Says which MSISDN (and carrier) the device's mobile network has, as the carrier proxy sees it. */
    public synchronized void setNetworkMsisdn(Long msisdn, long carrierId) {
        networkMsisdn = msisdn;
        if (msisdn != null) {
            carriersByMsisdn.put(msisdn, carrierId);
        }
    }

    /** Says whether the config file's carrier restores in a web view (its restore_url) rather than by PIN. */
    public synchronized void setRestoreInWebView(boolean restoreInWebView) {
        this.restoreInWebView = restoreInWebView;
    }

    /** Request bodies (JSON, ungzipped) received on a path such as "/api/1.0/event", oldest first. */
    public synchronized List<String> getReceived(String path) {
        List<String> list = received.get(path);
        return list == null ? Collections.<String>emptyList() : new ArrayList<>(list);
    }

    // ---------------------------------------------------------------- dispatcher

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            byte[] raw = readBody(ex);
            String text = new String(raw, StandardCharsets.UTF_8);
            JsonObject body = new JsonObject();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (text.trim().startsWith("{")) {
                body = JsonParser.parseString(text).getAsJsonObject();
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                query.putAll(parseForm(text));
            }
            Object answer;
            synchronized (this) {
                if (!text.isEmpty()) {
                    received.computeIfAbsent(path, k -> new ArrayList<>()).add(text);
                }
                answer = route(ex, path, query, body);
            }
            if (answer == null) {
                send(ex, 404, "{\"message\":\"not found\"}", "application/json");
            } else if (answer instanceof Html) {
                send(ex, 200, ((Html) answer).page, "text/html; charset=utf-8");
            } else if (answer instanceof Integer) {
                send(ex, (Integer) answer, "{}", "application/json");
            } else {
                send(ex, 200, answer.toString(), "application/json");
            }
        } catch (Exception e) {
            send(ex, 500, "{\"message\":" + new com.google.gson.JsonPrimitive(String.valueOf(e)) + "}", "application/json");
        }
    }

    private Object route(HttpExchange ex, String path, Map<String, String> q, JsonObject b) {
        Account caller = accountsByToken.get(ex.getRequestHeaders().getFirst("X-Auth-Token"));
        switch (path) {
            case CONFIG_PATH: return configFile();
            // authentication
            case API + "/authentication/signup": return signUp(b);
            case API + "/authentication/signin": return signIn(ex, b);
            case API + "/authentication/check_credential": return checkCredential(q);
            case API + "/authentication/email/forgot_password":
                return status("status", findAccount(EMAIL_PASSWORD, str(b, "email")) != null ? "REQUEST_ACCEPTED" : "CREDENTIAL_NOT_FOUND");
            case API + "/authentication/email/change_password": return changePassword(caller, b);
            case API + "/authentication/email/resend_confirmation_email":
                return status("status", findAccount(EMAIL_PASSWORD, str(b, "email")) != null ? "SUCCESS" : "ERROR_CREDENTIAL_NOT_FOUND");
            case API + "/authentication/msisdn/send_pincode": return sendPincode(b);
            case API + "/authentication/msisdn/validate_pincode": return validatePincode(b);
            case API + "/authentication/refresh_token": return refreshToken(ex, caller);
            case API + "/account/link_credential": return linkCredential(caller, b);
            // SBT, magic token, TIM and UOL sign-in
            case API + "/authentication/sbt/signup": return sbtSignUp(b);
            case API + "/authentication/sbt/signin": return sbtSignIn(ex, b);
            case API + "/authentication/sbt/profile": return sbtProfile(caller);
            case API + "/authentication/sbt/profile/update": return sbtUpdateProfile(caller, b);
            case API + "/authentication/sbt/forgot_password":
                return str(b, "email") == null ? obj("status", 400, "status_message", "email is required")
                        : findAccount(SBT, str(b, "email")) != null ? obj("status", 200, "status_message", "Password reset email sent")
                        : obj("status", 402, "status_message", "Credential not found");
            case API + "/authentication/sbt/verify_email_exists": return sbtVerifyEmail(b);
            case API + "/authentication/magic_token/sign_in": return magicTokenSignIn(ex, b);
            case API + "/carrier/tim/start_oauth": return startOauth(b, "tim", b.has("msisdn") && parseLong(str(b, "msisdn")) != null);
            case API + "/authentication/uol/start_oauth": return startOauth(b, "uol", str(b, "app_install_id") != null);
            case "/pages/tim/auth": return oauthPage(ex, q, "tim");
            case "/pages/uol/auth": return oauthPage(ex, q, "uol");
            // account
            case API + "/account/context/update": return updateContext(caller, b);
            case API + "/account/link_subscription": return linkSubscription(caller, b);
            // user profile, settings, tags
            case API + "/user/install": return install(b);
            case API + "/user/profile/update": return updateProfile(b);
            case API + "/user/settings/shared/update": return updateSettings(b, true);
            case API + "/user/settings/private/update": return updateSettings(b, false);
            case API + "/tags/set": return setTags(b);
            case API + "/profile": return profile(caller, q);
            case API + "/user/app_install/validate": return validateInstall(q);
            // subscriptions and purchases
            case API + "/subscription/register": return registerSubscription(b, false);
            case API + "/subscription/restore": return registerSubscription(b, true);
            case API + "/subscription/sync": return syncSubscription(b);
            case API + "/purchase/register":
                return obj("status", "INVALID_PURCHASE", "message", "No payment was made for this purchase",
                        "external_transaction_id", str(b, "external_transaction_id"));
            case API + "/on-demand-subscription/register":
                return obj("operation_status", 4, "status_message", "No payment was made for this purchase");
            // kept as received
            case API + "/event":
            case API + "/feedback/register":
            case API + "/newsletter/subscribe":
            case API + "/media/track":
                return 200;
            // services
            case API + "/services/country":
                return obj("geolocation", obj("country_code", COUNTRY_CODE),
                        "ip_address", q.containsKey("ip_address") ? q.get("ip_address") : ex.getRemoteAddress().getAddress().getHostAddress());
            case API + "/services/datetime": return obj("time_in_utc", System.currentTimeMillis() / 1000);
            case API + "/promocode/validate": {
                String data = promocodes.get(q.get("promocode"));
                return obj("valid", data != null, "application_data", data);
            }
            // carrier billing purchases, carrier proxy, gift card
            case CB + "/auth": return sbsAuth(b);
            case CB + "/subscribe": return sbsSubscribe(b);
            case CB + "/detectCarrier": return detectCarrier(b);
            case PROXY + CB + "/getPhoneNumber":
            case PROXY + CB + "/getPhoneNumberByParam": return phoneNumber(ex, b);
            case API + "/subscription/giftcard": return redeemGiftCard(b);
            // landing pages
            case "/pages/subscribe": return subscribePage(q);
            case "/pages/restore": return restorePage(q);
            case "/pages/giftcard": return giftCardPage(q);
            case "/pages/unsubscribe": return unsubscribePage(q);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- config file

    private JsonObject configFile() {
        String base = getBaseUrl();
        String args = "?m=%1$s&c=%2$s&u=%3$s&i=%4$s&k=%5$s&s=%6$s&v=%7$s";
        JsonObject country = obj("name", "Brasil", "code", COUNTRY_CODE, "ddi", COUNTRY_DDI, "pin_input", "PIN",
                "support_gift_card", true, "gift_card_url", base + "/pages/giftcard" + args, "disable_carrier_billing", false);
        JsonObject carrier = obj("id", CARRIER_ID, "name", "Stand-in Carrier", "country_code", COUNTRY_CODE, "shortcode", "4000",
                "url_terms", base + "/pages/terms", "lp_url", base + "/pages/subscribe" + args, "unsubscribe_enabled", true,
                "unsubscribe_url", base + "/pages/unsubscribe", "netsize_price_point", "1", "active", true,
                "restore_url", base + "/pages/restore" + args, "restore_in_webview", restoreInWebView,
                "msisdn_proxy_endpoint", base + PROXY, "carrier_detect_method", "MSISDN_PROXY");
        JsonObject config = obj("sku", SKU, "carrier_id", CARRIER_ID, "label", "Weekly subscription", "country_code", COUNTRY_CODE,
                "active", true, "isGiftCard", false, "isPlayStore", false, "desc", "Stand-in product");
        JsonObject pin = obj("input_type", "PIN", "pin_input", "PIN", "dialog_title", "PIN", "dialog_hint", "0000", "dialog_button", "OK");
        JsonObject gift = obj("input_type", "GIFT_CARD", "pin_input", "GIFT_CARD", "dialog_title", "Gift card", "dialog_hint", "XXX-XXX-XXX", "dialog_button", "OK");
        return obj("countries", arr(country), "carriers", arr(carrier), "configs", arr(config),
                "sdk_properties", obj("background", "#FFFFFF", "spinner", "#000000"),
                "dialog_properties", arr(pin, gift), "phone_input_properties", new JsonArray());
    }

    // ---------------------------------------------------------------- authentication

    private static String credentialKey(int platform, JsonObject credentials) {
        if (credentials == null) {
            return null;
        }
        switch (platform) {
            case EMAIL_PASSWORD: return str(credentials, "email");
            case MSISDN_PIN: return str(credentials, "msisdn");
            default: return str(credentials, "access_token");
        }
    }

    private Account findAccount(int platform, String key) {
        return key == null ? null : accountsByCredential.get(platform + ":" + key);
    }

    private JsonObject signUp(JsonObject b) {
        int platform = num(b, "authentication_platform_id", 0);
        JsonObject credentials = b.has("credentials") ? b.getAsJsonObject("credentials") : null;
        String key = credentialKey(platform, credentials);
        if (key == null || key.isEmpty() || !credentialValid(platform, credentials, key, null)) {
            return status("sign_up_operation_status", "ERROR_INVALID_CREDENTIAL");
        }
        if (findAccount(platform, key) != null) {
            return status("sign_up_operation_status", "ERROR_CREDENTIAL_ALREADY_EXISTS");
        }
        newAccount(platform, key).password = platform == EMAIL_PASSWORD ? str(credentials, "password") : null;
        return status("sign_up_operation_status", "SUCCESS");
    }

    private Account newAccount(int platform, String key) {
        Account account = new Account();
        account.keys.put(platform, key);
        account.signUpDates.put(platform, System.currentTimeMillis());
        accountsByCredential.put(platform + ":" + key, account);
        return account;
    }

    /** Email needs a non-empty password (and the stored one on sign-in); MSISDN needs the PIN it was sent. */
    private boolean credentialValid(int platform, JsonObject credentials, String key, Account account) {
        if (platform == EMAIL_PASSWORD) {
            String password = str(credentials, "password");
            return password != null && !password.isEmpty() && (account == null || password.equals(account.password));
        }
        if (platform == MSISDN_PIN) {
            String sent = pincodes.get(parseLong(key));
            return sent != null && sent.equals(str(credentials, "pincode"));
        }
        return true;
    }

    private JsonObject signIn(HttpExchange ex, JsonObject b) {
        int platform = num(b, "authentication_platform_id", 0);
        JsonObject credentials = b.has("credentials") ? b.getAsJsonObject("credentials") : null;
        String key = credentialKey(platform, credentials);
        Account account = findAccount(platform, key);
        if (account == null) {
            return status("sign_in_operation_status", "ERROR_CREDENTIAL_DOES_NOT_EXIST");
        }
        if (!credentialValid(platform, credentials, key, account)) {
            return status("sign_in_operation_status", "ERROR_INVALID_CREDENTIAL");
        }
        if (platform == MSISDN_PIN) {
            pincodes.remove(parseLong(key));
        }
        account.platformSignedIn = platform;
        String token = UUID.randomUUID().toString();
        accountsByToken.put(token, account);
        ex.getResponseHeaders().add("X-Auth-New-Token", token);
        JsonObject answer = status("sign_in_operation_status", "SUCCESS");
        boolean linked = false;
        for (Sub sub : subscriptions.values()) {
            if (sub.account == null && sub.userIds.contains(str(b, "user_id"))) {
                sub.account = account.uuid;
                linked = true;
            }
        }
        if (linked) {
            answer.addProperty("link_subscription_operation_status", "SUCCESS");
        }
        answer.add("account_profile", accountProfile(account));
        return answer;
    }

    private JsonObject checkCredential(Map<String, String> q) {
        String key = q.get("credential_key");
        if (key == null || key.isEmpty() || q.get("platform") == null) {
            return obj("status", 2);
        }
        return obj("status", findAccount(Integer.parseInt(q.get("platform")), key) != null ? 0 : 1);
    }

    private JsonObject changePassword(Account caller, JsonObject b) {
        if (caller == null || caller.keys.get(EMAIL_PASSWORD) == null) {
            return status("status", "ERROR_INVALID_TOKEN");
        }
        String password = str(b, "new_password");
        if (password == null || password.isEmpty()) {
            return status("status", "ERROR_MISSING_NEW_PASSWORD");
        }
        caller.password = password;
        return status("status", "SUCCESS");
    }

    private JsonObject sendPincode(JsonObject b) {
        Long msisdn = b.has("msisdn") ? b.get("msisdn").getAsLong() : null;
        if (msisdn == null) {
            return obj("status", 1);
        }
        pincodes.put(msisdn, newPincode());
        if (b.has("carrier_id")) {
            carriersByMsisdn.put(msisdn, b.get("carrier_id").getAsLong());
        }
        return obj("status", 0);
    }

    private JsonObject validatePincode(JsonObject b) {
        if (!b.has("msisdn") || str(b, "pincode") == null) {
            return obj("status", 1, "status_message", "msisdn and pincode are required");
        }
        String sent = pincodes.get(b.get("msisdn").getAsLong());
        boolean valid = sent != null && sent.equals(str(b, "pincode"));
        return obj("status", 0, "valid_pincode", valid, "status_message", valid ? "Valid pincode" : "Invalid pincode");
    }

    private Object refreshToken(HttpExchange ex, Account caller) {
        if (caller == null) {
            return 401;
        }
        String token = UUID.randomUUID().toString();
        accountsByToken.values().removeIf(a -> a == caller);
        accountsByToken.put(token, caller);
        ex.getResponseHeaders().add("X-Auth-New-Token", token);
        return 200;
    }

    private JsonObject linkCredential(Account caller, JsonObject b) {
        String field = "link_account_credential_operation_status";
        if (caller == null) {
            return status(field, "ERROR_INVALID_TOKEN");
        }
        int platform = num(b, "authentication_platform_id", 0);
        JsonObject credentials = b.has("credentials") ? b.getAsJsonObject("credentials") : null;
        String key = credentialKey(platform, credentials);
        if (key == null || !credentialValid(platform, credentials, key, null)) {
            return status(field, "ERROR_INVALID_CREDENTIAL");
        }
        if (findAccount(platform, key) != null) {
            return status(field, "ERROR_CREDENTIAL_ALREADY_USED");
        }
        if (caller.keys.containsKey(platform)) {
            return status(field, "ERROR_ACCOUNT_ALREADY_HAS_CREDENTIAL_FOR_PLATFORM");
        }
        caller.keys.put(platform, key);
        caller.signUpDates.put(platform, System.currentTimeMillis());
        if (platform == EMAIL_PASSWORD) {
            caller.password = str(credentials, "password");
        }
        accountsByCredential.put(platform + ":" + key, caller);
        return status(field, "SUCCESS");
    }

    // ---------------------------------------------------------------- SBT, magic token, TIM and UOL

    static final int SBT = 6, UOL = 7;
    static final int SOCIAL_SBT = 1, SOCIAL_FACEBOOK = 2;
    private final Map<UUID, JsonObject> sbtProfiles = new HashMap<>();
    private final Map<String, Account> magicTokens = new HashMap<>();
    private final Map<String, JsonObject> oauthSessions = new HashMap<>();

    /** Makes a one-time sign-in token for the account of this email (the link the service "mails"), or null. */
    public synchronized String newMagicToken(String email) {
        Account account = findAccount(EMAIL_PASSWORD, email);
        if (account == null) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        magicTokens.put(token, account);
        return token;
    }

    /** SBT accounts are keyed by email, or by the social id for a Facebook sign-up. */
    private static String sbtKey(JsonObject b, String emailField) {
        return num(b, "social_platform", SOCIAL_SBT) == SOCIAL_FACEBOOK ? "facebook:" + str(b, "social_id") : str(b, emailField);
    }

    private JsonObject sbtSignUp(JsonObject b) {
        boolean facebook = num(b, "social_platform", SOCIAL_SBT) == SOCIAL_FACEBOOK;
        String key = sbtKey(b, "email");
        if (str(b, "email") == null || (facebook ? str(b, "social_id") == null : str(b, "pass") == null)) {
            return obj("status", 400, "status_message", "email and password (or social id) are required");
        }
        if (findAccount(SBT, key) != null) {
            return obj("status", 409, "status_message", "Credential already exists");
        }
        Account account = new Account();
        account.keys.put(SBT, key);
        account.signUpDates.put(SBT, System.currentTimeMillis());
        account.password = str(b, "pass");
        accountsByCredential.put(SBT + ":" + key, account);
        sbtProfiles.put(account.uuid, obj("sbt_id", account.uuid.toString(), "name", str(b, "name"), "email", str(b, "email"),
                "profile_image", str(b, "social_profile_image"), "register_date", System.currentTimeMillis()));
        return obj("status", 200, "status_message", "Signed up");
    }

    private JsonObject sbtSignIn(HttpExchange ex, JsonObject b) {
        boolean facebook = num(b, "social_platform", SOCIAL_SBT) == SOCIAL_FACEBOOK;
        Account account = findAccount(SBT, sbtKey(b, "user"));
        if (account == null) {
            return obj("status", 402, "status_message", "Credential not found");
        }
        if (!facebook && (account.password == null || !account.password.equals(str(b, "pass")))) {
            return obj("status", 403, "status_message", "Invalid credential");
        }
        account.platformSignedIn = SBT;
        String token = UUID.randomUUID().toString();
        accountsByToken.put(token, account);
        ex.getResponseHeaders().add("X-Auth-New-Token", token);
        return obj("status", 200, "status_message", "Signed in", "account_profile", accountProfile(account));
    }

    private JsonObject sbtProfile(Account caller) {
        JsonObject profile = caller == null ? null : sbtProfiles.get(caller.uuid);
        if (profile == null) {
            return obj("status", 401, "status_message", "Not signed in with SBT");
        }
        JsonObject answer = obj("status", 200, "status_message", "Profile found", "user_hash", Integer.toHexString(caller.uuid.hashCode()));
        copyInto(profile, answer);
        return answer;
    }

    private JsonObject sbtUpdateProfile(Account caller, JsonObject b) {
        JsonObject profile = caller == null ? null : sbtProfiles.get(caller.uuid);
        if (profile == null) {
            return obj("status", 401, "status_message", "Not signed in with SBT");
        }
        JsonObject update = b.deepCopy();
        update.remove("app_install_id");
        update.remove("user_id");
        copyInto(update, profile);
        return obj("status", 200, "status_message", "Profile updated");
    }

    private JsonObject sbtVerifyEmail(JsonObject b) {
        String email = str(b, "email");
        if (email == null || email.isEmpty()) {
            return obj("status", 400, "status_message", "email is required");
        }
        for (Map.Entry<UUID, JsonObject> e : sbtProfiles.entrySet()) {
            if (email.equals(str(e.getValue(), "email"))) {
                boolean facebook = findAccount(SBT, email) == null;
                return obj("status", 210, "status_message", "Email exists", "platform", facebook ? SOCIAL_FACEBOOK : SOCIAL_SBT);
            }
        }
        return obj("status", 211, "status_message", "Email does not exist");
    }

    private JsonObject magicTokenSignIn(HttpExchange ex, JsonObject b) {
        String magicToken = str(b, "magic_token");
        if (magicToken == null || magicToken.isEmpty()) {
            return obj("status", 2, "status_message", "magic_token is required");
        }
        Account account = magicTokens.remove(magicToken);
        if (account == null) {
            return obj("status", 1, "status_message", "Invalid magic token");
        }
        account.platformSignedIn = EMAIL_PASSWORD;
        String token = UUID.randomUUID().toString();
        accountsByToken.put(token, account);
        ex.getResponseHeaders().add("X-Auth-New-Token", token);
        return obj("status", 0, "status_message", "Signed in", "account_profile", accountProfile(account));
    }

    /** Opens a carrier (TIM) or UOL sign-in session; its page answers at auth_url. */
    private JsonObject startOauth(JsonObject b, String provider, boolean valid) {
        if (!valid) {
            return obj("status", 100, "status_message", "Invalid parameters");
        }
        String session = UUID.randomUUID().toString();
        oauthSessions.put(session, b.deepCopy());
        return obj("status", 1, "status_message", "Authentication started",
                "auth_url", getBaseUrl() + "/pages/" + provider + "/auth?session=" + session);
    }

    /**
     * The provider's sign-in page: it signs the session's user in and sends the browser back to the
     * app's scheme with the result (for UOL with an access token that Kiwi sign-in accepts).
     */
    private Object oauthPage(HttpExchange ex, Map<String, String> q, String provider) {
        JsonObject session = oauthSessions.remove(q.get("session"));
        String scheme = session != null && "tim".equals(provider) && str(session, "sku") != null ? str(session, "sku") : "kwauth";
        String result;
        if (session == null) {
            result = "status=100&status_message=Unknown+session";
        } else if ("uol".equals(provider)) {
            String accessToken = UUID.randomUUID().toString();
            Account account = new Account();
            account.keys.put(UOL, accessToken);
            account.signUpDates.put(UOL, System.currentTimeMillis());
            accountsByCredential.put(UOL + ":" + accessToken, account);
            result = "status=1&status_message=Authenticated&access_token=" + accessToken;
        } else {
            result = "status=1&status_message=Authenticated+" + str(session, "msisdn");
        }
        ex.getResponseHeaders().add("Location", scheme + "://" + provider + "/result?" + result);
        return 302;
    }

    // ---------------------------------------------------------------- account

    private JsonObject accountProfile(Account account) {
        JsonObject dates = new JsonObject();
        JsonArray credentials = new JsonArray();
        for (Map.Entry<Integer, String> e : account.keys.entrySet()) {
            dates.addProperty(String.valueOf(e.getKey()), account.signUpDates.get(e.getKey()));
            credentials.add(obj("authentication_platform", e.getKey(), "status", 1, "key", e.getValue()));
        }
        JsonArray subs = new JsonArray();
        for (Sub sub : subscriptions.values()) {
            if (visibleToAccount(sub, account)) {
                subs.add(subscriptionJson(sub));
            }
        }
        return obj("account_info", obj("account_uuid", account.uuid.toString(), "sign_up_dates_by_platform", dates,
                "account_context_last_updated_at", account.contextUpdatedAt),
                "subscriptions", subs, "credentials_info", credentials, "context", account.context.deepCopy(),
                "platform_signed_in", account.platformSignedIn);
    }

    private boolean visibleToAccount(Sub sub, Account account) {
        return account.uuid.equals(sub.account) || sub.msisdn == null
                || (sub.msisdn != null && sub.msisdn.toString().equals(account.keys.get(MSISDN_PIN)));
    }

    private JsonObject updateContext(Account caller, JsonObject b) {
        if (caller == null) {
            return status("update_account_context_operation_status", "ERROR_INVALID_TOKEN");
        }
        if (b.has("data") && b.get("data").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("data").entrySet()) {
                caller.context.add(e.getKey(), e.getValue());
            }
        }
        caller.contextUpdatedAt = System.currentTimeMillis();
        return status("update_account_context_operation_status", "SUCCESS");
    }

    private JsonObject linkSubscription(Account caller, JsonObject b) {
        String field = "link_subscription_with_account_operation_status";
        if (caller == null) {
            return status(field, "ERROR_INVALID_TOKEN");
        }
        Sub sub = b.has("subscription_id") ? subscriptions.get(b.get("subscription_id").getAsLong()) : null;
        if (sub == null) {
            return status(field, "ERROR_SUBSCRIPTION_NOT_FOUND");
        }
        if (caller.uuid.equals(sub.account)) {
            return status(field, "SUCCESS_SUBSCRIPTION_ALREADY_LINKED");
        }
        if (sub.account != null) {
            return status(field, "ERROR_SUBSCRIPTION_LINKED_TO_OTHER_ACCOUNT");
        }
        if (!visibleToUser(sub, userById(str(b, "user_id")), null)) {
            return status(field, "ERROR_USER_NOT_AUTHORIZED_TO_SUBSCRIPTION");
        }
        sub.account = caller.uuid;
        return status(field, "SUCCESS");
    }

    // ---------------------------------------------------------------- user profile

    private User user(String appInstallId, String userId) {
        User user = appInstallId != null ? usersByInstall.get(appInstallId) : userById(userId);
        if (user == null) {
            user = new User();
            user.appInstallId = appInstallId != null ? appInstallId : UUID.randomUUID().toString();
            usersByInstall.put(user.appInstallId, user);
        }
        if (user.userId == null) {
            user.userId = userId != null ? userId : UUID.randomUUID().toString();
        }
        return user;
    }

    private User userById(String userId) {
        for (User user : usersByInstall.values()) {
            if (userId != null && userId.equals(user.userId)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject install(JsonObject b) {
        User user = user(str(b, "app_install_id"), str(b, "user_id"));
        copyInto(b, user.profile);
        JsonObject answer = userProfile(user, null, true, true, true);
        answer.remove("scenario");
        return answer;
    }

    private Object updateProfile(JsonObject b) {
        copyInto(b, user(str(b, "app_install_id"), str(b, "user_id")).profile);
        return 200;
    }

    private Object updateSettings(JsonObject b, boolean shared) {
        User user = user(str(b, "app_install_id"), str(b, "user_id"));
        if (b.has("data") && b.get("data").isJsonObject()) {
            copyInto(b.getAsJsonObject("data"), shared ? user.sharedSettings : user.privateSettings);
        }
        if (shared) {
            user.sharedUpdatedAt = System.currentTimeMillis();
        } else {
            user.privateUpdatedAt = System.currentTimeMillis();
        }
        return 200;
    }

    private Object setTags(JsonObject b) {
        User user = user(str(b, "app_install_id"), str(b, "user_id"));
        user.tags = b.has("tags") && b.get("tags").isJsonArray() ? b.getAsJsonArray("tags") : new JsonArray();
        return 200;
    }

    private JsonObject userProfile(User user, Account caller, boolean subs, boolean shared, boolean priv) {
        JsonObject info = obj("user_id", user.userId, "app_install_id", user.appInstallId, "tags", user.tags.deepCopy(),
                "shared_settings_last_updated_at", user.sharedUpdatedAt, "private_settings_last_updated_at", user.privateUpdatedAt);
        JsonObject answer = obj("user_info", info);
        if (subs) {
            JsonArray list = new JsonArray();
            for (Sub sub : subscriptions.values()) {
                if (visibleToUser(sub, user, caller)) {
                    list.add(subscriptionJson(sub));
                }
            }
            answer.add("subscriptions", list);
        }
        if (shared) {
            answer.add("shared_settings", user.sharedSettings.deepCopy());
        }
        if (priv) {
            answer.add("private_settings", user.privateSettings.deepCopy());
        }
        return answer;
    }

    private boolean visibleToUser(Sub sub, User user, Account caller) {
        return sub.msisdn == null || (user != null && sub.userIds.contains(user.userId))
                || (caller != null && visibleToAccount(sub, caller));
    }

    private JsonObject profile(Account caller, Map<String, String> q) {
        String filter = q.containsKey("q") ? q.get("q") : "all";
        User user = user(q.get("app_install_id"), null);
        JsonObject answer = new JsonObject();
        if (!filter.startsWith("account_")) {
            boolean all = filter.equals("all") || filter.equals("user_all");
            answer.add("user_profile", userProfile(user, caller, all || filter.equals("user_subscriptions"),
                    all || filter.equals("shared_settings"), all || filter.equals("private_settings")));
        }
        if (filter.startsWith("account_") || (filter.equals("all") && caller != null)) {
            answer.add("account_profile", caller == null ? obj("operation_status", "ERROR_INVALID_TOKEN")
                    : obj("operation_status", "SUCCESS", "account_profile", accountProfile(caller)));
        }
        return answer;
    }

    private JsonObject validateInstall(Map<String, String> q) {
        User user = usersByInstall.get(q.get("app_install_id"));
        if (user != null && user.userId != null && !user.userId.equals(q.get("user_id"))) {
            return obj("status", 2, "fixed_user_id", user.userId);
        }
        return obj("status", 1);
    }

    // ---------------------------------------------------------------- subscriptions

    private Sub newSub(String sku, int platform) {
        Sub sub = new Sub();
        sub.id = nextSubscriptionId++;
        sub.sku = sku;
        sub.platform = platform;
        subscriptions.put(sub.id, sub);
        return sub;
    }

    private static JsonObject subscriptionJson(Sub sub) {
        return obj("id", sub.id, "sku", sub.sku, "external_transaction_id", "standin-" + sub.id,
                "subscription_platform", sub.platform, "subscription_status", sub.status,
                "created_as_trial", false, "trial_duration_in_days", 0, "activated_at", sub.activatedAt / 1000);
    }

    /** Unpaid: only a subscription a test made active (and this user may see) registers or restores. */
    private JsonObject registerSubscription(JsonObject b, boolean restore) {
        User user = user(str(b, "app_install_id"), str(b, "user_id"));
        for (Sub sub : subscriptions.values()) {
            if (sub.status == ACTIVE && sub.sku.equals(str(b, "sku")) && visibleToUser(sub, user, null)) {
                sub.userIds.add(user.userId);
                return obj("operation_status", restore ? 2 : 1, "subscription", subscriptionJson(sub));
            }
        }
        return obj("operation_status", 3);
    }

    private Object syncSubscription(JsonObject b) {
        Sub sub = b.has("subscription_id") ? subscriptions.get(b.get("subscription_id").getAsLong()) : null;
        return sub == null ? (Object) 404 : obj("subscription", subscriptionJson(sub));
    }

    // ---------------------------------------------------------------- carrier billing, proxy, gift card

    private JsonObject sbsAuth(JsonObject b) {
        if (!b.has("msisdn")) {
            return obj("status", "INVALID_PARAMETER", "message", "msisdn is required");
        }
        if (b.has("carrier_id") && b.get("carrier_id").getAsLong() != CARRIER_ID) {
            return obj("status", "UNSUPPORTED_CARRIER", "message", "Carrier not configured");
        }
        pincodes.put(b.get("msisdn").getAsLong(), newPincode());
        return obj("status", "PINCODE_SENT_SUCCESSFULLY", "message", "Pincode sent by SMS");
    }

    private JsonObject sbsSubscribe(JsonObject b) {
        if (!b.has("msisdn")) {
            return obj("status", "INVALID_PARAMETER", "message", "msisdn is required");
        }
        long msisdn = b.get("msisdn").getAsLong();
        String sent = pincodes.get(msisdn);
        if (b.has("skip_auth") && b.get("skip_auth").getAsBoolean()) {
            return obj("status", "CANT_SKIP_AUTH", "message", "Authentication is required");
        }
        if (sent == null) {
            return obj("status", "NO_PINCODE_FOUND", "message", "No pincode was sent to this msisdn");
        }
        if (!sent.equals(str(b, "pincode"))) {
            return obj("status", "INVALID_PINCODE", "message", "Invalid pincode");
        }
        pincodes.remove(msisdn);
        Sub sub = activeSubOf(msisdn, str(b, "sku"));
        if (sub != null) {
            sub.userIds.add(user(str(b, "app_install_id"), str(b, "user_id")).userId);
            return obj("status", "SUBSCRIPTION_RESTORED", "message", "Subscription " + sub.id + " restored");
        }
        boolean restore = "RESTORE".equals(str(b, "method"));
        return restore ? obj("status", "NO_SUBSCRIPTION_FOUND", "message", "No active subscription for this msisdn")
                : obj("status", "NO_SUFFICIENT_CREDIT", "message", "The carrier did not bill this msisdn");
    }

    private Sub activeSubOf(Long msisdn, String sku) {
        for (Sub sub : subscriptions.values()) {
            if (sub.status == ACTIVE && msisdn != null && msisdn.equals(sub.msisdn)
                    && (sku == null || sku.isEmpty() || sku.equals(sub.sku))) {
                return sub;
            }
        }
        return null;
    }

    private JsonObject detectCarrier(JsonObject b) {
        Long carrier = b.has("msisdn") ? carriersByMsisdn.get(b.get("msisdn").getAsLong()) : null;
        if (carrier == null) {
            return obj("status", "NOT_FOUND", "description", "Carrier not detected for this msisdn");
        }
        return obj("status", "SUCCESS", "carrier_id", carrier, "carrier_name", carrier == CARRIER_ID ? "Stand-in Carrier" : "Carrier " + carrier);
    }

    /** The carrier's proxy knows the number from the header the mobile network adds, or from its state. */
    private JsonObject phoneNumber(HttpExchange ex, JsonObject b) {
        String header = ex.getRequestHeaders().getFirst("X-Msisdn");
        Long msisdn = header != null ? Long.valueOf(header) : networkMsisdn;
        Long carrier = msisdn == null ? null : carriersByMsisdn.get(msisdn);
        if (msisdn == null || (b.has("carrier_id") && carrier != null && b.get("carrier_id").getAsLong() != carrier)) {
            return obj("status", "NOT_FOUND", "message", "No msisdn on this connection");
        }
        return obj("status", "SUCCESS", "phone_number", msisdn);
    }

    private JsonObject redeemGiftCard(JsonObject b) {
        String code = str(b, "gift_card_code");
        if (code == null || code.isEmpty()) {
            return obj("status", 2, "message", "gift_card_code is required");
        }
        if (redeemedGiftCards.contains(code)) {
            return obj("status", 8, "message", "Gift card already redeemed");
        }
        if (!giftCards.containsKey(code)) {
            return obj("status", 3, "message", "Invalid gift card");
        }
        Sub sub = redeem(code, user(str(b, "app_install_id"), str(b, "user_id")));
        String uuid = str(b, "account_uuid");
        Account account = null;
        for (Account a : accountsByCredential.values()) {
            if (a.uuid.toString().equals(uuid)) {
                account = a;
            }
        }
        if (account != null) {
            sub.account = account.uuid;
        }
        return obj("status", uuid != null && account == null ? 1 : 0, "message", "Gift card redeemed", "subscription", subscriptionJson(sub));
    }

    private Sub redeem(String code, User user) {
        redeemedGiftCards.add(code);
        Sub sub = newSub(giftCards.get(code), PLATFORM_GIFTCARD);
        sub.userIds.add(user.userId);
        return sub;
    }

    // ---------------------------------------------------------------- landing pages

    static class Html {
        final String page;

        Html(String page) {
            this.page = page;
        }
    }

    private static Html page(String title, String content, String onLoad) {
        return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>"
                + "<body" + (onLoad != null ? " onload=\"" + onLoad + "\"" : "") + "><h1>" + escape(title) + "</h1>" + content
                + "</body></html>");
    }

    private static String form(String action, Map<String, String> q, String fields, String button, String cancel) {
        StringBuilder hidden = new StringBuilder();
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (!e.getKey().equals("step")) {
                hidden.append("<input type=\"hidden\" name=\"").append(escape(e.getKey())).append("\" value=\"")
                        .append(escape(e.getValue())).append("\">");
            }
        }
        return "<form method=\"post\" action=\"" + action + "\">" + hidden + fields
                + "<input type=\"hidden\" name=\"step\" value=\"confirm\"><button type=\"submit\">" + button + "</button></form>"
                + "<button onclick=\"" + cancel + "\">Cancel</button>";
    }

    private static final String DONE = "Android.onSubscriptionSuccess()", FAILED = "Android.onSubscriptionFailed()";

    /**
     * lp_url: the carrier cannot bill in the stand-in, so only a subscription a test made active
     * confirms. A number it subscribes gets its MSISDN account, when it has none.
     */
    private Html subscribePage(Map<String, String> q) {
        if (!"confirm".equals(q.get("step"))) {
            return page("Subscribe to " + q.get("s"), "<p>Phone number: " + escape(q.get("m")) + "</p>"
                    + form("/pages/subscribe", q, "", "Subscribe", FAILED), null);
        }
        Long msisdn = parseLong(q.get("m"));
        if (activeSubOf(msisdn, q.get("s")) != null && findAccount(MSISDN_PIN, String.valueOf(msisdn)) == null) {
            newAccount(MSISDN_PIN, String.valueOf(msisdn));
        }
        return confirmHeld(q, "Subscription active", "Payment not authorised by the carrier");
    }

    private Html restorePage(Map<String, String> q) {
        if (!"confirm".equals(q.get("step"))) {
            return page("Restore subscription", "<p>Phone number: " + escape(q.get("m")) + "</p>"
                    + form("/pages/restore", q, "", "Restore", FAILED), null);
        }
        return confirmHeld(q, "Subscription restored", "No active subscription for this number");
    }

    private Html confirmHeld(Map<String, String> q, String success, String failure) {
        Sub sub = activeSubOf(parseLong(q.get("m")), q.get("s"));
        if (sub == null) {
            return page(failure, "", FAILED);
        }
        sub.userIds.add(user(q.get("i"), q.get("u")).userId);
        return page(success, "", DONE);
    }

    private Html giftCardPage(Map<String, String> q) {
        if (!"confirm".equals(q.get("step"))) {
            return page("Redeem gift card", form("/pages/giftcard", q,
                    "<input type=\"text\" name=\"code\" placeholder=\"XXX-XXX-XXX\">", "Redeem", FAILED), null);
        }
        String code = q.get("code");
        if (code == null || !giftCards.containsKey(code) || redeemedGiftCards.contains(code)) {
            return page("Invalid gift card", "", FAILED);
        }
        redeem(code, user(q.get("i"), q.get("u")));
        return page("Gift card redeemed", "", DONE);
    }

    /** unsubscribe_url is loaded without parameters, so the page asks for the number. */
    private Html unsubscribePage(Map<String, String> q) {
        if (!"confirm".equals(q.get("step"))) {
            return page("Cancel subscription", form("/pages/unsubscribe", q,
                    "<input type=\"tel\" name=\"m\" placeholder=\"msisdn\">", "Cancel subscription", "Android.onUnSubscriptionFailed()"), null);
        }
        Long msisdn = parseLong(q.get("m"));
        Sub sub = activeSubOf(msisdn, null);
        if (sub == null) {
            return page("No subscription to cancel", "", "Android.onUnSubscriptionFailed()");
        }
        sub.status = CANCELLED;
        return page("Subscription cancelled", "", "Android.onUnSubscriptionSuccess()");
    }

    // ---------------------------------------------------------------- helpers

    private String newPincode() {
        return String.format("%04d", random.nextInt(10000));
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        byte[] raw = readAll(ex.getRequestBody());
        boolean gzip = "gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))
                || (raw.length > 2 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b);
        return gzip ? readAll(new GZIPInputStream(new ByteArrayInputStream(raw))) : raw;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return map;
    }

    private static void copyInto(JsonObject from, JsonObject to) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            to.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    private static JsonObject status(String field, String value) {
        return obj(field, value);
    }

    /** Builds a JSON object from name/value pairs; null values are left out. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            String k = (String) pairs[i];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else if (v != null) {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    private static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement item : items) {
            a.add(item);
        }
        return a;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e instanceof JsonNull ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        return e == null || e instanceof JsonNull ? fallback : e.getAsInt();
    }

    private static Long parseLong(String s) {
        try {
            return s == null ? null : Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
