// Stand-in for Baidu Map SDK search (com.baidu.mapapi.search.poi): a keyword search in a city.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String city = "";
    String keyword = "";
    int pageCapacity = 10;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }
}
