/*
 * Checks the renewal form hosted in a BaseFragmentActivity against the stub backend. A contract
 * passed as JSON fills the contract section, and the stored account fills the phone field.
 * Submitting sends an applyEntry command, whose fields the test reads back from the server. open
 * wraps the fragment class name and its argument Bundle in the intent the activity reads. Each
 * test runs between TestBackend.start and stop, which also store the signed-in user data. A second
 * form opened with no arguments hides the contract section and sends no contractId.
 */
package com.taltevo.android.vendor.modual.enterprisesettled

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.taltevo.android.R
import com.taltevo.android.base.BaseFragmentActivity
import com.taltevo.android.sdk.widget.SubmitTextView
import com.taltevo.android.testing.TestBackend
import com.taltevo.android.vendor.modual.enterprisesettled.settle.SettleApplyReletFragment
import com.taltevo.android.volley.vendor.tools.GsonHelper
import com.taltevo.rest.contract.BuildingApartmentDTO
import com.taltevo.rest.contract.ContractDTO
import com.taltevo.stub.StubServer

import java.sql.Timestamp
import java.util.GregorianCalendar

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettleApplyReletTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.stop()

    private fun open(args: Bundle): BaseFragmentActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity::class.java)
            .putExtra("fragment", SettleApplyReletFragment::class.java.name)
            .putExtra("args", args)
        return Robolectric.buildActivity(BaseFragmentActivity::class.java, intent).setup().get()
    }

    private fun BaseFragmentActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun building(building: String, apartment: String) =
        BuildingApartmentDTO().apply { buildingName = building; apartmentName = apartment }

    @Test
    fun formIsPrefilledAndSubmitsTheRenewal() {
        val contract = ContractDTO().apply {
            id = 77
            contractNumber = "HT-2024-001"
            // GregorianCalendar months count from zero, so 5 is the sixth month, shown as 06 in
            // the date view, which keeps only the day part.
            contractEndDate = Timestamp(GregorianCalendar(2025, 5, 30, 12, 0).timeInMillis)
            buildings = listOf(building("A栋", "101"), building("B栋", "202"))
        }
        val activity = open(Bundle().apply {
            putString("extra_data", GsonHelper.toJson(contract))
            // putSerializable stores a boxed Long here, while the source id goes through putLong;
            // both reach the command as numbers.
            putSerializable("key_category_id", 5L)
            putString("key_source_type", "community")
            putLong("key_source_id", 9)
        })
        assertEquals("续租申请", activity.title.toString())
        assertEquals("租赁合同: HT-2024-001", activity.text(R.id.tv_title))
        assertEquals("2025-06-30", activity.text(R.id.tv_date))
        // Buildings are joined one per line, each as building name followed directly by apartment
        // name.
        assertEquals("A栋101\nB栋202", activity.text(R.id.tv_lease_detail))
        assertEquals("13800000000", activity.text(R.id.tv_phone))
        // The applicant name is not in place right after setup and differs from the stored nick
        // name, so the test waits for it rather than asserting at once.
        TestBackend.idleUntil { activity.text(R.id.tv_name) == "张三丰" }

        activity.findViewById<EditText>(R.id.et_other_needs)!!.setText("需要增加车位")
        val submit = activity.findViewById<SubmitTextView>(R.id.btn_submit)!!
        submit.performClick()
        // The state is 2 straight after the click, before the main looper has run, and the test
        // then waits for it to become 1.
        assertEquals(2, submit.state)
        TestBackend.idleUntil { submit.state == 1 }
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast())
        val command = server.lastCommand("/techpark/entry/applyEntry")!!
        assertEquals("张三丰", command.get("applyUserName").asString)
        assertEquals("13800000000", command.get("contactPhone").asString)
        assertEquals(77, command.get("contractId").asInt)
        // 3001 is the community_id that TestBackend.start stored, not a value passed to the
        // fragment.
        assertEquals(3001, command.get("communityId").asInt)
        assertEquals(5, command.get("categoryId").asInt)
        assertEquals(9, command.get("sourceId").asInt)
        assertEquals("community", command.get("sourceType").asString)
        assertEquals("需要增加车位", command.get("description").asString)
        // No enterprise is known here: the name goes as an empty string while the id key is
        // missing altogether.
        assertEquals("", command.get("enterpriseName").asString)
        assertFalse(command.has("enterpriseId"))

        // An empty Bundle has no extra_data, so there is no contract to show or send.
        val withoutContract = open(Bundle())
        assertEquals(View.GONE, withoutContract.findViewById<View>(R.id.linear_contract_info)!!.visibility)
        withoutContract.findViewById<View>(R.id.btn_submit)!!.performClick()
        // Waits until the server holds a second entry, after the first submission, before reading
        // the latest command.
        TestBackend.idleUntil { server.entries().size == 2 }
        assertFalse(server.lastCommand("/techpark/entry/applyEntry")!!.has("contractId"))
    }
}
