package com.dravaren.mch.entities;

import com.dravaren.mch.db.models.UnitModel;

/**
 * A unit of the OP-times screens. It is a UnitModel, so UnitActivity can show it.
 */
public class Unit extends UnitModel {
    private String opTime;

    public Unit(int id, String name) {
        setId(id);
        setName(name);
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }
}
