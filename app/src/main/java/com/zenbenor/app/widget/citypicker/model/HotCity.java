package com.zenbenor.app.widget.citypicker.model;

/**
 * A city offered in the picker's hot list. The caller's city code is not kept: the picker
 * matches the city by name against the city table to get its id.
 */
public class HotCity extends City {
    public HotCity(String name, String province, String code) {
        super(name, province);
    }
}
