/*
 * Serializable holder for a lab test record with its lab id, phone, price, duration, category,
 * active flag and timestamps. toString returns the name, which the suggestion lists show and
 * filter on. LabDetailsAdapter shows the name, the price with a "Rs. " prefix and the duration.
 */
package com.dravaren.mch.db.models;

import java.io.Serializable;
import java.math.BigDecimal;

public class LabTestModel implements Serializable {
    private int id;
    private String name;
    private int labId;
    private String phone;
    /**
     * BigDecimal keeps the exact decimal digits and scale, so 1500.00 prints as "1500.00", with no
     * binary rounding.
     */
    private BigDecimal price;
    /**
     * Free text, shown as it stands in the lab details rows.
     */
    private String duration;
    private String category;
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

    public int getLabId() {
        return labId;
    }

    public void setLabId(int labId) {
        this.labId = labId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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

    // Suggestion lists show and filter on this text, and a picked suggestion puts it in the box.
    @Override
    public String toString() {
        return name;
    }
}
