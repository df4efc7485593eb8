/*
 * Holds a phone contact's id, name and number, plus timestamps that only have getters. The class
 * is Serializable.
 */
package com.dravaren.mch.entities;

import java.io.Serializable;

/**
 * A phone contact; number is stored in the contacts table's phone column.
 */
public class Contact implements Serializable {
    private int id;
    private String name;
    private String number;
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Neither timestamp has a setter, so a Contact built in code reads null for both.
     */
    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
