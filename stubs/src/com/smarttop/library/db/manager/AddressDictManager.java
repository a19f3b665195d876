/*
 * Stand-in for com.smarttop.library (the smarttop region picker is served by no registry): reads
 * the region list (RegionTable) and answers the entries of each level under a parent code.
 */
package com.smarttop.library.db.manager;

import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;
import com.smarttop.library.db.RegionTable;

import java.util.ArrayList;
import java.util.List;

public class AddressDictManager {
    /** Each row split into {code, name}, in list order. */
    private final List<String[]> rows = new ArrayList<>();

    public AddressDictManager() {
        for (String row : RegionTable.ROWS) {
            int space = row.indexOf(' ');
            rows.add(new String[]{row.substring(0, space), row.substring(space + 1)});
        }
    }

    public List<Province> getProvinceList() {
        List<Province> list = new ArrayList<>();
        for (String[] row : children(null)) {
            Province province = new Province();
            province.code = row[0];
            province.name = row[1];
            list.add(province);
        }
        return list;
    }

    public List<City> getCityList(String provinceCode) {
        List<City> list = new ArrayList<>();
        for (String[] row : children(provinceCode)) {
            City city = new City();
            city.code = row[0];
            city.name = row[1];
            list.add(city);
        }
        return list;
    }

    public List<County> getCountyList(String cityCode) {
        List<County> list = new ArrayList<>();
        for (String[] row : children(cityCode)) {
            County county = new County();
            county.code = row[0];
            county.name = row[1];
            list.add(county);
        }
        return list;
    }

    public List<Street> getStreetList(String countyCode) {
        List<Street> list = new ArrayList<>();
        for (String[] row : children(countyCode)) {
            Street street = new Street();
            street.code = row[0];
            street.name = row[1];
            list.add(street);
        }
        return list;
    }

    /** The rows whose parent is parentCode; null asks for the provinces. */
    private List<String[]> children(String parentCode) {
        List<String[]> list = new ArrayList<>();
        for (String[] row : rows) {
            String parent = parentOf(row[0]);
            if (parentCode == null ? parent == null : parentCode.equals(parent)) {
                list.add(row);
            }
        }
        return list;
    }

    /** The parent's code as RegionTable describes it, or null for a province. */
    private static String parentOf(String code) {
        if (code.length() > 6) {
            return code.substring(0, 6);
        }
        if (code.endsWith("0000")) {
            return null;
        }
        if (code.endsWith("00")) {
            return code.substring(0, 2) + "0000";
        }
        return code.substring(0, 4) + "00";
    }
}
