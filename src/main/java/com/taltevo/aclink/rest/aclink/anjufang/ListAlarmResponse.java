/*
 * One page of alarms from an alarm list query. Its nextPageAnchor pairs with ListAlarmCommand's
 * pageAnchor.
 */
package com.taltevo.aclink.rest.aclink.anjufang;

import java.util.List;

/**
 * {@code nextPageAnchor} is null when there is no further page.
 */
public class ListAlarmResponse {
    /**
     * The end of paging is shown by a null anchor, not by the length of this list.
     */
    private List<AclinkRecognitionAlarmDTO> alarms;
    private Long nextPageAnchor;

    public List<AclinkRecognitionAlarmDTO> getAlarms() {
        return alarms;
    }

    public void setAlarms(List<AclinkRecognitionAlarmDTO> alarms) {
        this.alarms = alarms;
    }

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public void setNextPageAnchor(Long nextPageAnchor) {
        this.nextPageAnchor = nextPageAnchor;
    }
}
