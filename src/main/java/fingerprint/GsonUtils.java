package fingerprint;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;

/**
 * Parses JSON with one shared gson instance that is built on first use.
 */
public class GsonUtils {
    public static Gson gson;

    /*
      Parses the json string into an object of the given type;
      a null or empty string gives null.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }

        Gson gson = GsonUtils.getGson();
        Object object = null;
        StringReader reader = new StringReader(json);
        JsonReader jsonReader = gson.newJsonReader(reader);
        // the reader takes the lenient flag of the gson instance and gets it back after reading
        boolean oldLenient = jsonReader.isLenient();
        // Parsing is lenient whatever the instance flag says.
        jsonReader.setLenient(true);
        // Whitespace-only input hits EOF on the first peek and returns null. An EOF after that
        // means a cut-off value and is an error.
        boolean isEmpty = true;
        try {
            jsonReader.peek();
            isEmpty = false;
            object = gson.getAdapter(TypeToken.get(type)).read(jsonReader);
        } catch (EOFException e) {

            if (!isEmpty) {
                throw new JsonSyntaxException(e);
            }
        } catch (IllegalStateException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonSyntaxException(e);
        } finally {
            jsonReader.setLenient(oldLenient);
        }
        // Content left after the first value, e.g. "{} {}", is rejected instead of being ignored.
        if (object != null) {
            try {
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }
            } catch (MalformedJsonException e) {
                throw new JsonSyntaxException(e);
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
        }

        // A null result passes the cast, so empty input yields null for any type.
        return Primitives.wrap(type).cast(object);
    }

    public static Gson getGson() {
        // Built once, then reused by every later call.
        if(GsonUtils.gson == null) {
            // Default exclusions, no instance creators or extra adapters, nulls not serialised,
            // HTML characters escaped, no pretty printing.
            GsonUtils.gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).setLongSerializationPolicy(LongSerializationPolicy.DEFAULT).create();
        }
        return GsonUtils.gson;
    }
}
