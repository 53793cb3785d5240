package com.example.module.home.data.bean;

/**
 * One entry of the home tab's grid: its title and icon.
 */
public class HomeEntrance {
    private final String name;
    private final int img;

    public HomeEntrance(String name, int img) {
        this.name = name;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public int getImg() {
        return img;
    }
}
