/*
 * Maps record type codes to FACE (1) and QR (2). fromCode searches values() in order and returns
 * null for null or any other code, such as 3.
 */
package com.taltevo.aclink.rest.aclink.anjufang;

public enum AnjufangRecordType {
    FACE((byte) 1),
    QR((byte) 2);

    private final Byte code;

    AnjufangRecordType(Byte code) {
        this.code = code;
    }

    public Byte getCode() {
        return code;
    }

    public static AnjufangRecordType fromCode(Byte code) {
        for (AnjufangRecordType value : values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }
}
