/*
 * Gson request body that nests the push token under push_config.
 */
package at.talvenex.android.backend.engines.push;

import com.google.gson.annotations.SerializedName;

public class MsgPushConfigGsonPutBody
{
	public PushConfig push_config;

	public MsgPushConfigGsonPutBody(String token, String livestatusToken)
	{
		push_config =new PushConfig();
		push_config.token =token;

		// With no livestatus token the nested object stays null, so default Gson output drops the
		// "assistance.livestatus" key.
		if (livestatusToken != null)
		{
			push_config.assistance_livestatus =new PushConfig.AssistanceLivestatus();
			push_config.assistance_livestatus.token =livestatusToken;
		}
	}

	public static class PushConfig
	{
		public String token;

		/**
		 * The dotted JSON key cannot be a Java field name, so SerializedName maps it.
		 */
		@SerializedName("assistance.livestatus")
		AssistanceLivestatus assistance_livestatus;

		public static class AssistanceLivestatus
		{
			public String token;
		}
	}
}
