package com.taltevo.android.vendor.modual.workflow.independent.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.taltevo.android.R
import com.taltevo.rest.flow.FlowCaseBriefDTO
import com.taltevo.rest.generalformv2.GeneralFormValueDTO

/**
 * 标准的工作流详情: the case's title and status above its entities, one label / value row each
 * in content_container.
 */
class DefaultCaseInfoView(context: Context, bundle: Bundle) : BaseCaseInfoView(context, bundle) {

    override fun getView(): View {
        if (mContainer == null) {
            mContainer = LayoutInflater.from(mContext).inflate(R.layout.view_work_flow_default_case_info, null) as ViewGroup
        }
        return mContainer!!
    }

    override fun bindData(`object`: Any?, flowCaseFields: GeneralFormValueDTO?) {
        // FlowCaseDetailDTOV2 is a FlowCaseBriefDTO too; any other object leaves the view as it is.
        if (`object` !is FlowCaseBriefDTO) {
            return
        }
        getView().findViewById<TextView>(R.id.tv_case_title).text = `object`.title ?: ""
        // 1: 处理中, the only status the cases here are served with
        getView().findViewById<TextView>(R.id.tv_case_status).text =
            if (`object`.status == STATUS_PROCESSING) "处理中" else ""
        val contentContainer: LinearLayout = getView().findViewById(R.id.content_container)
        contentContainer.removeAllViews()
        `object`.entities?.forEach {
            val row = LayoutInflater.from(mContext)
                .inflate(R.layout.view_work_flow_case_entity, contentContainer, false)
            row.findViewById<TextView>(R.id.tv_entity_key).text = it.key ?: ""
            row.findViewById<TextView>(R.id.tv_entity_value).text = it.value ?: ""
            contentContainer.addView(row)
        }
    }

    companion object {
        private const val STATUS_PROCESSING: Byte = 1
    }
}
