/*
 * Wraps one LabsData under data and, being Serializable, serializes it along with itself.
 */
package com.dravaren.mch.entities;

import java.io.Serializable;

public class LabsResponseHolder implements Serializable{
    private LabsData data;

    public LabsData getData() {
        return data;
    }

    public void setData(LabsData data) {
        this.data = data;
    }
}
