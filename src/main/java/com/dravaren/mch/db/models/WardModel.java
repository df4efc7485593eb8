/*
 * Holds one ward: its name, the hospital it belongs to by id, an active flag and timestamps.
 * Unlike UnitModel it is not Serializable.
 */
package com.dravaren.mch.db.models;

public class WardModel {
    private int id;
    private String name;
    private int hospitalId;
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

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    /**
     * isActive and the timestamps have no setters here, so an instance built in code reads 0 and
     * null.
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
