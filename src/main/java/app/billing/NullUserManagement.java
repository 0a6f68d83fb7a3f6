package app.billing;

import com.drabeza.kiwi.sdk.api.KiwiUserManagement;
import com.drabeza.kiwi.sdk.api.model.FetchInformationListener;
import com.drabeza.kiwi.sdk.api.model.FetchPrivateSettingsListener;
import com.drabeza.kiwi.sdk.api.model.FetchScenarioListener;
import com.drabeza.kiwi.sdk.api.model.FetchSharedSettingsListener;
import com.drabeza.kiwi.sdk.api.model.PrivateSettings;
import com.drabeza.kiwi.sdk.api.model.Scenario;
import com.drabeza.kiwi.sdk.api.model.SharedSettings;
import com.drabeza.kiwi.sdk.api.model.UserInfo;

import java.util.Set;
import java.util.concurrent.Future;

public class NullUserManagement extends NullImplementation implements KiwiUserManagement {

    public NullUserManagement() {
        super("KiwiUserManagement");
    }

    @Override
    public Future<UserInfo> retrieveLocalInformation() {
        // Logged as localInformation, and the other retrieveLocal methods use the same pattern:
        // local plus the item name.
        logFailure("localInformation");
        // Returns a new default UserInfo each call, not a shared one.
        return CompletedFutures.completed(UserInfo.class, new UserInfo());
    }

    @Override
    public Future<Void> fetchInformation(FetchInformationListener listener) {
        logFailure("fetchInformation");
        return CompletedFutures.completed(Void.class, null);
    }

    @Override
    public boolean hasScenario() {
        logFailure("hasScenario");
        // False, so code that waits for a scenario treats none as loaded.
        return false;
    }

    @Override
    public Future<Scenario> retrieveLocalScenario(String language) {
        logFailure("localScenario");
        // The language is ignored; the Scenario is a new default object.
        return CompletedFutures.completed(Scenario.class, new Scenario());
    }

    @Override
    public Future<Void> fetchScenario(String language, FetchScenarioListener listener) {
        logFailure("fetchScenario");
        return CompletedFutures.completed(Void.class, null);
    }

    @Override
    public void useEmbeddedScenario(Long scenarioId, int scenarioResourceId) {
        // Both overloads log under the same label, so logs cannot tell them apart.
        logFailure("useEmbeddedScenario");
    }

    @Override
    public void useEmbeddedScenario(Long scenarioId, String rawScenario) {
        logFailure("useEmbeddedScenario");
    }

    @Override
    public Future<SharedSettings> retrieveLocalSharedSettings(String namespace) {
        logFailure("localSharedSettings");
        // The namespace is ignored; each call returns a new default object.
        return CompletedFutures.completed(SharedSettings.class, new SharedSettings());
    }

    @Override
    public Future<Void> fetchSharedSettings(String namespace, FetchSharedSettingsListener listener) {
        logFailure("fetchSharedSettings");
        return CompletedFutures.completed(Void.class, null);
    }

    @Override
    public Future<PrivateSettings> retrieveLocalPrivateSettings(String namespace) {
        logFailure("localPrivateSettings");
        // A plain PrivateSettings, not NullPrivateSettings, so its inherited save logic is
        // unchanged.
        return CompletedFutures.completed(PrivateSettings.class, new PrivateSettings());
    }

    @Override
    public Future<Void> fetchPrivateSettings(String namespace, FetchPrivateSettingsListener listener) {
        logFailure("fetchPrivateSettings");
        return CompletedFutures.completed(Void.class, null);
    }

    @Override
    public void updateTags(Set<String> tags) {
        // Logged as tags; the set is not stored.
        logFailure("tags");
    }

    @Override
    public boolean isInstalled() {
        logFailure("isInstalled");
        // False for every call.
        return false;
    }
}
