/*
 * Wraps the AddPersonToListResponse for an allow-list add request as the payload on top of
 * RestResponseBase.
 */
package com.taltevo.aclink.rest.aclink.anjufang;

import com.taltevo.rest.RestResponseBase;

public class AnjufangPersonAddWhiteListRestResponse extends RestResponseBase {
    private AddPersonToListResponse response;

    public AddPersonToListResponse getResponse() {
        return response;
    }

    public void setResponse(AddPersonToListResponse response) {
        this.response = response;
    }
}
