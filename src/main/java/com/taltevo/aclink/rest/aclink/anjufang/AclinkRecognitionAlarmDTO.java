/*
 * Bean for one alarm built on recognition records: the person it concerns, the latest record
 * behind it, its severity and handling codes, and a workflow case id. The record embeds a person
 * of its own, so the alarm's person and record.person are separate fields. ListAlarmResponse
 * returns pages of these.
 */
package com.taltevo.aclink.rest.aclink.anjufang;

import java.sql.Timestamp;

/**
 * An alarm. personType: KuangShiPersonType, alarmRecordType: AnjufangRecordType, level: AlarmLevel,
 * status: AnjufangAlarmStatus codes; levelRule: days without any record; record: the latest record.
 */
public class AclinkRecognitionAlarmDTO {
    private Long id;
    /**
     * KuangShiPersonType has no fromCode, so compare this value against the getCode() of its
     * constants.
     */
    private Byte personType;
    private Byte alarmRecordType;
    /**
     * AlarmLevel.fromCode turns this into an enum constant and gives null for a null or unknown
     * code.
     */
    private Byte level;
    private Integer levelRule;
    private Byte status;
    /**
     * Boxed, so it is null while no workflow case id has been set.
     */
    private Long flowCaseId;
    private AnjufangPersonDTO person;
    private AclinkRecognitionRecordDTO record;
    /**
     * Both timestamps are java.sql.Timestamp objects, which are mutable. Their getters return the
     * held object itself, so changing it changes this DTO.
     */
    private Timestamp createTime;
    private Timestamp updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Byte getPersonType() {
        return personType;
    }

    public void setPersonType(Byte personType) {
        this.personType = personType;
    }

    public Byte getAlarmRecordType() {
        return alarmRecordType;
    }

    public void setAlarmRecordType(Byte alarmRecordType) {
        this.alarmRecordType = alarmRecordType;
    }

    public Byte getLevel() {
        return level;
    }

    public void setLevel(Byte level) {
        this.level = level;
    }

    public Integer getLevelRule() {
        return levelRule;
    }

    public void setLevelRule(Integer levelRule) {
        this.levelRule = levelRule;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public Long getFlowCaseId() {
        return flowCaseId;
    }

    public void setFlowCaseId(Long flowCaseId) {
        this.flowCaseId = flowCaseId;
    }

    public AnjufangPersonDTO getPerson() {
        return person;
    }

    public void setPerson(AnjufangPersonDTO person) {
        this.person = person;
    }

    public AclinkRecognitionRecordDTO getRecord() {
        return record;
    }

    public void setRecord(AclinkRecognitionRecordDTO record) {
        this.record = record;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Timestamp getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Timestamp updateTime) {
        this.updateTime = updateTime;
    }
}
