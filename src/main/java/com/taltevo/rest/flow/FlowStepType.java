/*
 * Step type codes; NO_STEP is written as the string no_step.
 */
package com.taltevo.rest.flow;

public enum FlowStepType {
    NO_STEP("no_step");

    private final String code;

    FlowStepType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
