/*
 * Wraps an AlarmRecordListResponse, a list of recognition records, as the payload on top of what
 * RestResponseBase carries.
 */
package com.taltevo.aclink.rest.aclink.anjufang;

import com.taltevo.rest.RestResponseBase;

public class AnjufangAlarmVisitorRecordListRestResponse extends RestResponseBase {
    private AlarmRecordListResponse response;

    public AlarmRecordListResponse getResponse() {
        return response;
    }

    public void setResponse(AlarmRecordListResponse response) {
        this.response = response;
    }
}
