/*
 * Pairs an icon resource id with a menu label for one menu entry.
 */
package com.dravaren.mch.entities;

public class MenuInfo {

    /**
     * Holds 0 when the no-argument constructor is used and no setter has run.
     */
    private int iconResourceId;
    private String menuName;

    public MenuInfo() {
    }

    public MenuInfo(int iconResourceId, String menuName) {
        this.iconResourceId = iconResourceId;
        this.menuName = menuName;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public void setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    /**
     * For id 7 and name Home this returns "Resouce Id : 7,Menu Name : Home".
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer("Resouce Id : ").append(iconResourceId).append
                (",Menu Name : ").append(menuName);
        return buf.toString();
    }
}
