/*
 * Wraps a device id and a push token under one key named literally "Assistance.Push". Gson keeps
 * the dot as part of that single name, so nothing is nested under an Assistance object.
 */
package at.talvenex.baseassistance.backend.models.live_status;

import com.google.gson.annotations.SerializedName;

public class AssistanceLiveStatusPushInformationPostBody {
    @SerializedName("Assistance.Push")
    public Push push;

    @SuppressWarnings("unused")
    public AssistanceLiveStatusPushInformationPostBody(String deviceId, String pushToken) {
        this.push = new Push();
        this.push.device_id = deviceId;
        this.push.push_token = pushToken;
    }

    public static class Push {
        public String device_id;
        public String push_token;

    }
}
