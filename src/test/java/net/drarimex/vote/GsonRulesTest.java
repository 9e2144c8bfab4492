/*
 * Tests for the JSON rules of GsonUtils.fromJson and of the Retrofit converters made by
 * GsonConverterFactory. They check that an input must hold exactly one complete value, that
 * non-ASCII text survives a round trip as UTF-8, and that a response holding two JSON documents
 * fails and still closes its source.
 */
package net.drarimex.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.net.gson.GsonConverterFactory;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import fingerprint.GsonUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

import org.junit.Test;

import retrofit2.Converter;

public class GsonRulesTest {
    @Test
    public void fromJsonTakesExactlyOneWholeValue() {
        // Empty or whitespace-only input yields null rather than an exception.
        assertNull(GsonUtils.fromJson("", Map.class));
        assertNull(GsonUtils.fromJson(" \n ", Map.class));
        // A trailing second value and a truncated object are both rejected with
        // JsonSyntaxException.
        assertThrows(JsonSyntaxException.class, () -> GsonUtils.fromJson("{} {}", Map.class));
        assertThrows(JsonSyntaxException.class, () -> GsonUtils.fromJson("{\"a\":", Map.class));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void convertersReadAndWriteJsonBodies() throws Exception {
        GsonConverterFactory factory = new GsonConverterFactory(new Gson());
        // The anonymous TypeToken subclass captures the generic List<String> type, which the
        // converters need to build String elements.
        Type type = new TypeToken<List<String>>() {}.getType();
        Annotation[] none = new Annotation[0];
        // No Retrofit instance is passed; the factory works without one here.
        Converter<ResponseBody, ?> in = factory.responseBodyConverter(type, none, null);
        MediaType json = MediaType.get("application/json; charset=utf-8");
        // The é checks that the body is decoded as UTF-8.
        assertEquals(List.of("é"), in.convert(ResponseBody.create(json, "[\"é\"]")));

        Converter<Object, RequestBody> out =
                (Converter<Object, RequestBody>) factory.requestBodyConverter(type, none, none, null);
        RequestBody body = out.convert(List.of("é"));
        Buffer sent = new Buffer();
        body.writeTo(sent);
        assertEquals("[\"é\"]", sent.readUtf8());
        // The request side reports its charset as upper-case UTF-8, while the response used lower
        // case.
        assertEquals("application/json; charset=UTF-8", body.contentType().toString());

        // A one-element array, so the anonymous source can set the flag from inside close.
        boolean[] closed = {false};
        ForwardingSource source = new ForwardingSource(new Buffer().writeUtf8("[\"a\"] [\"b\"]")) {
            @Override
            public void close() throws IOException {
                closed[0] = true;
                super.close();
            }
        };
        // Length -1 means unknown, so the converter must read the stream itself, through the
        // forwarding source whose close is recorded.
        ResponseBody twoDocuments = ResponseBody.create(json, -1, Okio.buffer(source));
        // The second document after the first surfaces as an IOException, and the flag proves the
        // body was closed even though conversion failed.
        assertThrows(IOException.class, () -> in.convert(twoDocuments));
        assertTrue(closed[0]);
    }
}
