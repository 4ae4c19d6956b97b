/*
 * A plain data holder for one city-list entry: a city name, the key it sorts or groups under, and
 * a current-city value.
 */
package cn.valvovik.view.citylist;

/**
 * 城市列表的一项：城市名、排序用的首字母（或"定位"、"全部"），定位那一项另带当前城市
 */
public class CityModel {
    private String CityName;
    private String NameSort;
    private String CurrentCity;

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getNameSort() {
        return NameSort;
    }

    public void setNameSort(String nameSort) {
        NameSort = nameSort;
    }

    public String getCurrentCity() {
        return CurrentCity;
    }

    public void setCurrentCity(String currentCity) {
        CurrentCity = currentCity;
    }
}
