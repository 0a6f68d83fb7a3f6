/*
 * Converts between JSON and Java objects with Jackson, returning null instead of throwing. Every
 * operation comes in two forms: one uses the shared snake_case mapper built in the static block,
 * and the other takes a mapper from the caller, such as the one from getNewCamelCaseMapper. Each
 * method skips null input, catches any exception, logs it with the input and target type under
 * TAG, and returns null. A caller therefore cannot tell a null input from a parse or write
 * failure. The JSON marshallers and unmarshallers in the http package delegate to these helpers.
 */
package com.drabeza.kiwi.sdk.util;

import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.io.InputStream;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.PropertyNamingStrategy;
import org.codehaus.jackson.type.TypeReference;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Keep
public class JsonUtils {

    /**
     * Log tag that every error in this class passes to KLog.
     */
    public static final String TAG = "KIWI_SDK";

    /**
     * Configured once in the static block, then shared by every overload that takes no mapper.
     */
    private static final ObjectMapper defaultMapper;

    static {
        defaultMapper = new ObjectMapper();
        // Unknown JSON fields are ignored rather than failing the parse, so extra fields from the
        // server do not turn the result into null.
        defaultMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Null fields are left out of the output instead of being written as JSON null.
        defaultMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        // Java property names are mapped to snake_case, so a property userId is written and read
        // as "user_id".
        defaultMapper.setPropertyNamingStrategy(PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES);
    }

    /**
     * Builds a new mapper with the same unknown-field and null-omission settings as defaultMapper
     * but no naming strategy, so a property userId stays "userId". Each call returns a fresh
     * instance, and the callers in this package keep theirs in a static field.
     */
    public static ObjectMapper getNewCamelCaseMapper() {

        ObjectMapper jsonMapper = new ObjectMapper();
        jsonMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        jsonMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        return jsonMapper;
    }

    public static <T> T readValue(String value, TypeReference<T> typeReference) {

        // Stays null when value is null or parsing fails.
        T obj = null;

        // A null string is skipped without logging.
        if (value != null) {
            try {
                obj = defaultMapper.readValue(value, typeReference);
            } catch (Exception e) {
                // The raw input is written to the log together with the exception.
                KLog.e(JsonUtils.class, TAG, "Error parsing value={0} model typeReference={1}.", value, typeReference, e);
            }
        }
        return obj;
    }

    /**
     * Behaves like the two-argument form but parses with jsonMapper; if jsonMapper is null, the
     * exception is caught and logged and null is returned.
     */
    public static <T> T readValue(ObjectMapper jsonMapper, String value, TypeReference<T> typeReference) {

        T obj = null;

        if (value != null) {
            try {
                obj = jsonMapper.readValue(value, typeReference);
            } catch (Exception e) {
                KLog.e(JsonUtils.class, TAG, "Error parsing value={0} model typeReference={1}.", value, typeReference, e);
            }
        }
        return obj;
    }

    /**
     * Class-based variant for non-generic targets; a generic type such as List<Foo> needs the
     * TypeReference overloads to keep its element type.
     */
    public static <T> T readValue(String value, Class<T> obj) {

        T model = null;

        if (value != null) {
            try {
                model = defaultMapper.readValue(value, obj);
            } catch (Exception e) {
                KLog.e(JsonUtils.class, TAG, "Error parsing value={0} to class={1}.", value, obj, e);
            }
        }
        return model;
    }

    public static <T> T readValue(ObjectMapper jsonMapper, String value, Class<T> obj) {

        T model = null;

        if (value != null) {
            try {
                model = jsonMapper.readValue(value, obj);
            } catch (Exception e) {
                KLog.e(JsonUtils.class, TAG, "Error parsing value={0} to class={1}.", value, obj, e);
            }
        }
        return model;
    }

    // Binary

