/*
 * Bean for one recognition record: the device that produced it, a captured image URL, the
 * recognized person and when it happened. AlarmRecordListResponse lists these, and an alarm embeds
 * its latest one.
 */
package com.taltevo.aclink.rest.aclink.anjufang;

import java.sql.Timestamp;

/**
 * One recognition (camera snapshot or door opening) by a device.
 */
public class AclinkRecognitionRecordDTO {
    private Long id;
    private String deviceName;
    /**
     * This is the record's own image, separate from person.imgUrl.
     */
    private String imgUrl;
    private AnjufangPersonDTO person;
    private Timestamp createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public AnjufangPersonDTO getPerson() {
        return person;
    }

    public void setPerson(AnjufangPersonDTO person) {
        this.person = person;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }
}
