// Stand-in for the public transport SDK (not served by any registry): shared.app.data.request.RequestParams, a stored request; serialize/deserialize keep the concrete class.
package shared.app.data.request;

import com.google.gson.Gson;

import java.io.Serializable;

public class RequestParams implements Serializable {
    private static final Gson GSON = new Gson();

    public String serialize(int flags) {
        return getClass().getName() + "\n" + GSON.toJson(this);
    }

    public static <T extends RequestParams> T deserialize(Class<T> type, String data) {
        if (data == null) {
            return null;
        }
        int split = data.indexOf('\n');
        Class<?> stored = type;
        try {
            Class<?> named = Class.forName(data.substring(0, split));
            if (type.isAssignableFrom(named)) {
                stored = named;
            }
        } catch (ClassNotFoundException | StringIndexOutOfBoundsException e) {
            split = -1;
        }
        return type.cast(GSON.fromJson(data.substring(split + 1), stored));
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && serialize(0).equals(((RequestParams) obj).serialize(0));
    }

    @Override
    public int hashCode() {
        return serialize(0).hashCode();
    }
}
