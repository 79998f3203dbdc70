package com.zenbenor.app.widget.citypicker.model;

/**
 * A city offered in the picker's hot list; its code is the city table's id ("1" for 重庆), so a
 * pick has its id even before the table has loaded.
 */
public class HotCity extends City {
    public HotCity(String name, String province, String code) {
        super(name, province, code != null && code.matches("\\d+") ? Integer.valueOf(code) : null);
    }
}
