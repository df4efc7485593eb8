/*
 * Carries the title, description and image link that the refreshment and other-item screens show.
 */
package com.dravaren.mch.entities;

/**
 * A refreshment or other item as the lists and OtherDetailActivity show it.
 */
public class MiscellaneousData {
    private String title;
    private String description;
    private String imageLink;

    public MiscellaneousData() {
    }

    /**
     * This constructor leaves imageLink null; only setImageLink fills it.
     */
    public MiscellaneousData(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }
}