    public static <T> T readValue(byte[] value, Class<T> obj) {

        // Byte input is parsed by Jackson, which detects the JSON encoding itself; the log line
        // prints the array reference, not its contents.
        T model = null;

        if (value != null) {
            try {
                model = defaultMapper.readValue(value, obj);
            } catch (Exception e) {
                KLog.e(JsonUtils.class, TAG, "Error parsing value={0} model class={1}.", value, obj, e);
            }
        }
        return model;
    }

    public static <T> T readValue(ObjectMapper jsonMapper, byte[] value, Class<T> obj) {

        T model = null;

        if (value != null) {
            try {
                model = jsonMapper.readValue(value, obj);
            } catch (Exception e) {
                KLog.e(JsonUtils.class, TAG, "Error parsing value={0} model class={1}.", value, obj, e);
            }
        }
        return model;
    }

    // InputStream

    public static <T> T readValue(InputStream value, Class<T> clazz) {

        // A null stream returns null without logging.
        T model = null;

        if (value != null) {
            try {
                model = defaultMapper.readValue(value, clazz);
            } catch (Exception e) {
                KLog.e(JsonUtils.class, TAG, "Error parsing value={0} model clazz={1}.", value, clazz, e);
            }
        }
        return model;
    }

    public static <T> T readValue(ObjectMapper jsonMapper, InputStream value, Class<T> clazz) {

        T model = null;

        if (value != null) {
            try {
                model = jsonMapper.readValue(value, clazz);
            } catch (Exception e) {
                KLog.e(JsonUtils.class, TAG, "Error parsing value={0} model clazz={1}.", value, clazz, e);
            }
        }
        return model;
    }

    public static <T> T readValue(InputStream value, TypeReference<T> clazz) {

        T model = null;

        if (value != null) {
            try {
                model = defaultMapper.readValue(value, clazz);
            } catch (Exception e) {
                KLog.e(JsonUtils.class, TAG, "Error parsing value={0} model typeReference={1}.", value, clazz, e);
            }
        }
        return model;
    }

    public static <T> T readValue(ObjectMapper jsonMapper, InputStream value, TypeReference<T> clazz) {

        T model = null;

        if (value != null) {
            try {
                model = jsonMapper.readValue(value, clazz);
            } catch (Exception e) {
                KLog.e(JsonUtils.class, TAG, "Error parsing value={0} model typeReference={1}.", value, clazz, e);
            }
        }
        return model;
    }

    // -------------------------------
    // Others
    // -------------------------------

    public static String writeValueAsString(Object obj) {

        // Stays null for a null object or a serialization failure.
        String s = null;

        if (obj != null) {
            try {
                // Uses snake_case naming: an object with a property eventName becomes
                // {"event_name":...}.
                s = defaultMapper.writeValueAsString(obj);
            } catch (Exception e) {
                KLog.e(JsonUtils.class, TAG, "Error parsing obj={0} model json string.", obj, e);
            }
        }
        return s;
    }

    public static String writeValueAsString(ObjectMapper jsonMapper, Object obj) {

        String s = null;

        if (obj != null) {
            try {
                s = jsonMapper.writeValueAsString(obj);
            } catch (Exception e) {
                KLog.e(JsonUtils.class, TAG, "Error parsing obj={0} model json string.", obj, e);
            }
        }
        return s;
    }

    public static byte[] writeValueAsBytes(Object obj) {

        byte[] bytes = null;

        if (obj != null) {
            try {
                // Produces the JSON as bytes ready for a request body; JsonBodyMarshaller uses
                // this form.
                bytes = defaultMapper.writeValueAsBytes(obj);
            } catch (Exception e) {
                KLog.e(JsonUtils.class, TAG, "Error parsing obj={0} model json string.", obj, e);
            }
        }
        return bytes;
    }

    public static byte[] writeValueAsBytes(ObjectMapper jsonMapper, Object obj) {

        byte[] bytes = null;

        if (obj != null) {
            try {
                bytes = jsonMapper.writeValueAsBytes(obj);
            } catch (Exception e) {
                KLog.e(JsonUtils.class, TAG, "Error parsing obj={0} model json string.", obj, e);
            }
        }
        return bytes;
    }

}
