package com.taltevo.rest.flow;

/**
 * The case as the detail query returns it.
 */
public class FlowCaseDetailDTOV2 extends FlowCaseBriefDTO {
}
