/*
 * User role codes for GetFlowCaseDetailCommand.flowUserType, written as lowercase strings.
 */
package com.taltevo.rest.flow;

public enum FlowUserType {
    PROCESSOR("processor");

    private final String code;

    FlowUserType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
