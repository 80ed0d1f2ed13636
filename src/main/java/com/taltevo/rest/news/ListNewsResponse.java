/*
 * Holds one page of brief news items and the anchor for the next page; both fields start out null
 * and are only set through the setters.
 */
package com.taltevo.rest.news;

import java.util.List;

/**
 * {@code nextPageAnchor} is null on the last page.
 */
public class ListNewsResponse {
    private List<BriefNewsDTO> newsList;
    private Long nextPageAnchor;

    public List<BriefNewsDTO> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<BriefNewsDTO> newsList) {
        this.newsList = newsList;
    }

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public void setNextPageAnchor(Long nextPageAnchor) {
        this.nextPageAnchor = nextPageAnchor;
    }
}
