// Stand-in for the JSON mapper library the app was built with: hands on to Gson.
package serializer;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonMapper {
    private final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public Object fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
