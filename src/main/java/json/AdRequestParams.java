/*
 * Wraps a string-keyed map as a JSON object. put adds entries, value before key, and chains. Typed
 * getters read entries back with conversion, and toJsonString, build and toString all serialize
 * through Gson. Before serializing, plain recursively unwraps nested AdRequestParams into their
 * maps and copies maps and lists, so Gson sees only standard collections.
 */
package json;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A JSON object as a map of values; items holds the elements when the parsed text was an array.
 * map and values are the same map.
 */
public class AdRequestParams {
    private static final Gson GSON = new Gson();

    public final Map<String, Object> values;
    public final Map<String, Object> map;
    public List<Object> items = new ArrayList<>();

    public AdRequestParams() {
        // A LinkedHashMap keeps insertion order, so the written JSON lists keys in the order they
        // were put.
        this(new LinkedHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public AdRequestParams(Map map) {
        // Both fields hold the caller's map itself, so writes through put show up in that map and
        // the reverse.
        this.values = map;
        this.map = map;
    }

    /** The value comes first, then its key. */
    public AdRequestParams put(Object value, String key) {
        values.put(key, value);
        return this;
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public String getString(String key) {
        Object v = values.get(key);
        if (v == null) {
            return null;
        }
        // A non-string value comes back as its JSON text, e.g. an Integer 5 gives "5" and a nested
        // map gives its object text.
        return v instanceof String ? (String) v : toJson(v);
    }

    /** The value as text, as getString gives it. */
    public String get(String key) {
        return getString(key);
    }

    public String getParam(String key) {
        return getString(key);
    }

    public int getInt(String key) {
        Object v = values.get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        // Other values are parsed from their text and truncated toward zero, so "3.9" gives 3. An
        // absent key gives 0, and unparsable text throws NumberFormatException.
        return v == null ? 0 : (int) Double.parseDouble(v.toString());
    }

    @SuppressWarnings("rawtypes")
    public AdRequestParams getObject(String key) {
        Object v = values.get(key);
        if (v instanceof AdRequestParams) {
            return (AdRequestParams) v;
        }
        // A plain map is wrapped rather than copied, so puts on the result change the nested map.
        return v instanceof Map ? new AdRequestParams((Map) v) : null;
    }

    public String toJsonString() {
        return toJson(values);
    }

    public String build() {
        return toJsonString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }

    private static String toJson(Object v) {
        return GSON.toJson(plain(v));
    }

    /** Nested AdRequestParams are written as their maps. */
    @SuppressWarnings("rawtypes")
    private static Object plain(Object v) {
        if (v instanceof AdRequestParams) {
            return plain(((AdRequestParams) v).values);
        }
        if (v instanceof Map) {
            Map<Object, Object> out = new LinkedHashMap<>();
            for (Object e : ((Map) v).entrySet()) {
                out.put(((Map.Entry) e).getKey(), plain(((Map.Entry) e).getValue()));
            }
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List) v) {
                out.add(plain(o));
            }
            return out;
        }
        return v;
    }
}
