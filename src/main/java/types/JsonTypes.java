package types;

import java.lang.reflect.Type;

import json.AdRequestParams;

/** The types ConfigParser.convert turns parsed values into. */
public final class JsonTypes {
    /** A JSON object. */
    public static final Type objectType = AdRequestParams.class;

    private JsonTypes() {
    }
}
