/*
 * Wraps a single HospitalTablesResponse under data. The field is null until setData runs, and
 * toString delegates to it.
 */
package com.dravaren.mch.entities;

public class HospitalResponseHolder {
    private HospitalTablesResponse data;

    public HospitalTablesResponse getData() {
        return data;
    }

    public void setData(HospitalTablesResponse data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HospitalResponseHolder{" +
                "data=" + data +
                '}';
    }
}
