/*
 * Bundles six lab-related lists (categories, locations, labs, lab tests, free medicines and
 * contacts) into one object with a getter and setter per list. Each list is stored by reference
 * and stays null until set.
 */
package com.dravaren.mch.entities;

import com.dravaren.mch.db.models.LabCategoryModel;
import com.dravaren.mch.db.models.LabLocationModel;
import com.dravaren.mch.db.models.LabModel;
import com.dravaren.mch.db.models.LabTestModel;
import com.dravaren.mch.db.models.MedicineModel;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes the lists' elements too, so serializing throws
 * NotSerializableException if any list holds an element whose class is not Serializable.
 */
public class LabsData implements Serializable {
    private List<LabCategoryModel> labCategories;
    private List<LabLocationModel> labLocations;
    private List<LabModel> labs;
    private List<LabTestModel> labTests;
    private List<MedicineModel> medicinesFree;
    /**
     * Holds Contact entities from this package rather than a db model.
     */
    private List<Contact> contacts;

    public List<LabCategoryModel> getLabCategories() {
        return labCategories;
    }

    public void setLabCategories(List<LabCategoryModel> labCategories) {
        this.labCategories = labCategories;
    }

    public List<LabLocationModel> getLabLocations() {
        return labLocations;
    }

    public void setLabLocations(List<LabLocationModel> labLocations) {
        this.labLocations = labLocations;
    }

    public List<LabModel> getLabs() {
        return labs;
    }

    public void setLabs(List<LabModel> labs) {
        this.labs = labs;
    }

    public List<LabTestModel> getLabTests() {
        return labTests;
    }

    public void setLabTests(List<LabTestModel> labTests) {
        this.labTests = labTests;
    }

    public List<MedicineModel> getMedicinesFree() {
        return medicinesFree;
    }

    public void setMedicinesFree(List<MedicineModel> medicinesFree) {
        this.medicinesFree = medicinesFree;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }
}
