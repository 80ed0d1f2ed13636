/*
 * An action button of a workflow case, as FlowCaseBriefDTO lists them. flowStepType holds a step
 * code string, such as the no_step code of FlowStepType.NO_STEP. param is kept as a raw string and
 * is not parsed into an object.
 */
package com.taltevo.rest.flow;

/**
 * {@code param} is a JSON object (e.g. {"nodeType":"ANJUBLACKLIST"}).
 */
public class FlowButtonDTO {
    private Long id;
    private String buttonName;
    private String flowStepType;
    private String param;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getFlowStepType() {
        return flowStepType;
    }

    public void setFlowStepType(String flowStepType) {
        this.flowStepType = flowStepType;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
