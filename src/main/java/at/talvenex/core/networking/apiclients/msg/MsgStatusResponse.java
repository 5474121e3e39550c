/*
 * Turns the Gson status block into enum values plus the title and message strings.
 * createStatusResponseFromGson() is the entry point, and the parsing helpers match exact
 * lower-case strings.
 */
package at.talvenex.core.networking.apiclients.msg;

/**
 * Parsed status codes of an msg response.
 */
public class MsgStatusResponse {

    /**
     * Returns null for a null input, so callers must check before reading any code.
     */
    public static MsgStatusResponse createStatusResponseFromGson(final MsgStatusGsonResponse msgStatusGsonResponse) {

        if (msgStatusGsonResponse == null) {
            return null;
        } else {
            final MsgStatusResponse msgStatusResponse = new MsgStatusResponse();
            msgStatusResponse.mCode = parseCodeFromString(msgStatusGsonResponse.code);
            msgStatusResponse.mAuthenticationCode = parseAutheticationCode(msgStatusGsonResponse.auth);
            msgStatusResponse.mCodeTitle = msgStatusGsonResponse.code_title;
            msgStatusResponse.mCodeMessage = msgStatusGsonResponse.code_message;

            return msgStatusResponse;
        }
    }

    public MsgStatusResponse() {
    }

    public AuthenticationCode getAuthenticationCode() {
        return mAuthenticationCode;
    }

    public Code getCode() {
        return mCode;
    }

    public String getCodeMessage() {
        return mCodeMessage;
    }

    public String getCodeTitle() {
        return mCodeTitle;
    }

    protected AuthenticationCode mAuthenticationCode;

    protected Code mCode;

    protected String mCodeMessage;

    protected String mCodeTitle;

    public static enum Code {
        OK, FAILED, MAINTENANCE, CLIENT_OUTDATED, UNKNOW;
    }

    public static enum AuthenticationCode {
        OK, FAILED, NEGLECTED;
    }

    /**
     * Matching is case-sensitive: null or "ok" gives OK, while "OK" gives UNKNOW.
     * MsgStatusGsonResponse.isStatusCodeOK compares ignoring case, so the two can disagree on such
     * input.
     */
    private static Code parseCodeFromString(final String code) {

        if ((code == null) || (code.equals("ok"))) {
            return Code.OK;
        } else if (code.equals("failed")) {
            return Code.FAILED;
        } else if (code.equals("maintenance")) {
            return Code.MAINTENANCE;
        } else if (code.equals("client_outdated")) {
            return Code.CLIENT_OUTDATED;
        } else {
            return Code.UNKNOW;
        }
    }

    /**
     * A missing auth value counts as NEGLECTED, but an unrecognised one returns null, so
     * getAuthenticationCode() can return null.
     */
    private static AuthenticationCode parseAutheticationCode(String authCode) {

        if ((authCode == null) || (authCode.equals("neglected"))) {
            return AuthenticationCode.NEGLECTED;
        } else if (authCode.equals("ok")) {
            return AuthenticationCode.OK;
        } else if (authCode.equals("failed")) {
            return AuthenticationCode.FAILED;
        } else {
            return null;
        }
    }
}
