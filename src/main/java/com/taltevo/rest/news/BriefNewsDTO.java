/*
 * A news item in brief: its id, title, author, abstract, publish time and link. publishTime is a
 * Timestamp, so GsonHelper maps it to and from epoch milliseconds. A string that is not a number
 * in that field makes parsing fail.
 */
package com.taltevo.rest.news;

import java.sql.Timestamp;

public class BriefNewsDTO {
    private Long id;
    private String title;
    private String author;
    private String contentAbstract;
    private Timestamp publishTime;
    /**
     * newsUrl is kept as a plain string and is not checked as a URL.
     */
    private String newsUrl;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContentAbstract() {
        return contentAbstract;
    }

    public void setContentAbstract(String contentAbstract) {
        this.contentAbstract = contentAbstract;
    }

    public Timestamp getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Timestamp publishTime) {
        this.publishTime = publishTime;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }
}
