package com.zenbenor.app.widget.citypicker.model;

/**
 * The city of the current location fix, shown at the top of the picker. The caller's city code is not kept: the picker
 * matches the city by name against the city table to get its id.
 */
public class LocatedCity extends City {
    public LocatedCity(String name, String province, String code) {
        super(name, province);
    }
}
