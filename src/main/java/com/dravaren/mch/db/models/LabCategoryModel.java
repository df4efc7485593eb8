package com.dravaren.mch.db.models;

import java.io.Serializable;
import java.util.List;

public class LabCategoryModel implements Serializable {
    private int id;
    private String name;
    private int isActive;
    private String createdAt;
    private String updatedAt;

    // Filled by the app after a query, not by the JSON or the table.
    private List<LabModel> labModels;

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

    public int getIsActive() {
        return isActive;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public List<LabModel> getLabModels() {
        return labModels;
    }

    public void setLabModels(List<LabModel> labModels) {
        this.labModels = labModels;
    }

    // Suggestion lists show and filter on this text, and a picked suggestion puts it in the box.
    @Override
    public String toString() {
        return name;
    }
}
