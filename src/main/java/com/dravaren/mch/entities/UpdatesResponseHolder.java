/*
 * Holds a list of Updates under data and has no toString override.
 */
package com.dravaren.mch.entities;

import java.util.List;

public class UpdatesResponseHolder {
    private List<Updates> data;

    public List<Updates> getData() {
        return data;
    }

    public void setData(List<Updates> data) {
        this.data = data;
    }

}
