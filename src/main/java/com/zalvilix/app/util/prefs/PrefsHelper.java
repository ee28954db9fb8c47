/*
 * Key-value storage in one private SharedPreferences file, with primitive getters and setters plus
 * JSON-serialized objects and a MenuInfBean list. The singleton holds one static Editor. The put
 * methods only stage changes on it, and nothing is written until commit2 is called. getObject,
 * putObject and getList instead open the same file from the passed Context and do not use that
 * editor; putObject writes at once.
 */
package com.zalvilix.app.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.entity.MenuInfBean;
import com.zalvilix.app.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PrefsHelper {
    private static PrefsHelper instance;
    private static SharedPreferences prefs;
    /**
     * One editor is shared by every caller. The getters read only committed values, so putInt
     * followed by getInt without commit2 returns the old value.
     */
    private static SharedPreferences.Editor editor;

    private PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("^cache?welcome", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Not synchronized. The context is used only on the first call; later calls return the
     * existing instance whatever context they pass.
     */
    public static PrefsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsHelper(context);
        }
        return instance;
    }


    public void putString2(String key, String value) {
        editor.putString(key, value);
    }


    public void putInt(String key, int value) {
        editor.putInt(key, value);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
    }


    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }


    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }


    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }


    public String getString2(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }


    public void commit2() {
        // commit writes the staged values synchronously on the calling thread, and its boolean
        // result is discarded.
        editor.commit();
    }

    /**
     * Returns null when the key is absent; otherwise GsonUtils.fromJson2 converts the stored JSON
     * into cls.
     */
    public <T> T getObject(Context context, String key, Class<T> cls) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("^cache?welcome", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString(key, null);
        if (json != null) {
            return GsonUtils.fromJson2(json, cls);
        }
        return null;
    }

    /**
     * A null object stores a null string, so getObject for that key returns null afterwards.
     */
    public void putObject(Context context,String key, Object object) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("^cache?welcome", Context.MODE_PRIVATE);
        if (object != null) {
            String json = GsonUtils.toPrettyJson(object);
            sharedPreferences.edit().putString(key, json).commit();
        } else {
            sharedPreferences.edit().putString(key, null).commit();
        }
    }


    public List<MenuInfBean> getList(Context context,String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("^cache?welcome", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString(key, null);
        if (json != null) {
            // The TypeToken subclass keeps the List<MenuInfBean> element type, which a plain Class
            // argument cannot express because of type erasure.
            return MyApplication.getInstance().getGson().fromJson(json, new TypeToken<List<MenuInfBean>>() {
            }.getType());
        }
        return null;
    }

}
