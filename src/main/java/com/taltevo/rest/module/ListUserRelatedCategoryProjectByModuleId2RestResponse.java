/*
 * Envelope whose response is a JSON array of projects, mapped straight to a list of ProjectDTO
 * without a wrapper object.
 */
package com.taltevo.rest.module;

import com.taltevo.rest.RestResponseBase;
import java.util.List;

public class ListUserRelatedCategoryProjectByModuleId2RestResponse extends RestResponseBase {
    private List<ProjectDTO> response;

    public List<ProjectDTO> getResponse() {
        return response;
    }

    public void setResponse(List<ProjectDTO> response) {
        this.response = response;
    }
}
