/*
 * Groups seven lists of hospital models (departments, hospitals, doctors, unit doctors, days, op
 * times and units) into one object, with a getter and setter for each. Every list is null until
 * its setter runs. The setters store the list passed in, not a copy, so later changes the caller
 * makes show through the getters.
 */
package com.dravaren.mch.entities;

import com.dravaren.mch.db.models.DaysModel;
import com.dravaren.mch.db.models.DepartmentModel;
import com.dravaren.mch.db.models.DoctorsModel;
import com.dravaren.mch.db.models.HospitalModel;
import com.dravaren.mch.db.models.OpTimeTableModel;
import com.dravaren.mch.db.models.UnitDoctorModel;
import com.dravaren.mch.db.models.UnitModel;

import java.util.List;

/*
 * Hold various hospital tables values
 * */
public class HospitalTablesResponse {

    private List<DepartmentModel> departments;

    private List<HospitalModel> hospitals;

    private List<DoctorsModel> doctors;

    private List<UnitDoctorModel> unitDoctors;

    private List<DaysModel> day;

    private List<OpTimeTableModel> opTime;

    /**
     * This is a List<UnitModel>, the type UnitsDao.insertUnits accepts, so it can be passed there
     * directly.
     */
    private List<UnitModel> units;

    public List<DepartmentModel> getDepartments() {
        return departments;
    }

    public void setDepartments(List<DepartmentModel> departments) {
        this.departments = departments;
    }

    public List<DoctorsModel> getDoctors() {
        return doctors;
    }

    public void setDoctors(List<DoctorsModel> doctors) {
        this.doctors = doctors;
    }

    public List<HospitalModel> getHospitals() {
        return hospitals;
    }

    public void setHospitals(List<HospitalModel> hospitals) {
        this.hospitals = hospitals;
    }

    public List<OpTimeTableModel> getOpTime() {
        return opTime;
    }

    public void setOpTime(List<OpTimeTableModel> opTime) {
        this.opTime = opTime;
    }

    public List<UnitDoctorModel> getUnitDoctors() {
        return unitDoctors;
    }

    public List<DaysModel> getDay() {
        return day;
    }

    public void setDay(List<DaysModel> day) {
        this.day = day;
    }

    public void setUnitDoctors(List<UnitDoctorModel> unitDoctors) {
        this.unitDoctors = unitDoctors;
    }

    public List<UnitModel> getUnits() {
        return units;
    }

    public void setUnits(List<UnitModel> units) {
        this.units = units;
    }

    /**
     * Prints six of the lists; day is not part of the output.
     */
    @Override
    public String toString() {
        return "HospitalTablesResponse{" +
                "departments=" + departments +
                ", hospitals=" + hospitals +
                ", doctors=" + doctors +
                ", units=" + units +
                ", unitDoctors=" + unitDoctors +
                ", opTime=" + opTime +
                '}';
    }
}
