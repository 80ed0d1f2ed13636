/*
 * Forwards door-activation, dynamic-password and project-list requests to MoredianDataRepository
 * and returns the LiveData the repository produces, so the caller observes the result. The first
 * two pass the caller's command through unchanged; selectProject builds its command from plain ids
 * and the stored user id.
 */
package com.taltevo.android.vendor.module.aclink.admin.active.moredian.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.taltevo.aclink.rest.aclink.ThirdPartActivingCommand
import com.taltevo.aclink.rest.aclink.ThirdPartCustomConfigCommand
import com.taltevo.android.preferences.LocalPreferences
import com.taltevo.android.vendor.module.aclink.admin.active.moredian.repository.MoredianDataRepository
import com.taltevo.android.vendor.module.aclink.vo.Resource
import com.taltevo.rest.RestResponseBase
import com.taltevo.rest.community.CommunityFetchType
import com.taltevo.rest.module.ListUserRelatedCategoryProjectByModuleId2RestResponse
import com.taltevo.rest.module.ListUserRelatedProjectByModuleCommand

class MoredianViewModel : ViewModel() {

    fun thirdPartActiving(context: Context, cmd: ThirdPartActivingCommand): MutableLiveData<Resource<RestResponseBase?>?> {
        return MoredianDataRepository.thirdPartActiving(context, cmd)
    }

    fun getDynamicPwd(
        context: Context,
        cmd: ThirdPartCustomConfigCommand
    ): MutableLiveData<Resource<RestResponseBase?>?> {
        return MoredianDataRepository.getDynamicPwd(context, cmd)
    }

    fun selectProject(
        context: Context,
        organizationId: Long,
        moduleId: Long,
        appId: Long
    ): MutableLiveData<Result<ListUserRelatedCategoryProjectByModuleId2RestResponse?>?> {
        val command = ListUserRelatedProjectByModuleCommand()
        // A zero id counts as not given, so that field keeps its default instead of being sent as
        // 0; for example organizationId 5, moduleId 0 and appId 7 set only organizationId and
        // appId.
        if (organizationId != 0L)
            command.organizationId = organizationId
        if (moduleId != 0L)
            command.moduleId = moduleId
        if (appId != 0L)
            command.appId = appId
        // The user id comes from the local preferences of the given context, and the fetch type is
        // always ONLY_COMMUNITY.
        command.userId = LocalPreferences.getUid(context)
        command.communityFetchType = CommunityFetchType.ONLY_COMMUNITY.code
        return MoredianDataRepository.selectProject(context, command)
    }
}
