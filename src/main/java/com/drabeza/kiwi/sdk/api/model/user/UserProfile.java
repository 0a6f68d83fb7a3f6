package com.drabeza.kiwi.sdk.api.model.user;

import com.drabeza.kiwi.sdk.api.model.PrivateSettings;
import com.drabeza.kiwi.sdk.api.model.Scenario;
import com.drabeza.kiwi.sdk.api.model.SharedSettings;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.util.Map;
import java.util.Set;

import app.billing.ScenarioMap;
import app.billing.UserProfileManager;

/**
 * Representation of a user's profile.
 */
@Keep
@KeepClassMemberNames
public class UserProfile {

    /** User's identification */
    private UserInfo userInfo;

    /** Active subscriptions */
    private Set<Subscription> subscriptions;

    /** Global User's Scenario Map */
    private ScenarioMap scenarios;

    /** Shared settings based on project's namespaces */
    private Map<String, SharedSettings> sharedSettings;

    /** Private Settings based on project's namespaces */
    private Map<String, PrivateSettings> privateSettings;

    /**
     * Constructor.
     */
    public UserProfile(UserInfo userInfo,
                       Set<Subscription> subscriptions,
                       ScenarioMap scenarios,
                       Map<String, SharedSettings> sharedSettings,
                       Map<String, PrivateSettings> privateSettings) {
        this.userInfo = userInfo;
        this.subscriptions = subscriptions;
        this.scenarios = scenarios;
        this.sharedSettings = sharedSettings;
        this.privateSettings = privateSettings;
    }

    /**
     * User's Identification.
     *
     * @return User's Identification.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * User's active subscriptions.
     *
     * @return The subscriptions.
     */
    public Set<Subscription> getSubscriptions() {
        return subscriptions;
    }

    /**
     * Builds the Scenario requested by the user with the specified {@code language}.
     *
     * @return The specified Scenario.
     */
    public Scenario getScenario(final String language) {
        // A missing userInfo passes a null scenario id on rather than failing here.
        final Long scenarioId = (userInfo != null) ? userInfo.getScenarioId() : null;
        // Selection and language handling happen in UserProfileManager.buildScenario; this only
        // supplies the inputs.
        return UserProfileManager.buildScenario(language, scenarios, scenarioId);
    }

    /**
     * Returns the Shared Settings based on the {@code namespace}.
     *
     * @return The Shared Settings based that matches the {@code namespace}.
     */
    public SharedSettings getSharedSettings(final String namespace) {
        // Returns null for an unknown namespace, and throws NullPointerException if the map itself
        // was built as null.
        return sharedSettings.get(namespace);
    }

    /**
     * Returns the Private Settings based on the {@code namespace}.
     *
     * @return The Private Settings based that matches the {@code namespace}.
     */
    public PrivateSettings getPrivateSettings(final String namespace) {
        // Same rules as getSharedSettings: null for an unknown key, and an exception if the map is
        // null.
        return privateSettings.get(namespace);
    }
}
