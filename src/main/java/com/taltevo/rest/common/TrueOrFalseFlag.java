/*
 * Byte codes for flag fields: 0 for false and 1 for true.
 */
package com.taltevo.rest.common;

public enum TrueOrFalseFlag {
    FALSE((byte) 0),
    TRUE((byte) 1);

    private final Byte code;

    TrueOrFalseFlag(Byte code) {
        this.code = code;
    }

    public Byte getCode() {
        return code;
    }
}
