/*
 * Plain holder for a medicine record with its pharmacy id, dose, price, active flag and
 * timestamps. It is not Serializable, so it cannot go whole into an Intent extra as the
 * Serializable models can. pharmacyId has a getter but no setter.
 */
package com.dravaren.mch.db.models;

import java.math.BigDecimal;

public class MedicineModel {
    private int id;
    private String name;
    private int pharmacyId;
    private String dose;
    /**
     * BigDecimal keeps the price's exact decimal digits.
     */
    private BigDecimal price;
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

    public int getPharmacyId() {
        return pharmacyId;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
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
