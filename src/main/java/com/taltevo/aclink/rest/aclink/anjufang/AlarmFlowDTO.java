package com.taltevo.aclink.rest.aclink.anjufang;

/**
 * Starts the workflow case (核查) for an alarm.
 */
public class AlarmFlowDTO {
    private Long alarmId;

    public Long getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(Long alarmId) {
        this.alarmId = alarmId;
    }
}
