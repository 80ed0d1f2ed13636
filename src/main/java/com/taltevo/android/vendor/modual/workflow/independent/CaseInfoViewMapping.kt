package com.taltevo.android.vendor.modual.workflow.independent

import com.taltevo.android.vendor.modual.workflow.independent.listener.BaseOnWorkflowButtonListener
import com.taltevo.android.vendor.modual.workflow.independent.listener.OnYunAnJuWorkflowButtonListener
import com.taltevo.android.vendor.modual.workflow.independent.view.BaseCaseInfoView
import com.taltevo.android.vendor.modual.workflow.independent.view.YunAnJuInfoView

/**
 * Workflow modules with their own case view and button handling, keyed by module id (code).
 */
enum class CaseInfoViewMapping(
    val code: Long,
    val infoViewClass: Class<out BaseCaseInfoView>,
    val buttonListenerClass: Class<out BaseOnWorkflowButtonListener>
) {
    YUN_AN_JU(10001L, YunAnJuInfoView::class.java, OnYunAnJuWorkflowButtonListener::class.java);

    companion object {
        /**
         * Null for a module without its own mapping.
         */
        @JvmStatic
        fun fromCode(code: Long?): CaseInfoViewMapping? = values().firstOrNull { it.code == code }
    }
}
