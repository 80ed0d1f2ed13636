/*
 * Turns YunAnJu workflow button clicks into a blacklist or whitelist screen launch. It accepts a
 * brief or detailed flow case and reads its module id, buttons and entities. It stops if any of
 * these is missing or empty, or if the button has no step type. For a no-step button it reads the
 * node type from the button's param JSON and starts the matching activity, passing the whole case
 * as JSON.
 */
package com.taltevo.android.vendor.modual.workflow.independent.listener

import android.util.Log

import com.taltevo.android.base.BaseFragmentActivity
import com.taltevo.android.vendor.modual.park.model.NodeParam
import com.taltevo.android.vendor.modual.workflow.yunanju.AddBlacklistActivity
import com.taltevo.android.vendor.modual.workflow.yunanju.AddWhitelistActivity
import com.taltevo.android.vendor.modual.workflow.yunanju.YunAnJu
import com.taltevo.android.volley.vendor.tools.GsonHelper
import com.taltevo.rest.flow.FlowButtonDTO
import com.taltevo.rest.flow.FlowCaseBriefDTO
import com.taltevo.rest.flow.FlowCaseDetailDTOV2
import com.taltevo.rest.flow.FlowCaseEntity
import com.taltevo.rest.flow.FlowStepType

class OnYunAnJuWorkflowButtonListener : BaseOnWorkflowButtonListener {
    /**
     * Returns 3 only after launching an activity and 0 on every other path, including dto types
     * other than the two flow case classes.
     */
    override fun onWorkflowButtonClick(activity: BaseFragmentActivity?, buttonDTO: FlowButtonDTO?, dto: Any?): Int {
        if (activity == null) {
            return 0
        }
        if (buttonDTO == null || dto == null) {
            return 0
        }
        var moduleId:Long?
        var buttons:MutableList<FlowButtonDTO>?
        var entities:MutableList<FlowCaseEntity> = mutableListOf()
        if (dto is FlowCaseBriefDTO){
            moduleId = dto.moduleId
            buttons = dto.buttons
            entities = dto.entities
            Log.d("vvv",dto.toString())
        }else if (dto is FlowCaseDetailDTOV2){
            moduleId = dto.moduleId
            buttons = dto.buttons
            entities = dto.entities
            Log.d("vvv",dto.toString())
        }else{
            return 0
        }

        if (moduleId == null) {
            return 0
        }

        if (buttons == null || buttons.isEmpty()) {
            return 0
        }
        if (entities == null || entities.isEmpty()) {
            return 0
        }



        if (buttonDTO.flowStepType.isNullOrBlank()) {
            return 0
        }

        // Takes the value of the first entity whose key is exactly "data", or null when no entity
        // matches.
        val data = entities.find { it.key == "data" }?.value
        val yunAnJu = GsonHelper.fromJson(data, YunAnJu::class.java)

        // The step type is compared without regard to case, and only a no-step button can open a
        // list screen. Any other step type falls through to 0.
        if (buttonDTO.flowStepType.equals(FlowStepType.NO_STEP.code, true)) {
            val nodeParam = GsonHelper.fromJson(buttonDTO.param, NodeParam::class.java)
            // The node type match also ignores case, so "anjublacklist" opens the blacklist screen
            // too.
            if (ANJUBLACKLIST.equals(nodeParam.nodeType, true)) {
                AddBlacklistActivity.actionActivityForResult(activity, GsonHelper.toJson(dto))
                return 3
            }
            if (ANJUWHITELIST.equals(nodeParam.nodeType, true)) {
                AddWhitelistActivity.actionActivityForResult(activity, GsonHelper.toJson(dto))
                return 3
            }
        }
        return 0
    }


    companion object {
        private const val ANJUBLACKLIST = "ANJUBLACKLIST"
        private const val ANJUWHITELIST = "ANJUWHITELIST"
    }
}
