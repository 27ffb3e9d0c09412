package cn.qqtheme.framework.entity;

/**
 * Stand-in for the qqtheme WheelPicker/AddressPicker library's County entity: not served by any
 * registry here, so this is written from the app's callers. A county (district) of a city.
 */
public class County {
    private String areaName;

    public String getAreaName() {
        return areaName;
    }
}
