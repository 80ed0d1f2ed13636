package com.taltevo.aclink.rest.aclink.anjufang;

/**
 * {@code id}: the alarm's id.
 */
public class AlarmRecordListCommand {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
