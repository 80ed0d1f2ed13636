package com.taltevo.android.vendor.modual.workflow.event

/**
 * Posted on EventBus when a case's status has been shown.
 */
class FlowCaseStatusUpdatedEvent(val flowCaseId: Long?, val status: Byte?)
