package com.dravaren.mch.entities;

/**
 * One entry of the updates list: the dataset's name and when it last changed on the server, as
 * yyyy-MM-dd HH:mm:ss.
 */
public class Updates {
    private String name;
    private String updatedAt;

    public String getName() {
        return name;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
