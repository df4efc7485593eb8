/*
 * Holds four lists of sponsorship models (medicines, refreshments, pharmacies and others), with a
 * getter and setter for each. The lists are stored by reference and are null until set. Because
 * the class is Serializable, serializing it also serializes every list element, which requires
 * their classes to be Serializable.
 */
package com.dravaren.mch.entities;

import com.dravaren.mch.db.models.MedicineModel;
import com.dravaren.mch.db.models.OthersModel;
import com.dravaren.mch.db.models.PharmacyModel;
import com.dravaren.mch.db.models.RefreshmentModel;

import java.io.Serializable;
import java.util.List;

public class SponsorshipData implements Serializable {
    private List<MedicineModel> medicines;

    private List<RefreshmentModel> refreshments;

    private List<PharmacyModel> pharmacies;

    private List<OthersModel> others;

    public List<MedicineModel> getMedicines() {
        return medicines;
    }

    public void setMedicines(List<MedicineModel> medicines) {
        this.medicines = medicines;
    }

    public List<OthersModel> getOthers() {
        return others;
    }

    public void setOthers(List<OthersModel> others) {
        this.others = others;
    }

    public List<PharmacyModel> getPharmacies() {
        return pharmacies;
    }

    public void setPharmacies(List<PharmacyModel> pharmacies) {
        this.pharmacies = pharmacies;
    }

    public List<RefreshmentModel> getRefreshments() {
        return refreshments;
    }

    public void setRefreshments(List<RefreshmentModel> refreshments) {
        this.refreshments = refreshments;
    }

    /**
     * Prints all four lists in field order, each through its own toString.
     */
    @Override
    public String toString() {
        return "SponsorshipData{" +
                "medicines=" + medicines +
                ", refreshments=" + refreshments +
                ", pharmacies=" + pharmacies +
                ", others=" + others +
                '}';
    }
}
