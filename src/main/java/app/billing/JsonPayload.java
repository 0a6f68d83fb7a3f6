/*
 * Wraps a string map and turns it into JSON with JsonUtils; a null map yields null instead of a
 * JSON string.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.JsonUtils;

import java.util.Map;

public class JsonPayload {

    private Map<String, String> payload;

    public JsonPayload withPayload(Map<String, String> payload) {
        this.payload = payload;
        return this;

    }

    public String toJson() {
        if (payload == null) {
            return null;
        } else {
            return JsonUtils.writeValueAsString(payload);
        }

    }

}
