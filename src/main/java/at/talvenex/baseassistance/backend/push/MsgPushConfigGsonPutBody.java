/*
 * Builds the request body that a PUT to the MSG push endpoint serializes with Gson. It is one
 * push_config object that always carries the device token. Depending on the constructor arguments,
 * it can also hold live status, vibs alert and connected car entries.
 */
package at.talvenex.baseassistance.backend.push;

import com.google.gson.annotations.SerializedName;

/**
 * Represent the gson output sent to the MSG endpoint for registering push for a device
 */
public class MsgPushConfigGsonPutBody {
    public PushConfig push_config;

    /**
     * Example: a null livestatusToken, vibsService true and ccService false give a push_config
     * holding the token and vibs.alert with subscribe true, while the live status and connected
     * car entries stay null.
     */
    public MsgPushConfigGsonPutBody(String regId, String livestatusToken, boolean vibsService, boolean ccService) {
        push_config = new PushConfig();
        push_config.token = regId;


        if (livestatusToken != null) {
            push_config.assistance_livestatus = new PushConfig.AssistanceLivestatus();
            push_config.assistance_livestatus.token = livestatusToken;
        }

        if (vibsService) {
            push_config.vibs_alert = new PushConfig.VibsAlert();
            push_config.vibs_alert.subscribe = true;
        }

        if (ccService) {
            push_config.connectedcar = new PushConfig.SmartConnectSubscription();
            push_config.connectedcar.subscribe = true;
        }
    }

    public static class PushConfig {
        public String token;
        /**
         * Dotted keys such as assistance.livestatus cannot be Java field names, so the annotation
         * maps them onto the underscore fields.
         */
        @SerializedName("assistance.livestatus")
        AssistanceLivestatus assistance_livestatus;
        @SerializedName("connectedcar")
        SmartConnectSubscription connectedcar;
        @SerializedName("vibs.alert")
        VibsAlert vibs_alert;

        public static class AssistanceLivestatus {
            public String token;
        }

        public static class SmartConnectSubscription {
            public Boolean subscribe;
        }

        public static class VibsAlert {
            public Boolean subscribe;
        }
    }
}
