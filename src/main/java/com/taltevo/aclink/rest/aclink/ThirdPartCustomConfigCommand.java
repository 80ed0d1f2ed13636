package com.taltevo.aclink.rest.aclink;

/**
 * Asks for the owner's third-party (Moredian) settings, such as the dynamic password.
 */
public class ThirdPartCustomConfigCommand {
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
