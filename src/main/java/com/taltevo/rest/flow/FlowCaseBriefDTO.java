/*
 * Summary of a workflow case, with its title, status, owner, display entities and the buttons it
 * offers. FlowCaseDetailDTOV2 extends it without adding fields, so the detail query returns this
 * same shape. entities holds key and value pairs as FlowCaseEntity, and buttons holds the
 * available actions as FlowButtonDTO.
 */
package com.taltevo.rest.flow;

import java.util.List;

/**
 * A workflow case. {@code referId} is the id of the record the case was started for.
 */
public class FlowCaseBriefDTO {
    private Long id;
    private Long moduleId;
    private String title;
    /**
     * status is a boxed Byte, so it is null when the reply leaves it out, not 0.
     */
    private Byte status;
    private Long referId;
    private Integer namespaceId;
    private Long ownerId;
    private String ownerType;
    /**
     * Both lists are null, not empty, when the reply leaves them out, so check them before
     * iterating; Gson keeps the order of the JSON array.
     */
    private List<FlowCaseEntity> entities;
    private List<FlowButtonDTO> buttons;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getModuleId() {
        return moduleId;
    }

    public void setModuleId(Long moduleId) {
        this.moduleId = moduleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public Long getReferId() {
        return referId;
    }

    public void setReferId(Long referId) {
        this.referId = referId;
    }

    public Integer getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public List<FlowCaseEntity> getEntities() {
        return entities;
    }

    public void setEntities(List<FlowCaseEntity> entities) {
        this.entities = entities;
    }

    public List<FlowButtonDTO> getButtons() {
        return buttons;
    }

    public void setButtons(List<FlowButtonDTO> buttons) {
        this.buttons = buttons;
    }
}
