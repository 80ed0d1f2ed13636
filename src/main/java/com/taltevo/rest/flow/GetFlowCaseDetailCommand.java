/*
 * Request for one case's detail: flowCaseId picks the case, and flowUserType takes a FlowUserType
 * code such as processor.
 */
package com.taltevo.rest.flow;

public class GetFlowCaseDetailCommand {
    private Long flowCaseId;
    private String flowUserType;

    public Long getFlowCaseId() {
        return flowCaseId;
    }

    public void setFlowCaseId(Long flowCaseId) {
        this.flowCaseId = flowCaseId;
    }

    public String getFlowUserType() {
        return flowUserType;
    }

    public void setFlowUserType(String flowUserType) {
        this.flowUserType = flowUserType;
    }
}
