/*
 * Byte codes for communityFetchType; ONLY_COMMUNITY is code 1.
 */
package com.taltevo.rest.community;

public enum CommunityFetchType {
    ONLY_COMMUNITY((byte) 1);

    private final Byte code;

    CommunityFetchType(Byte code) {
        this.code = code;
    }

    public Byte getCode() {
        return code;
    }
}
