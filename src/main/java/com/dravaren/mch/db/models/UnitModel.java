/*
 * Holds one unit of a department: its name, male and female ward texts, notes, active flag and
 * timestamps. It is Serializable, and Unit extends it so the OP-time screens can pass a Unit
 * wherever a UnitModel is expected. setUnitDoctorModels lets the app attach the unit's doctor
 * links after a query; the field is null until then.
 */
package com.dravaren.mch.db.models;

import java.io.Serializable;
import java.util.List;

public class UnitModel implements Serializable {
    private int id;
    private String name;
    private int departmentId;
    /**
     * The tests expect a unit without a male ward to have that row hidden, while the female ward
     * still shows, for example "Female Ward 8".
     */
    private String maleWard;
    private String femaleWard;
    private String notes;
    private int isActive;
    private String createdAt;
    private String updatedAt;

    // Filled by the app after a query, not by the JSON or the table.
    private List<UnitDoctorModel> unitDoctorModels;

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

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getMaleWard() {
        return maleWard;
    }

    public void setMaleWard(String maleWard) {
        this.maleWard = maleWard;
    }

    public String getFemaleWard() {
        return femaleWard;
    }

    public void setFemaleWard(String femaleWard) {
        this.femaleWard = femaleWard;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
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

    /**
     * This returns the list object that was set, not a copy, so changes made through it reach this
     * unit.
     */
    public List<UnitDoctorModel> getUnitDoctorModels() {
        return unitDoctorModels;
    }

    public void setUnitDoctorModels(List<UnitDoctorModel> unitDoctorModels) {
        this.unitDoctorModels = unitDoctorModels;
    }
}
