/*
 * Request for listing the archives contacts of one organization, filtered by keywords and limited
 * by pageSize. When GsonHelper writes it, a field left null is omitted, because its builder does
 * not call serializeNulls.
 */
package com.taltevo.officeauto.rest.archives;

public class ListArchivesContactsCommand {
    private Long organizationId;
    private String keywords;
    private Integer pageSize;

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
