/*
 * Adds a news page payload, under the name response, to what RestResponseBase already carries.
 */
package com.taltevo.rest.news;

import com.taltevo.rest.RestResponseBase;

public class ListNewsRestResponse extends RestResponseBase {
    private ListNewsResponse response;

    public ListNewsResponse getResponse() {
        return response;
    }

    public void setResponse(ListNewsResponse response) {
        this.response = response;
    }
}
