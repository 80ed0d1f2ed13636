package com.taltevo.android.vendor.modual.workflow.independent.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.taltevo.rest.generalformv2.GeneralFormValueDTO

/**
 * The view of a workflow case on the case screen. getView makes the view (once) and bindData
 * fills it from the case DTO.
 */
abstract class BaseCaseInfoView(protected val mContext: Context, bundle: Bundle) {

    /**
     * The inflated view; null until getView first runs.
     */
    var mContainer: ViewGroup? = null

    abstract fun getView(): View

    abstract fun bindData(`object`: Any?, flowCaseFields: GeneralFormValueDTO?)

    /**
     * Called when the case screen is destroyed.
     */
    open fun onDestroy() {
    }
}
