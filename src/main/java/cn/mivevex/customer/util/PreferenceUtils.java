/*
 * Static getters and setters over one SharedPreferences file, named by FILE_NAME and opened in
 * private mode on each call. Each write opens an editor and commits it before returning.
 * getAppConfig reads the JSON string saved under firstShowData and maps its data.first object to
 * AppConfig with Gson.
 */
package cn.mivevex.customer.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.mivevex.customer.config.AppConfig;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 偏好设置读写。与主版本 {@link cn.mivevex.customer.preference.AppPrefs} 用同一个文件（NewIdrC），
 * 所以登录信息（token、customerId 等）两边共用
 */
public class PreferenceUtils {

    /**
     * Changing this name points all reads at a different file, so values saved earlier would no
     * longer be found.
     */
    public static final String FILE_NAME = "NewIdrC";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes to disk before returning, so the value is stored once the call ends; on
        // the main thread this blocks for the duration of the write.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        // Reading a key stored with another type throws ClassCastException, for example a key that
        // put saved as text.
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).commit();
    }

    /**
     * 按值的类型存：String、Integer、Boolean、Long、Float，其他类型存 toString()，null 删除该键
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // Removing the key makes later getters return their default value.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types, such as a Double 1.5, are stored as the text "1.5" and can only be read
            // back with getString.
            editor.putString(key, value.toString());
        }
        editor.commit();
    }

    /**
     * putValue and save are other names for put.
     */
    public static void putValue(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static void save(Context context, String key, Object value) {
        put(context, key, value);
    }

    /**
     * 启动时存下的配置（"firstShowData" 的 data.first），没有存过或解析不了时为 null
     */
    public static AppConfig getAppConfig(Context context) {
        // The empty default makes a missing key return null.
        String json = getString(context, "firstShowData", "");
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            // Malformed text makes the parser throw, and a non-object "data" makes getAsJsonObject
            // throw; the catch below turns both into null.
            JsonElement root = new JsonParser().parse(json);
            if (!root.isJsonObject()) {
                return null;
            }
            JsonObject data = root.getAsJsonObject().getAsJsonObject("data");
            // For example, {"data":{"first":[]}} returns null here because "first" is not an
            // object.
            if (data == null || !data.has("first") || !data.get("first").isJsonObject()) {
                return null;
            }
            // Gson fills AppConfig fields by matching key names and ignores keys that have no
            // field.
            return new Gson().fromJson(data.get("first"), AppConfig.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
