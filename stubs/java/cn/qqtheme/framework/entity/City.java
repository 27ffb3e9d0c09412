package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the qqtheme WheelPicker/AddressPicker library's City entity: not served by any
 * registry here, so this is written from the app's callers. A city of a province with its
 * counties.
 */
public class City {
    private String areaName;
    private List<County> counties = new ArrayList<>();

    public String getAreaName() {
        return areaName;
    }

    public List<County> getCounties() {
        return counties;
    }
}
