/*
 * Holds the five values of one list row: an integer Id, Image and Name text, and Area and Price as
 * doubles. Each getter returns what its setter last stored, giving 0, 0.0 or null when never set.
 */
package com.zenbenor.app.entity;

public class SitesListEntity {

    private int Id;
    private String Image;
    private String Name;
    private double Area;
    private double Price;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public double getArea() {
        return Area;
    }

    public void setArea(double area) {
        Area = area;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }
}
