// Stand-in for the public transport SDK (not served by any registry): core.app.data.request.RequestError, a failed request.
package core.app.data.request;

public class RequestError {
    public final String message;

    public RequestError(String message) {
        this.message = message;
    }
}
