/*
 * Holds a type id, a title, a route string, a hint string and a column category id, plus a checked
 * flag. Each field has a plain getter and setter, and none of them validates anything.
 */
package com.zenbenor.app.entity;

/**
 * 标签
 */

public class CaseTypeFlagEntity {

    private int TypeId;
    private String Title;
    private String RouteUrl;
    private String TagHint;
    private int ColumnCategoryId;
    /**
     * checked is the only field without private, so classes in this package can toggle it
     * directly. It starts false, and nothing here clears it when another instance becomes checked.
     */
    boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int TypeId) {
        this.TypeId = TypeId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getRouteUrl() {
        return RouteUrl;
    }

    public void setRouteUrl(String RouteUrl) {
        this.RouteUrl = RouteUrl;
    }

    public String getTagHint() {
        return TagHint;
    }

    public void setTagHint(String TagHint) {
        this.TagHint = TagHint;
    }

    public int getColumnCategoryId() {
        return ColumnCategoryId;
    }

    public void setColumnCategoryId(int ColumnCategoryId) {
        this.ColumnCategoryId = ColumnCategoryId;
    }
}
