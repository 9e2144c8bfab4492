package app.net.gson;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.Reader;

import retrofit2.Converter;

/**
 * Reads a JSON response body into a value with Gson.
 */
public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    
    /**
     * The {@link Gson} parser used in this converter
     */
    public final Gson gson;
    
    /**
     * The {@link TypeAdapter} used in this converter
     */
    public final TypeAdapter<T> adapter;
    
    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }
    
    @Override
    public T convert(ResponseBody value) throws IOException {
        // Character stream of the body, cached on it and decoded with its charset (UTF-8 by default)
        Reader reader = value.charStream();
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            T result = adapter.read(jsonReader);
            // Trailing content after the first JSON value is rejected rather than silently
            // ignored.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // Closed on success and on every failure, including the unconsumed-document error
            // above.
            value.close();
        }
    }
}
