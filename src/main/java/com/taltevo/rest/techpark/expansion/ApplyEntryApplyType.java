/*
 * Gives its single apply type the fixed byte code 1, read through getCode.
 */
package com.taltevo.rest.techpark.expansion;

public enum ApplyEntryApplyType {
    APPLY((byte) 1);

    private final Byte code;

    ApplyEntryApplyType(Byte code) {
        this.code = code;
    }

    public Byte getCode() {
        return code;
    }
}
