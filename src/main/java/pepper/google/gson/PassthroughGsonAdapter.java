/*
 * Adapter that hands every read and write to the wrapped adapter unchanged; subclasses can use
 * mDelegate and override only one direction.
 */
package pepper.google.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class PassthroughGsonAdapter<T> extends TypeAdapter<T> {
    /**
     * Protected so subclasses can call the wrapped adapter around their own logic.
     */
    protected final TypeAdapter<T> mDelegate;

    public PassthroughGsonAdapter(final TypeAdapter<T> pDelegate) {
        mDelegate = pDelegate;
    }

    @Override
    public T read(JsonReader pJsonReader) throws IOException {
        return mDelegate.read(pJsonReader);
    }

    @Override
    public void write(JsonWriter pJsonWriter, T pObject) throws IOException {
        mDelegate.write(pJsonWriter, pObject);
    }
}
