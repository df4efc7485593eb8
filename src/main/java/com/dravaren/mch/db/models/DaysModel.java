/*
 * Plain holder for a day record: an id, the day text, and created and updated strings. The two
 * timestamps have getters but no setters, so nothing in this class assigns them.
 */
package com.dravaren.mch.db.models;

public class DaysModel {
    private int id;
    private String day;
    private String createdAt;
    private String updatedAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
