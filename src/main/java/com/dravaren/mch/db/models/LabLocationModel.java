package com.dravaren.mch.db.models;

import java.io.Serializable;

public class LabLocationModel implements Serializable {
    private int id;
    private String name;
    private int isActive;
    private String createdAt;
    private String updatedAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsActive() {
        return isActive;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    // Suggestion lists show and filter on this text, and a picked suggestion puts it in the box.
    @Override
    public String toString() {
        return name;
    }
}
