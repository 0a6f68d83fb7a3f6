/*
 * Pulls campaign attribution out of a push intent. The payload extra holds a JSON object of
 * strings, and a MediaInfo is built from its campaign id and network. Returns null when the
 * payload is missing or blank, when parsing yields null, or when the campaign id is blank.
 */
package app.billing;

import android.content.Intent;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.JsonUtils;

import java.util.Map;
import org.codehaus.jackson.type.TypeReference;

public class MediaInfoParser {

    /**
     * Shared type token that tells the JSON reader to produce a String-to-String map.
     */
    private static TypeReference<Map<String, String>> mapTypeReference = new TypeReference<Map<String, String>>() {};

    public static MediaInfo parseMediaInfo(Intent intent) {
        String encodedCampaignData = intent.getStringExtra(PushExtraKey.KIWI_PAYLOAD_EXTRA.getValue());

        Map<String, String> campaignData;

        // The assignment inside the condition parses only after the blank check passes.
        if (encodedCampaignData != null && !encodedCampaignData.trim().isEmpty() &&
                (campaignData = JsonUtils.readValue(encodedCampaignData, mapTypeReference)) != null) {

            String campaignId = campaignData.get(PushExtraKey.CAMPAIGN_ID.getValue());
            // The network may be absent and is then passed on as null.
            String campaignNetwork = campaignData.get(PushExtraKey.CAMPAIGN_NETWORK.getValue());

            if (campaignId != null && !campaignId.trim().isEmpty()) {
                return new MediaInfo().withCampaignId(campaignId).withCampaignNetwork(campaignNetwork);
            }
        }

        return null;
    }
}
