/*
 * Lets a type pick its own Gson adapter through a DefaultGsonFactoryDelegate annotation on its raw
 * class. FACTORY reads the annotation, creates the named delegate class by reflection and passes
 * itself along, so the delegate can look up the adapter Gson would otherwise use.
 */
package pepper.google.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.zalroto.android.pepper.Log;

public interface GsonFactoryDelegate {
    <T> TypeAdapter<T> create(Gson pGson, TypeToken<T> pTypeToken, TypeAdapterFactory pFactory);

    TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson pGson, TypeToken<T> pTypeToken) {
            //noinspection unchecked
            final DefaultGsonFactoryDelegate defaultFactoryDelegate = pTypeToken.getRawType().getAnnotation(DefaultGsonFactoryDelegate.class);
            // Returning null tells Gson this factory does not handle the type, so the next
            // registered factory is tried.
            if(defaultFactoryDelegate == null) {
                return null;
            }
            final Class<? extends GsonFactoryDelegate> factoryDelegateClass = defaultFactoryDelegate.value();
            try {
                // newInstance needs an accessible no-argument constructor; if creation fails, the
                // error is logged and the type falls back to other factories.
                final GsonFactoryDelegate delegation = factoryDelegateClass.newInstance();
                // Passing this lets the delegate call getDelegateAdapter and skip past FACTORY, so
                // the lookup does not come back to FACTORY and call it again.
                return delegation.<T>create(pGson, pTypeToken, this);
            } catch(InstantiationException e) {
                Log.e(this, e);
                return null;
            } catch(IllegalAccessException e) {
                Log.e(this, e);
                return null;
            }
        }

    };
}
