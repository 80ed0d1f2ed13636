/*
 * Bean describing a person by face id, name, phone and image URL; alarms and recognition records
 * both embed it.
 */
package com.taltevo.aclink.rest.aclink.anjufang;

/**
 * The person an alarm or recognition record is about; {@code photoId} is the face id.
 */
public class AnjufangPersonDTO {
    /**
     * Boxed Long, so a person without a face id carries null here.
     */
    private Long photoId;
    private String name;
    private String phone;
    private String imgUrl;

    public Long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
