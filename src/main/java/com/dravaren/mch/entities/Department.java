package com.dravaren.mch.entities;

import java.util.Map;

/**
 * A department of the OP-times screens, with its units keyed by lower-case day name.
 */
public class Department {
    private int id;
    private String name;
    private Map<String, Unit> units;

    public Department(int id, String name, Map<String, Unit> units) {
        this.id = id;
        this.name = name;
        this.units = units;
    }

    public String getName() {
        return name;
    }

    public Map<String, Unit> getUnits() {
        return units;
    }
}
