/*
 * Holds one "other" item (name, description, image URL, active flag, timestamps). Its fields match
 * PharmacyModel and RefreshmentModel. It is not Serializable.
 */
package com.dravaren.mch.db.models;

public class OthersModel {
    private int id;
    private String name;
    private String description;
    private String imageUrl;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * This getter and the two timestamp getters have no setters, so an instance built in code
     * reads 0 and null.
     */
    public int getIsActive() {
        return isActive;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
