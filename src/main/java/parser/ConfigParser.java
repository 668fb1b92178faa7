package parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberStrategy;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import json.AdRequestParams;
import jsondata.JsonList;

/**
 * Parses the SDK layer's JSON texts: objects become maps, arrays lists, and whole numbers Integer
 * (Long when too big), other numbers Double.
 */
public final class ConfigParser {
    private static final ToNumberStrategy NUMBERS = new ToNumberStrategy() {
        @Override
        public Number readNumber(JsonReader in) throws IOException {
            BigDecimal value = new BigDecimal(in.nextString());
            try {
                long whole = value.longValueExact();
                return whole == (int) whole ? (Number) (int) whole : (Number) whole;
            } catch (ArithmeticException e) {
                return value.doubleValue();
            }
        }
    };
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(NUMBERS).create();

    private ConfigParser() {
    }

    /** An object, or an array whose objects are in items; empty text gives an empty object. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static AdRequestParams parse(String text) {
        Object value = text == null || text.trim().isEmpty() ? null : GSON.fromJson(text, Object.class);
        if (value instanceof List) {
            AdRequestParams array = new AdRequestParams();
            for (Object item : (List) value) {
                array.items.add(item instanceof Map ? new AdRequestParams((Map) item) : item);
            }
            return array;
        }
        return value instanceof Map ? new AdRequestParams((Map) value) : new AdRequestParams();
    }

    /** A JSON object; empty text gives an empty object. */
    public static AdRequestParams parseObject(String text) {
        return parse(text);
    }

    /** A JSON array; empty text gives an empty list. */
    @SuppressWarnings("unchecked")
    public static JsonList parseArray(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new JsonList();
        }
        List<Object> list = GSON.fromJson(text, List.class);
        return new JsonList(list == null ? new ArrayList<>() : list);
    }

    /** The text as the given class; a Map or Object gets maps, lists and numbers as parse gives them. */
    public static Object parseAs(Class<?> type, String text) {
        return GSON.fromJson(text, type == Map.class ? Object.class : type);
    }

    /** A parsed value as the given type (JsonTypes.objectType gives an AdRequestParams). */
    @SuppressWarnings("rawtypes")
    public static Object convert(Object value, Type type) {
        Object plain = value instanceof AdRequestParams ? ((AdRequestParams) value).map : value;
        if (type == AdRequestParams.class) {
            return plain instanceof Map ? new AdRequestParams((Map) plain) : parseObject(GSON.toJson(plain));
        }
        return GSON.fromJson(GSON.toJson(plain), type);
    }
}
