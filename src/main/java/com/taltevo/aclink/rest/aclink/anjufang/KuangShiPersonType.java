/*
 * Person type codes 1 and 2. Unlike AlarmLevel there is no fromCode, so callers compare getCode()
 * themselves.
 */
package com.taltevo.aclink.rest.aclink.anjufang;

/**
 * CUSTOM: resident; VISITOR: visitor.
 */
public enum KuangShiPersonType {
    CUSTOM((byte) 1),
    VISITOR((byte) 2);

    private final Byte code;

    KuangShiPersonType(Byte code) {
        this.code = code;
    }

    public Byte getCode() {
        return code;
    }
}
