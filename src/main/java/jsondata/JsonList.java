package jsondata;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/** A JSON array as a list of values (objects come as maps). */
public class JsonList {
    public List<Object> list;

    public JsonList() {
        this(new ArrayList<>());
    }

    public JsonList(List<Object> list) {
        this.list = list;
    }

    public String toJsonString() {
        return new Gson().toJson(list);
    }
}
