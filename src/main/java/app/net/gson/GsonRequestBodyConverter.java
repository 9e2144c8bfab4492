/*
 * Serializes a value with the given adapter into an in-memory buffer as UTF-8 JSON, then wraps
 * those bytes in a request body tagged as JSON; the Gson instance only supplies the writer's
 * settings.
 */
package app.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import retrofit2.Converter;

/**
 * Writes a value as a UTF-8 JSON request body.
 */
public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    
    public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    
    /**
     * The {@link Gson} parser used in this converter
     */
    public final Gson gson;
    
    /**
     * The {@link TypeAdapter} used in this converter
     */
    public final TypeAdapter<T> adapter;
    
    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }
    
    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing also closes the OutputStreamWriter, flushing its buffered characters into
        // buffer; without it the bytes read below could lack the end of the JSON.
        jsonWriter.close();
        // readByteString drains the buffer, so the body holds a copy of exactly the bytes written.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
