package app.net.gson;

import d.d.c.Gson;
import d.d.c.TypeAdapter;
import d.d.c.e0.JsonReader;
import d.d.c.e0.JsonToken;
import d.d.c.p;

import i.MediaType;
import i.ResponseBody;

import java.io.IOException;
import java.io.Reader;

import k.Converter;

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
        Reader reader = value.b;
        // Only the first call creates and stores the reader; later calls reuse it instead of
        // opening a second decoder over the same stream.
        if (reader == null) {
            MediaType contentType = value.contentType();
            reader = new ResponseBody.a_2(value.c(), contentType != null ? contentType.charset(i.j0.c_2.i_3) : i.j0.c_2.i_3);
            value.b = reader;
        }
        JsonReader jsonReader = new JsonReader(reader);
        jsonReader.d_5 = gson.j;
        try {
            T result = adapter.read(jsonReader);
            // Trailing content after the first JSON value is rejected rather than silently
            // ignored.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new p("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // Closed on success and on every failure, including the unconsumed-document error
            // above.
            value.close();
        }
    }
}
