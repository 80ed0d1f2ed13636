package com.taltevo.aclink.rest.aclink.anjufang;

/**
 * WHOLE is a filter value only: all open alarms (UNHANDLE and DEALING).
 */
public enum AnjufangAlarmStatus {
    WHOLE((byte) 0),
    UNHANDLE((byte) 1),
    DEALING((byte) 2);

    private final Byte code;

    AnjufangAlarmStatus(Byte code) {
        this.code = code;
    }

    public Byte getCode() {
        return code;
    }
}
