package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the qqtheme WheelPicker/AddressPicker library's Province entity: not served by any
 * registry here, so this is written from the app's callers. A province with its cities.
 */
public class Province {
    private String areaName;
    private List<City> cities = new ArrayList<>();

    public String getAreaName() {
        return areaName;
    }

    public List<City> getCities() {
        return cities;
    }
}
