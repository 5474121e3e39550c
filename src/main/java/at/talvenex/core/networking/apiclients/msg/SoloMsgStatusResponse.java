/*
 * Wraps a reply that has only a `_status` block and checks it with a null guard, so a missing
 * reply counts as not OK.
 */
package at.talvenex.core.networking.apiclients.msg;

public class SoloMsgStatusResponse {

    public MsgStatusGsonResponse _status;

    public static boolean isStatusCodeOK(SoloMsgStatusResponse statusResponse) {
        if (statusResponse == null)
            return false;

        return MsgStatusGsonResponse.isStatusCodeOK(statusResponse._status);
    }
}
