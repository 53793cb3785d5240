package com.example.trainclass.bean;

/**
 * A place where the user signed in before (GetClassSignHistory), and whether it is the one picked.
 */
public class SignHistory {
    private String Position;
    private double Latitude;
    private double Longitude;
    private boolean select;

    public String getPosition() {
        return Position;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        return "SignHistory{Position=" + Position + ", Latitude=" + Latitude + ", Longitude=" + Longitude + "}";
    }
}
