/*
 * Request bean for adding a person to the allow list, optionally for an alarm given by alarmId. It
 * scopes the request by namespace and by owner id and type. It describes the person by name,
 * phone, remark and face photo, and it carries two flag bytes, a pass end time and a door id.
 * AddPersonToBlackListCommand has the same fields minus endTime and doorId. The reply is an
 * AddPersonToListResponse inside AnjufangPersonAddWhiteListRestResponse.
 */
package com.taltevo.aclink.rest.aclink.anjufang;

/**
 * {@code uri}: the uploaded face photo's content URI; {@code endTime}: end of the pass, epoch millis.
 */
public class AddPersonToWhiteListCommand {
    private Integer namespaceId;
    private Long ownerId;
    private Byte ownerType;
    private Long alarmId;
    private String name;
    private String phone;
    private String remark;
    private String uri;
    private Byte confirmFlag;
    private Byte handleFlowFlag;
    /**
     * The value is in epoch millis, so System.currentTimeMillis() + 86400000 ends the pass one day
     * from now.
     */
    private Long endTime;
    /**
     * Same Long type as DoorAccessDTO.id, so an id from a door listing fits here.
     */
    private Long doorId;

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

    public Byte getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(Byte ownerType) {
        this.ownerType = ownerType;
    }

    public Long getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(Long alarmId) {
        this.alarmId = alarmId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Byte getConfirmFlag() {
        return confirmFlag;
    }

    public void setConfirmFlag(Byte confirmFlag) {
        this.confirmFlag = confirmFlag;
    }

    public Byte getHandleFlowFlag() {
        return handleFlowFlag;
    }

    public void setHandleFlowFlag(Byte handleFlowFlag) {
        this.handleFlowFlag = handleFlowFlag;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getDoorId() {
        return doorId;
    }

    public void setDoorId(Long doorId) {
        this.doorId = doorId;
    }
}
