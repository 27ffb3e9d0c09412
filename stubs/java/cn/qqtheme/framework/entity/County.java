package cn.qqtheme.framework.entity;

/**
 * Stand-in for the qqtheme WheelPicker/AddressPicker library's County entity: not served by any
 * registry here, so this is written from the app's callers. A county (district) of a city.
 */
public class County {
    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
