/*
 * Plain holder for a department record with its name, notes, doctors' notes, hospital id and an
 * int active flag. Being Serializable lets it be put whole into an Intent extra or a Bundle.
 * isActive, createdAt and updatedAt have getters only, so nothing in this class assigns them.
 */
package com.dravaren.mch.db.models;

import java.io.Serializable;

public class DepartmentModel implements Serializable {
    private int id;
    private String name;
    private String notes;
    private String doctorsNotes;
    private int hospitalId;
    /**
     * Kept as an int, not a boolean, so callers must compare it with a number.
     */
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

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getDoctorsNotes() {
        return doctorsNotes;
    }

    public void setDoctorsNotes(String doctorsNotes) {
        this.doctorsNotes = doctorsNotes;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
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
}
