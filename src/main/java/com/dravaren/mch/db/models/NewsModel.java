/*
 * Serializable holder for a news record: title, HTML description, doctor id, image URL, active
 * flag, timestamps and an author name attached after loading. It must stay Serializable, because
 * NewsDetailActivity reads it back with getSerializableExtra. The news rows and the detail screen
 * both show its title, author and image.
 */
package com.dravaren.mch.db.models;

import java.io.Serializable;

public class NewsModel implements Serializable {
    private int id;
    private String title;
    /**
     * NewsDetailActivity loads this text into a WebView as HTML.
     */
    private String description;
    private int doctorId;
    private String imageUrl;
    private int isActive;
    private String createdAt;
    private String updatedAt;

    // Filled by the app after a query, not by the JSON or the table.
    private String author;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getIsActive() {
        return isActive;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Returns null until setAuthor is called, since no column or JSON field fills it.
     */
    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
