package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

/**
 * Provides additional Account information to a {@link AccountProfile}
 */
@Keep
@KeepClassMemberNames
public class AccountInfo {

    /**
     * Every field may be null, and equals treats two nulls as equal.
     */
    private UUID accountUUID;
    private String identityPoolIdentifier;
    /**
     * Keyed by a numeric platform id as Long, not by the AuthenticationPlatform enum. The map is
     * stored by reference with no copy.
     */
    private Map<Long, Date> signUpDatesByPlatform;
    /**
     * Boxed so that an unset value stays distinct from zero.
     */
    private Long accountContextLastUpdatedAt;

    /**
     * Create an AccountInfo
     */
    public AccountInfo() {

    }

    /**
     * Get account unique universal identifier
     *
     * @return kiwi account UUID
     */
    public UUID getAccountUUID() {
        return accountUUID;
    }

    /**
     * Sets account unique universal identifier
     *
     * @param accountUUID kiwi account UUID
     */
    public void setAccountUUID(UUID accountUUID) {
        this.accountUUID = accountUUID;
    }

    /**
     * Gets identity pool identifier
     *
     * @return identity pool id
     */
    public String getIdentityPoolIdentifier() {
        return identityPoolIdentifier;
    }

    /**
     * Sets identity pool identifier
     *
     * @param identityPoolIdentifier identity pool id
     */
    public void setIdentityPoolIdentifier(String identityPoolIdentifier) {
        this.identityPoolIdentifier = identityPoolIdentifier;
    }

    /**
     * Gets the signup dates by platform. Maps a platform id to its signup date
     *
     * @return a map with the signup dates for a platform id
     */
    public Map<Long, Date> getSignUpDatesByPlatform() {
        return signUpDatesByPlatform;
    }

    /**
     * Sets the signup dates by platform. Maps a platform id to its signup date
     *
     * @param signUpDatesByPlatform
     */
    public void setSignUpDatesByPlatform(Map<Long, Date> signUpDatesByPlatform) {
        // Keeps the caller's map as is; later changes to it alter this object's equals and
        // hashCode.
        this.signUpDatesByPlatform = signUpDatesByPlatform;
    }

    /**
     * Get when the account context was last updated
     *
     * @return
     */
    public Long getAccountContextLastUpdatedAt() {
        return accountContextLastUpdatedAt;
    }

    /**
     * Set when the account context was last updated
     *
     * @param accountContextLastUpdatedAt
     */
    public void setAccountContextLastUpdatedAt(Long accountContextLastUpdatedAt) {
        this.accountContextLastUpdatedAt = accountContextLastUpdatedAt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // getClass equality, so subclass instances never compare equal to an AccountInfo.
        if (o != null && getClass() == o.getClass()) {
            AccountInfo that = (AccountInfo) o;

            // The map is compared by Map.equals, that is by its entries, and the Dates by value.
            return (accountUUID != null ? accountUUID.equals(that.accountUUID) : that.accountUUID == null)
                    && (identityPoolIdentifier != null ? identityPoolIdentifier.equals(that.identityPoolIdentifier) :
                    that.identityPoolIdentifier == null)
                    && (signUpDatesByPlatform != null ? signUpDatesByPlatform.equals(that.signUpDatesByPlatform) :
                    that.signUpDatesByPlatform == null)
                    && (accountContextLastUpdatedAt != null ?
                    accountContextLastUpdatedAt.equals(that.accountContextLastUpdatedAt) :
                    that.accountContextLastUpdatedAt == null);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Same fields and order as equals, with each null contributing 0.
        int result = (accountUUID != null ? accountUUID.hashCode() : 0);
        result = 31 * result + (identityPoolIdentifier != null ? identityPoolIdentifier.hashCode() : 0);
        result = 31 * result + (signUpDatesByPlatform != null ? signUpDatesByPlatform.hashCode() : 0);
        result = 31 * result + (accountContextLastUpdatedAt != null ? accountContextLastUpdatedAt.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AccountInfo{" +
                "accountUUID=" + accountUUID +
                ", identityPoolIdentifier='" + identityPoolIdentifier + '\'' +
                ", signUpDatesByPlatform=" + signUpDatesByPlatform +
                ", accountContextLastUpdatedAt=" + accountContextLastUpdatedAt +
                '}';
    }
}
