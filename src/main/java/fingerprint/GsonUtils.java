package fingerprint;

import d.d.c.c0.o;
import d.d.c.c0.t;
import d.d.c.c_2;
import d.d.c.e0.d_2;
import d.d.c.j_2;
import d.d.c.p;
import d.d.c.w;
import d.d.c.x;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Parses JSON with one shared gson instance that is built on first use.
 */
public class GsonUtils {
    public static j_2 gson;

    /*
      Parses the json string into an object of the given type;
      a null or empty string gives null.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }

        j_2 gson = GsonUtils.getGson();
        Object object = null;
        StringReader reader = new StringReader(json);
        d.d.c.e0.a_2 jsonReader = new d.d.c.e0.a_2(reader);
        // the reader takes the lenient flag of the gson instance and gets it back after reading
        boolean oldLenient = gson.j;
        jsonReader.d_5 = oldLenient;
        // Parsing is lenient whatever the instance flag says.
        jsonReader.d_5 = true;
        // Whitespace-only input hits EOF on the first peek and returns null. An EOF after that
        // means a cut-off value and is an error.
        boolean isEmpty = true;
        try {
            jsonReader.m0();
            isEmpty = false;
            object = gson.b(new d.d.c.d0.a_2<T>(type)).a(jsonReader);
        } catch (EOFException e) {

            if (!isEmpty) {
                throw new w(e);
            }
        } catch (IllegalStateException e) {
            throw new w(e);
        } catch (IOException e) {
            throw new w(e);
        } finally {
            jsonReader.d_5 = oldLenient;
        }
        // Content left after the first value, e.g. "{} {}", is rejected instead of being ignored.
        if (object != null) {
            try {
                if (jsonReader.m0() != d.d.c.e0.b_2.END_DOCUMENT) {
                    throw new p("JSON document was not fully consumed.");
                }
            } catch (d_2 e) {
                throw new w(e);
            } catch (IOException e) {
                throw new p(e);
            }
        }

        Map<Class<?>, Class<?>> primitives = (Map) t.a;
        Objects.requireNonNull(type);
        Class<?> wrapper = primitives.get(type);
        // A null result passes both casts, so empty input yields null for any type.
        return type.cast((wrapper == null ? type : wrapper).cast(object));
    }

    public static j_2 getGson() {
        // Built once, then reused by every later call.
        if(GsonUtils.gson == null) {
            o fieldNamingStrategy = o.b;
            x longSerializationPolicy = x.DEFAULT;
            c_2 fieldNamingPolicy = c_2.IDENTITY;
            Map instanceCreators = new HashMap();
            List beforeNestedTypeAdapters = new ArrayList();
            List nestedTypeAdapters = new ArrayList();
            boolean serializeNulls = false;
            boolean generateNonExecutableJson = false;
            boolean escapeHtmlChars = false;
            boolean pretty = false;
            // Both adapter lists start empty, so after the reversals the factory list is still
            // empty.
            List factories = new ArrayList(beforeNestedTypeAdapters.size() + nestedTypeAdapters.size() + 3);
            factories.addAll(beforeNestedTypeAdapters);
            Collections.reverse(factories);
            List reverseTypeAdapterFactory = new ArrayList(nestedTypeAdapters);
            Collections.reverse(reverseTypeAdapterFactory);
            factories.addAll(reverseTypeAdapterFactory);
            GsonUtils.gson = new j_2(fieldNamingStrategy, fieldNamingPolicy, instanceCreators, serializeNulls, false, false, true, escapeHtmlChars, false, pretty, longSerializationPolicy, factories);
        }
        return GsonUtils.gson;
    }
}
