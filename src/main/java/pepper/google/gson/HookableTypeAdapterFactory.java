/*
 * Wraps Gson's normal adapter for chosen types with callbacks around reading and writing. Hooks
 * are registered per Type before the Gson instance is built from this factory. create looks up the
 * hook for the requested type, takes the adapter Gson would use without this factory, and wraps it
 * only when a hook exists.
 */
package pepper.google.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class HookableTypeAdapterFactory implements TypeAdapterFactory {
    /**
     * Callbacks default to no-ops, so a subclass overrides only the ones it needs.
     */
    public abstract static class Hook<T> {
        protected void beforeRead(JsonReader pReader) {
        }

        protected void onWrite(JsonWriter pWriter, T pInstance) {
        }

        protected T afterRead(T pInstance) {
            return pInstance;
        }
    }

    /**
     * Keyed by the exact Type, so a parameterized type such as List<String> needs its own entry
     * separate from List; a second registration for the same type replaces the first.
     */
    private final Map<Type, Hook<?>> mHooks = new HashMap<Type, Hook<?>>();

    public <T> HookableTypeAdapterFactory setHookForType(final Type pType, final Hook<T> pHook) {
        mHooks.put(pType, pHook);
        return this;
    }

    @Override
    public <T> TypeAdapter<T> create(final Gson pGson, final TypeToken<T> pTypeToken) {
        //noinspection unchecked
        final Hook<T> hook = (Hook<T>) mHooks.get(pTypeToken.getType());
        // The delegate skips this factory, so the wrapper's own calls do not come back into it.
        final TypeAdapter<T> delegate = pGson.getDelegateAdapter(this, pTypeToken);
        if(hook != null) {
            return new HookTypeAdapter<T>(delegate, hook);
        } else {
            return delegate;
        }
    }

    private static class HookTypeAdapter<T> extends TypeAdapter<T> {
        private final TypeAdapter<T> mDelegate;
        private final Hook<T> mHook;

        public HookTypeAdapter(final TypeAdapter<T> pDelegate, final Hook<T> pHook) {
            mDelegate = pDelegate;
            mHook = pHook;
        }

        @Override
        public void write(final JsonWriter pOut, final T pValue) throws IOException {
            // onWrite runs before the delegate writes the value, with the same writer.
            mHook.onWrite(pOut, pValue);
            mDelegate.write(pOut, pValue);
        }

        @Override
        public T read(final JsonReader pIn) throws IOException {
            // beforeRead sees the reader before the delegate consumes the value, and afterRead may
            // return a different object than the one that was read.
            mHook.beforeRead(pIn);
            final T obj = mDelegate.read(pIn);
            return mHook.afterRead(obj);
        }
    }
}
