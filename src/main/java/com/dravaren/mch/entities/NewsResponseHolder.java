package com.dravaren.mch.entities;

import com.dravaren.mch.db.models.NewsModel;

import java.util.List;

/**
 * Envelope for the news list. data is null until set.
 */
public class NewsResponseHolder {
    private List<NewsModel> data;

    public List<NewsModel> getData() {
        return data;
    }
}
