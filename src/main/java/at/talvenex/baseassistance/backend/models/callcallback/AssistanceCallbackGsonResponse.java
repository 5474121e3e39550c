/*
 * Declares no members, so a JSON body mapped onto it keeps none of its content.
 */
package at.talvenex.baseassistance.backend.models.callcallback;

public class AssistanceCallbackGsonResponse {
}
