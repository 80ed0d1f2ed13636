/*
 * Runs MoredianViewModel against the StubServer in one ordered scenario. A dynamic password
 * request for owner 3001 is refused, activation of that owner succeeds, a second password request
 * returns six digits, and a project query returns two named projects. Each view-model call returns
 * an observable whose value stays null until its request is done, so every step waits on that
 * value before reading it. The steps must run in this order, because the test expects the password
 * to be granted only after the activation call.
 */
package com.taltevo.android.vendor.module.aclink.admin.active.moredian

import com.taltevo.aclink.rest.aclink.ThirdPartActivingCommand
import com.taltevo.aclink.rest.aclink.ThirdPartCustomConfigCommand
import com.taltevo.android.testing.TestBackend
import com.taltevo.android.vendor.module.aclink.admin.active.moredian.viewmodel.MoredianViewModel
import com.taltevo.android.vendor.module.aclink.vo.Resource
import com.taltevo.rest.StringRestResponse
import com.taltevo.rest.community.CommunityFetchType

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MoredianViewModelTest {
    @After
    fun tearDown() = TestBackend.stop()

    @Test
    fun activationThenDynamicPasswordThenProjects() {
        val server = TestBackend.start()
        val context = RuntimeEnvironment.getApplication()
        val viewModel = MoredianViewModel()
        val config = ThirdPartCustomConfigCommand().apply { ownerId = 3001L; ownerType = 0 }

        // The password is refused until the owner is activated.
        val refused = viewModel.getDynamicPwd(context, config)
        TestBackend.idleUntil { refused.value != null }
        assertEquals(Resource.Status.ERROR, refused.value!!.status)

        val activated = viewModel.thirdPartActiving(context, ThirdPartActivingCommand().apply { ownerId = 3001L; ownerType = 0 })
        TestBackend.idleUntil { activated.value != null }
        assertEquals(Resource.Status.SUCCESS, activated.value!!.status)
        // lastCommand reads back the JSON body the server received on that path, so this checks
        // what was sent and not only the reply.
        assertEquals(3001L, server.lastCommand("/aclink/thirdPartActiving")!!.get("ownerId").asLong)

        val password = viewModel.getDynamicPwd(context, config)
        TestBackend.idleUntil { password.value != null }
        // The password comes back inside a StringRestResponse and must be exactly six digits.
        assertTrue((password.value!!.data as StringRestResponse).response.matches(Regex("\\d{6}")))

        // Of the three arguments, only 55 reaches the server by name, as moduleId. The request
        // also carries userId 1001, which the test never passes in.
        val projects = viewModel.selectProject(context, 0L, 55L, 0L)
        TestBackend.idleUntil { projects.value != null }
        assertEquals(listOf("阳光花园", "翠湖苑"), projects.value!!.getOrThrow()!!.response.map { it.projectName })
        val command = server.lastCommand("/module/listUserRelatedCategoryProjectByModuleId2")!!
        assertEquals(1001L, command.get("userId").asLong)
        assertEquals(55L, command.get("moduleId").asLong)
        // organizationId must be left out of the request, not sent as zero.
        assertFalse(command.has("organizationId"))
        assertEquals(CommunityFetchType.ONLY_COMMUNITY.code.toInt(), command.get("communityFetchType").asInt)
    }
}
