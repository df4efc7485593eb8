/*
 * Wraps one SponsorshipData under data. Unlike the SponsorshipData it holds, it is not
 * Serializable itself.
 */
package com.dravaren.mch.entities;

public class SponsorshipResponseHolder {
    private SponsorshipData data;

    public SponsorshipData getData() {
        return data;
    }

    public void setData(SponsorshipData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SponsorshipResponseHolder{" +
                "data=" + data +
                '}';
    }
}
