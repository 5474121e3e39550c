/*
 * Delegate for the DefaultGsonFactoryDelegate annotation that wraps Gson's normal adapter for the
 * type in a PassthroughGsonAdapter.
 */
package pepper.google.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class PassthroughGsonFactoryDelegate implements GsonFactoryDelegate {
    @Override
    public <T> TypeAdapter<T> create(final Gson pGson, final TypeToken<T> pTypeToken, TypeAdapterFactory pFactory) {
        // Passing pFactory makes Gson return the adapter that comes after the annotation factory.
        final TypeAdapter<T> delegate = pGson.getDelegateAdapter(pFactory, pTypeToken);
        return new PassthroughGsonAdapter<T>(delegate);
    }
}
