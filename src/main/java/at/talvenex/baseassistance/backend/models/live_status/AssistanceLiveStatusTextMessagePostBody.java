/*
 * Wraps a text in a user_text object, giving a body shaped as user_text containing text when field
 * names are used as keys.
 */
package at.talvenex.baseassistance.backend.models.live_status;

@SuppressWarnings("unused")
public class AssistanceLiveStatusTextMessagePostBody {
    public UserText user_text;

    public AssistanceLiveStatusTextMessagePostBody(String text) {
        this.user_text = new UserText();
        this.user_text.text = text;
    }

    public static class UserText{
        public String text;
    }
}
