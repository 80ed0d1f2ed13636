/*
 * Maps severity codes 1 to 3 to LOW, MIDDLE and HIGH.
 */
package com.taltevo.aclink.rest.aclink.anjufang;

public enum AlarmLevel {
    LOW((byte) 1),
    MIDDLE((byte) 2),
    HIGH((byte) 3);

    private final Byte code;

    AlarmLevel(Byte code) {
        this.code = code;
    }

    public Byte getCode() {
        return code;
    }

    public static AlarmLevel fromCode(Byte code) {
        for (AlarmLevel value : values()) {
            // Each constant's code is non-null, so a null argument simply fails equals. A null or
            // unknown code, such as 4, falls through to the null return.
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }
}
