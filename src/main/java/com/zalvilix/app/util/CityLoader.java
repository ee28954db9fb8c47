/*
 * Parses the bundled city.json asset with Gson into a list of CityBean.
 */
package com.zalvilix.app.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvilix.app.MyApplication;
import com.zalvilix.app.entity.CityBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * The provinces and their cities for the city picker, from the asset city.json
 * ([{"provinceName":..., "citys":[{"citysName":...}]}]).
 */
public class CityLoader {

    /**
     * Opens the asset, parses it and closes it on every call, returning a new list each time. An
     * unreadable asset yields an empty list. Malformed JSON is not an IOException, so Gson's
     * runtime exception reaches the caller.
     */
    public static List<CityBean> loadCities() {
        try (Reader reader = new InputStreamReader(MyApplication.getInstance().getAssets().open("city.json"), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<List<CityBean>>() {
            }.getType());
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }
}
