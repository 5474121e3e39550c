/*
 * Maps a response's call_causes array into cause objects, each with a FAULT id, a title and a
 * call_method string. The id is what the request body sends as FAULT, and mCallCauses stays null
 * when the key is missing.
 */
package at.talvenex.baseassistance.backend.models.request_assistance;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CallCausesGsonResponse {
    @SerializedName("call_causes")
    public List<AssistanceCallCause> mCallCauses;

    public static class AssistanceCallCause {
        public static final String sCallMethodPhone = "call";
        public static final String sCallMethodText = "msg";

        @SerializedName("FAULT")
        public Integer mId;

        @SerializedName("title")
        public String mTitle;

        @SerializedName("call_method")
        public String mCallMethod;
    }
}
