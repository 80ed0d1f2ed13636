/*
 * One project as an id and a display name; it is the element type of the project list reply.
 */
package com.taltevo.rest.module;

public class ProjectDTO {
    private Long projectId;
    private String projectName;

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
