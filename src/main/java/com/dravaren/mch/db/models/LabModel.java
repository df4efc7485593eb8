/*
 * Serializable holder for a lab record: name, hospital, category and location ids, working hours,
 * tips, an active flag and timestamps. It also carries a LabLocationModel that is attached after
 * loading. LabsListAdapter reads the name and the attached location's name, and the lab search
 * results show the name.
 */
package com.dravaren.mch.db.models;

import java.io.Serializable;

public class LabModel implements Serializable {
    private int id;
    private String name;
    private int hospitalId;
    private int categoryId;
    /**
     * The raw location id, apart from the attached LabLocationModel that the list shows.
     */
    private int locationId;
    private String workingHours;
    private String tips;
    private int isActive;
    private String createdAt;
    private String updatedAt;

    // Filled by the app after a query, not by the JSON or the table.
    private LabLocationModel labLocationModel;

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

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getWorkingHours() {
        return workingHours;
    }

    public void setWorkingHours(String workingHours) {
        this.workingHours = workingHours;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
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

    /**
     * Returns null until setLabLocationModel is called. LabsListAdapter checks for that and shows
     * an empty location.
     */
    public LabLocationModel getLabLocationModel() {
        return labLocationModel;
    }

    public void setLabLocationModel(LabLocationModel labLocationModel) {
        this.labLocationModel = labLocationModel;
    }
}
