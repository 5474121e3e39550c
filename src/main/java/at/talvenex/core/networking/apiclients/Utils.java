package at.talvenex.core.networking.apiclients;

import java.util.List;

import retrofit.client.Header;

public class Utils {

    /**
     * Extract header value from a given {@link java.util.List} of {@link retrofit.client.Header} elements
     *
     * @param headers    {@link java.util.List} of {@link retrofit.client.Header} items
     * @param headerName Name of the {@link retrofit.client.Header} that is relevant
     * @return Value of {@link retrofit.client.Header} if it can be found or if not {@code null}
     */
    public static String getHeader(List<Header> headers, String headerName) {
        // headers must not be null. Names compare case-insensitively, the first match wins, and
        // null means the header is absent.
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase(headerName)) {
                return header.getValue();
            }
        }
        return null;
    }
}
