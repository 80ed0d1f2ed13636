/*
 * Pairs its only size unit with byte code 1, returned by getCode.
 */
package com.taltevo.rest.techpark.expansion;

public enum ApplyEntrySizeUnit {
    SQUARE_METERS((byte) 1);

    private final Byte code;

    ApplyEntrySizeUnit(Byte code) {
        this.code = code;
    }

    public Byte getCode() {
        return code;
    }
}
