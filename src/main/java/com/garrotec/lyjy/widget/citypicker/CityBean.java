package com.garrotec.lyjy.widget.citypicker;

import java.util.List;

/**
 * A province, city or district, with the places under it.
 */
public class CityBean {
    private String name;
    private List<CityBean> children;

    public String getName() {
        return name;
    }

    public List<CityBean> getChildren() {
        return children;
    }
}
