/*
 * Stores two MediaInfo values, one for the install and one for the session, as JSON strings in the
 * "kiwi_local_preferences" file. Each is kept under its enum constant's name. The getters parse
 * the stored string on every call and return null when nothing was saved.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.JsonUtils;

public class MediaInfoStorage {
    /**
     * The constant names double as preference keys, so renaming one loses access to its stored
     * value.
     */
    public enum MediaInfoKey {
        INSTALL_MEDIA_INFO,
        SESSION_MEDIA_INFO,
    }

    private final Context context;
    private final SharedPreferences preferences;

    public MediaInfoStorage(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("kiwi_local_preferences", Context.MODE_PRIVATE);
    }

    public MediaInfo getInstallMediaInfo() {
        String strValue = preferences.getString(MediaInfoKey.INSTALL_MEDIA_INFO.name(), null);
        // When no string is stored, the result is null and the reader is not called.
        return strValue != null ? JsonUtils.readValue(strValue, MediaInfo.class) : null;
    }

    public MediaInfo getSessionMediaInfo() {
        String strValue = preferences.getString(MediaInfoKey.SESSION_MEDIA_INFO.name(), null);
        return strValue != null ? JsonUtils.readValue(strValue, MediaInfo.class) : null;
    }

    public void saveInstallMediaInfo(MediaInfo mediaInfo) {
        // If serialization yields null, putString with null removes the key, so the getter returns
        // null afterward.
        String strValue = JsonUtils.writeValueAsString(mediaInfo);
        preferences.edit().putString(MediaInfoKey.INSTALL_MEDIA_INFO.name(), strValue).apply();
    }

    public void saveSessionMediaInfo(MediaInfo mediaInfo) {
        String strValue = JsonUtils.writeValueAsString(mediaInfo);
        preferences.edit().putString(MediaInfoKey.SESSION_MEDIA_INFO.name(), strValue).apply();
    }
}
