package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.FetchInformationListener;
import com.drabeza.kiwi.sdk.api.model.FetchPrivateSettingsListener;
import com.drabeza.kiwi.sdk.api.model.FetchScenarioListener;
import com.drabeza.kiwi.sdk.api.model.FetchSharedSettingsListener;
import com.drabeza.kiwi.sdk.api.model.PrivateSettings;
import com.drabeza.kiwi.sdk.api.model.Scenario;
import com.drabeza.kiwi.sdk.api.model.SharedSettings;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.Set;
import java.util.concurrent.Future;

/**
 * The user of this installation: its information, scenario, shared and private settings and tags.
 * "retrieveLocal" methods read what is stored on the device; "fetch" methods ask the backend and
 * report to a listener.
 */
@Keep
public interface KiwiUserManagement {

  /**
   * @return the user information stored on the device
   */
  Future<UserInfo> retrieveLocalInformation();

  /**
   * Fetches the user information from the backend.
   *
   * @param listener receives the result
   * @return a Future completed when the fetch is done
   */
  Future<Void> fetchInformation(FetchInformationListener listener);

  /**
   * @return true when a scenario is stored on the device
   */
  boolean hasScenario();

  /**
   * @param language the scenario language
   * @return the scenario stored on the device
   */
  Future<Scenario> retrieveLocalScenario(String language);

  /**
   * Fetches the scenario from the backend.
   *
   * @param language the scenario language
   * @param listener receives the result
   * @return a Future completed when the fetch is done
   */
  Future<Void> fetchScenario(String language, FetchScenarioListener listener);

  /**
   * Uses a scenario embedded in the app's raw resources.
   *
   * @param scenarioId the scenario id
   * @param scenarioResourceId the raw resource id holding the scenario
   */
  void useEmbeddedScenario(Long scenarioId, int scenarioResourceId);

  /**
   * Uses a scenario given as text.
   *
   * @param scenarioId the scenario id
   * @param rawScenario the scenario content
   */
  void useEmbeddedScenario(Long scenarioId, String rawScenario);

  /**
   * @param namespace the settings namespace
   * @return the shared settings stored on the device
   */
  Future<SharedSettings> retrieveLocalSharedSettings(String namespace);

  /**
   * Fetches the shared settings from the backend.
   *
   * @param namespace the settings namespace
   * @param listener receives the result
   * @return a Future completed when the fetch is done
   */
  Future<Void> fetchSharedSettings(String namespace, FetchSharedSettingsListener listener);

  /**
   * @param namespace the settings namespace
   * @return the private settings stored on the device
   */
  Future<PrivateSettings> retrieveLocalPrivateSettings(String namespace);

  /**
   * Fetches the private settings from the backend.
   *
   * @param namespace the settings namespace
   * @param listener receives the result
   * @return a Future completed when the fetch is done
   */
  Future<Void> fetchPrivateSettings(String namespace, FetchPrivateSettingsListener listener);

  /**
   * Replaces the user's tags and sends them to the backend.
   *
   * @param tags the tags
   */
  void updateTags(Set<String> tags);

  /**
   * @return true once the installation was registered with the backend
   */
  boolean isInstalled();
}
