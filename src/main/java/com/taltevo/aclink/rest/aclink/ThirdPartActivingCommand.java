package com.taltevo.aclink.rest.aclink;

/**
 * Activates the third-party (Moredian) face service for an owner (e.g. a community).
 */
public class ThirdPartActivingCommand {
    private Long ownerId;
    private Byte ownerType;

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
}
