// Stand-in for the public transport SDK (not served by any registry): core.app.data.RequestInfo, details of an answered request.
package core.app.data;

public class RequestInfo {
}
