/*
 * Holds one OP-time row: the department and unit it belongs to, a day id, a time text, an active
 * flag and timestamps. It is Serializable, and setUnitModel lets the app attach the UnitModel that
 * matches unitId once it has loaded it.
 */
package com.dravaren.mch.db.models;

import java.io.Serializable;

public class OpTimeTableModel implements Serializable {
    private int id;
    private int departmentId;
    private int unitId;
    private String opTime;
    private int dayId;
    private int isActive;
    private String createdAt;
    private String updatedAt;

    // Filled by the app after a query, not by the JSON or the table.
    private UnitModel unitModel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    public int getDayId() {
        return dayId;
    }

    public void setDayId(int dayId) {
        this.dayId = dayId;
    }

    /**
     * isActive, createdAt and updatedAt have getters but no setters here, so an instance built in
     * code reads 0 and null for them.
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

    public UnitModel getUnitModel() {
        return unitModel;
    }

    public void setUnitModel(UnitModel unitModel) {
        this.unitModel = unitModel;
    }
}
