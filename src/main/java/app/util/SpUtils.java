/*
 * Every accessor fetches the one preferences file from the application instance on each call, so
 * the application must exist before any read or write. Writes go through apply. Objects are
 * Java-serialized, Base64-encoded without line wraps and stored as strings under their key, so
 * getObject and getString read the same entries.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.garrotec.lyjy.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's stored settings, in one SharedPreferences file. Objects are stored serialized.
 */
public class SpUtils {
    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("lyjy_sp", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // A missing key reads as "", the same as a stored empty string.
        return prefs().getString(key, "");
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putObject(String key, Serializable value) {
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
             ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
            out.flush();
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // A failed serialization is only logged; nothing is stored and the old value stays.
            LogUtils.logError("putObject>>" + e.getMessage());
        }
    }

    public static Object getObject(String key) {
        String value = getString(key);
        // An absent or empty entry means no object, so null is returned without decoding.
        if (value.isEmpty()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            // Any decode or deserialization failure, such as a stored string that is not
            // serialized data, also gives null.
            return null;
        }
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
