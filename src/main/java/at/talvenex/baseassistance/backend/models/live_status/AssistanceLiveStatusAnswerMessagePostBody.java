/*
 * Builds a body whose single Answer key wraps a question element id and a reply text. Only the
 * wrapper has @SerializedName, so the inner keys are the field names question_element_id and text,
 * with nulls stored as given.
 */
package at.talvenex.baseassistance.backend.models.live_status;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class AssistanceLiveStatusAnswerMessagePostBody {
    @SerializedName("Answer")
    public Answer answer;

    public AssistanceLiveStatusAnswerMessagePostBody(String questionElementId, String text) {
        this.answer = new Answer();
        this.answer.question_element_id = questionElementId;
        this.answer.text = text;
    }

    public static class Answer {
        public String question_element_id;
        public String text;
    }
}
