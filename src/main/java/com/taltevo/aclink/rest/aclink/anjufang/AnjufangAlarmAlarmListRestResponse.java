/*
 * Wraps a ListAlarmResponse, a page of alarms plus the next anchor, as the payload on top of
 * RestResponseBase.
 */
package com.taltevo.aclink.rest.aclink.anjufang;

import com.taltevo.rest.RestResponseBase;

public class AnjufangAlarmAlarmListRestResponse extends RestResponseBase {
    private ListAlarmResponse response;

    public ListAlarmResponse getResponse() {
        return response;
    }

    public void setResponse(ListAlarmResponse response) {
        this.response = response;
    }
}
