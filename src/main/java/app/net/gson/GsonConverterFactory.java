package app.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A {@linkplain Converter.Factory converter factory} which uses Gson to read and write JSON bodies.
 */
public final class GsonConverterFactory extends Converter.Factory {
    
    /**
     * The {@link Gson} parser used in this converter
     */
    public final Gson gson;
    
    /**
     * Create a new instance of the class
     *
     * @param gson The {@link Gson} parser to use
     */
    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }
    
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Asks Gson for the adapter of the exact declared type, so generic arguments such as list
        // element types are kept when reading.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }
    
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Same type lookup as for responses; the returned converter serialises the parameter value
        // with this adapter.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
