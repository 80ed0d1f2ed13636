/*
 * Holds a list of recognition records; AnjufangAlarmVisitorRecordListRestResponse wraps it as its
 * payload.
 */
package com.taltevo.aclink.rest.aclink.anjufang;

import java.util.List;

public class AlarmRecordListResponse {
    private List<AclinkRecognitionRecordDTO> records;

    public List<AclinkRecognitionRecordDTO> getRecords() {
        return records;
    }

    public void setRecords(List<AclinkRecognitionRecordDTO> records) {
        this.records = records;
    }
}
