/*
 * Request for the projects related to a user within one organization and module. Every field is a
 * nullable box, so GsonHelper leaves out any field that is not set. communityFetchType takes a
 * CommunityFetchType code; for example, ONLY_COMMUNITY sends 1.
 */
package com.taltevo.rest.module;

public class ListUserRelatedProjectByModuleCommand {
    private Long organizationId;
    private Long moduleId;
    private Long appId;
    private Long userId;
    /**
     * A raw Byte rather than the enum, so callers pass CommunityFetchType.getCode().
     */
    private Byte communityFetchType;

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public Long getModuleId() {
        return moduleId;
    }

    public void setModuleId(Long moduleId) {
        this.moduleId = moduleId;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Byte getCommunityFetchType() {
        return communityFetchType;
    }

    public void setCommunityFetchType(Byte communityFetchType) {
        this.communityFetchType = communityFetchType;
    }
}
