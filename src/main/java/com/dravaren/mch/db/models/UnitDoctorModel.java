/*
 * Links one doctor to one unit, with a level and a parent id, an active flag and timestamps. It is
 * Serializable, and setDoctorsModel lets the app attach the doctor's own model after a query. The
 * tests expect a level 2 link to be shown as the unit chief.
 */
package com.dravaren.mch.db.models;

import java.io.Serializable;

public class UnitDoctorModel implements Serializable {
    private int id;
    private int unitId;
    private int doctorId;
    /**
     * The tests expect UnitActivity to label a doctor at level 2 "Unit Chief" and another doctor
     * "HOD".
     */
    private int level;
    private int parentId;
    private int isActive;
    private String createdAt;
    private String updatedAt;

    // Filled by the app after a query, not by the JSON or the table.
    private DoctorsModel doctorsModel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * isActive and the timestamps have no setters here, so an instance built in code reads 0 and
     * null for them.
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

    public DoctorsModel getDoctorsModel() {
        return doctorsModel;
    }

    public void setDoctorsModel(DoctorsModel doctorsModel) {
        this.doctorsModel = doctorsModel;
    }
}
