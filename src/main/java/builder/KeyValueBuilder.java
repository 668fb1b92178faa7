package builder;

import org.json.JSONObject;

/** Collects values under keys and gives them as a JSON object string. */
public final class KeyValueBuilder {
    private final JSONObject values = new JSONObject();

    public KeyValueBuilder add(Object value, String key) {
        try {
            values.put(key, value);
        } catch (Exception ignored) {
        }
        return this;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
