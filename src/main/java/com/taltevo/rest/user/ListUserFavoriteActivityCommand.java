/*
 * Asks for one page of a user's favorite activities within one namespace; both fields are boxed
 * and stay null until they are set.
 */
package com.taltevo.rest.user;

/**
 * A null {@code pageAnchor} asks for the first page.
 */
public class ListUserFavoriteActivityCommand {
    private Integer namespaceId;
    private Long pageAnchor;

    public Integer getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }
}
