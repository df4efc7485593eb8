package com.dravaren.mch.entities;

/**
 * A named place on a map image: its x and y in that image's pixels and the image's asset name.
 */
public class MapPointer {
    private String name;
    private int pointX;
    private int pointY;
    private String imageLocation;

    public MapPointer(String name, int pointX, int pointY, String imageLocation) {
        this.name = name;
        this.pointX = pointX;
        this.pointY = pointY;
        this.imageLocation = imageLocation;
    }

    public int getPointX() {
        return pointX;
    }

    public int getPointY() {
        return pointY;
    }

    public String getImageLocation() {
        return imageLocation;
    }

    // The search suggestions show and filter on the name.
    @Override
    public String toString() {
        return name;
    }
}
