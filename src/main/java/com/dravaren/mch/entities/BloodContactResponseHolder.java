/*
 * Carries a list of BloodContact items together with a next_url string, through plain getters and
 * setters. toString prints only the data list and leaves next_url out.
 */
package com.dravaren.mch.entities;

import java.util.List;

public class BloodContactResponseHolder {
    private String next_url;
    private List<BloodContact> data;

    public String getNext_url() {
        return next_url;
    }

    public void setNext_url(String next_url) {
        this.next_url = next_url;
    }

    public List<BloodContact> getData() {
        return data;
    }

    public void setData(List<BloodContact> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BloodContactResponseHolder{" +
                "data=" + data +
                '}';
    }
}
