/*
 * Static helpers that turn objects and lists into JSON text and read JSON text back into objects
 * or lists. Each call builds its own Gson instance, so no state is shared between calls.
 */
package app.network;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
	public static <T> String toJsonList(List<T> list) {
		Gson gson = new Gson();
		Type type = new TypeToken<List<T>>() {}.getType();
		return gson.toJson(list, type);
	}

	public static String toJson(Object object) {
		Gson gson = new Gson();
		return gson.toJson(object);
	}

	public static <T> List<T> parseList(String json, Class<T> clazz) throws Exception{
		List<T> list = new ArrayList<T>();
		// Throws if the text is not a JSON array; otherwise elements are bound one by one, in
		// array order, and an empty array gives an empty list.
		JsonArray jsonArray = new JsonParser().parse(json).getAsJsonArray();
		for (JsonElement jsonElement : jsonArray) {
			Gson gson = new Gson();
			list.add(gson.fromJson(jsonElement, clazz));
		}
		return list;
	}

	public static <T> T parseObject(String json, Class<T> clazz) {
		// A null input returns null at once instead of reaching Gson.
		if (json != null)
			return new Gson().fromJson(json, clazz);
		else
			return null;

	}

}
