package app.billing;

/**
 * This class represents a profile request, that is, what should be requested from a profile in order to fetch it. It
 * contains informations such as filter (all/user etc.) and "last_update_timestamp" of each aspect so that is can be
 * avoided new information is the same as a previously fetched one.
 */
public class ProfileRequest {

  private ProfileFilter filter;
  private String scenarioLastUpdatedAt;
  private String sharedSettingsLastUpdatedAt;
  private String privateSettingsLastUpdatedAt;
  private String accountContextLastUpdatedAt;

  /**
   * Builds a profile request according to the {@link ProfileFilter} and to specific last_updated_at informations about
   * each desired part of a profile.
   * 
   * @param filter to be used in a profile request. If null is provided, {@link ProfileFilter#ALL} is used.
   */
  public ProfileRequest(ProfileFilter filter) {
    // A null filter falls back to ALL, so getFilter never returns null and the URL builder can
    // call name() on it.
    this.filter = filter != null ? filter : ProfileFilter.ALL;
  }

  public String getScenarioLastUpdatedAt() {
    return this.scenarioLastUpdatedAt;
  }

  public ProfileFilter getFilter() {
    return this.filter;
  }

  public String getSharedSettingsLastUpdatedAt() {
    return this.sharedSettingsLastUpdatedAt;
  }

  public String getPrivateSettingsLastUpdatedAt() {
    return this.privateSettingsLastUpdatedAt;
  }

  public String getAccountContextLastUpdatedAt() {
    return this.accountContextLastUpdatedAt;
  }

  /**
   * A null value clears the timestamp, so the part is requested without a last-updated value; for
   * example 1500 is stored as "1500".
   */
  public ProfileRequest withScenarioLastUpdatedAt(Long value) {
    this.scenarioLastUpdatedAt = value != null ? String.valueOf(value) : null;
    return this;
  }

  public ProfileRequest withSharedSettingsLastUpdatedAt(Long value) {
    this.sharedSettingsLastUpdatedAt = value != null ? String.valueOf(value) : null;
    return this;
  }

  public ProfileRequest withPrivateSettingsLastUpdatedAt(Long value) {
    this.privateSettingsLastUpdatedAt = value != null ? String.valueOf(value) : null;
    return this;
  }

  public ProfileRequest withAccountContextLastUpdatedAt(Long value) {
    this.accountContextLastUpdatedAt = value != null ? String.valueOf(value) : null;
    return this;
  }

  @Override
  public String toString() {
    return "FetchProfileRequest{" + "profileFilter=" + filter + ", scenarioLastUpdatedAt='" + scenarioLastUpdatedAt + '\'' + ", sharedSettingsLastUpdatedAt='"
        + sharedSettingsLastUpdatedAt + '\'' + ", privateSettingsLastUpdatedAt='" + privateSettingsLastUpdatedAt + '\'' + ", accountContextLastUpdatedAt='"
        + accountContextLastUpdatedAt + '\'' + '}';
  }
}
