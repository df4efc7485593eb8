/*
 * Describes one lab test by name, duration and price, all held as text, so any arithmetic on price
 * or duration needs parsing by the caller. It implements Serializable, and its three String fields
 * serialize with it.
 */
package com.dravaren.mch.entities;

import java.io.Serializable;

public class LabTest implements Serializable {

    private String testName;
    private String testDuration;
    private String testPrice;

    /**
     * Leaves all three fields null.
     */
    public LabTest() {
    }

    public LabTest(String testName, String testDuration, String testPrice) {
        this.testName = testName;
        this.testDuration = testDuration;
        this.testPrice = testPrice;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getTestDuration() {
        return testDuration;
    }

    public void setTestDuration(String testDuration) {
        this.testDuration = testDuration;
    }

    public String getTestPrice() {
        return testPrice;
    }

    public void setTestPrice(String testPrice) {
        this.testPrice = testPrice;
    }

    @Override
    public String toString() {
        return "LabTest{" +
                "testName='" + testName + '\'' +
                ", testDuration='" + testDuration + '\'' +
                ", testPrice='" + testPrice + '\'' +
                '}';
    }
}
