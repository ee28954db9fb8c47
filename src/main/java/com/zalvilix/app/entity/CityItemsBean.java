/*
 * Holds a single city name string, exposed through one getter.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class CityItemsBean implements Serializable {

    private String citysName;

    public String getCitysName() {
        return citysName;
    }
}
