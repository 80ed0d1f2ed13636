/*
 * Shows a lease-renewal application form, fills it from fragment arguments and the signed-in user,
 * and turns it into an EnterpriseApplyEntryCommand. initViews reads the arguments into fields,
 * shows or hides the contract block, and starts a contact lookup whose reply in onRestComplete may
 * replace the displayed name. The submit listener gates on checkValid and the button state before
 * calling commit. packageCmd builds the command from the fields and from the current text of the
 * views, so a name set by the lookup reply is the one sent.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.settle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.modual.address.standard.CommunityHelper;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.CleanableEditText;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.SubmitTextView;
import com.taltevo.android.utils.DateUtils;
import com.taltevo.android.utils.Utils;
import com.taltevo.android.vendor.modual.park.rest.listArchivesContactsRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.officeauto.rest.archives.ArchivesContactDTO;
import com.taltevo.officeauto.rest.archives.ListArchivesContactsCommand;
import com.taltevo.officeauto.rest.archives.ListArchivesContactsResponse;
import com.taltevo.officeauto.rest.officeauto.archives.ArchivesListArchivesContactsRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.contract.BuildingApartmentDTO;
import com.taltevo.rest.contract.ContractDTO;
import com.taltevo.rest.techpark.expansion.ApplyEntryApplyType;
import com.taltevo.rest.techpark.expansion.ApplyEntrySizeUnit;
import com.taltevo.rest.techpark.expansion.EnterpriseApplyEntryCommand;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class SettleApplyReletFragment extends SettleApplyBaseFragment implements RestCallback {

    private TextView mTvPhone;
    private TextView mTvName;
    private TextView mTvCompany;
    private TextView mTvTitle;
    private TextView mTvDate;
    private TextView mTvLeaseDetail;
    private CleanableEditText mEtOtherNeeds;

    private SubmitTextView mStvTextView;
    /**
     * Parsed from the "extra_data" argument; it stays null when that string is missing or empty or
     * does not parse. A null value hides the contract block and leaves the contract id out of the
     * command.
     */
    private ContractDTO contractDTO = null;
    /**
     * Read from "key_source_id" and 0 when that key is absent; packageCmd copies it into the
     * command unchanged.
     */
    private long mSourceId;
    private String mSourceType;
    private byte mApplyType;
    /**
     * Boxed so that a missing "key_category_id" stays null; packageCmd treats null and 0 the same
     * way and sends no category.
     */
    private Long mCategoryId;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enterprise_community_settle_apply_relet, container, false);
    }

    @Override
    protected void initViews() {
        setTitle(R.string.relet);

        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCompany = (TextView) findViewById(R.id.tv_company);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvLeaseDetail = (TextView) findViewById(R.id.tv_lease_detail);
        mEtOtherNeeds = (CleanableEditText) findViewById(R.id.et_other_needs);
        mStvTextView = (SubmitTextView) findViewById(R.id.btn_submit);
        mStvTextView.setOnClickListener(mMildClickListener);

        // With no arguments at all, none of these fields is set and the contract block is left as
        // inflated.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mApplyType = bundle.getByte("key_apply_type", ApplyEntryApplyType.APPLY.getCode());
            mSourceType = bundle.getString("key_source_type");
            mSourceId = bundle.getLong("key_source_id", 0);
            // getSerializable returns whatever object was stored, so this cast expects the caller
            // to have put a Long, or nothing, under this key.
            mCategoryId = (Long) bundle.getSerializable("key_category_id");
            String json = bundle.getString("extra_data");
            if (!Utils.isNullString(json)) {
                // A null parse result takes the same hiding path as a missing string; only a
                // parsed contract fills the block.
                contractDTO = GsonHelper.fromJson(json, ContractDTO.class);
                if (contractDTO != null) {
                    mTvTitle.setText("租赁合同: " + contractDTO.getContractNumber());
                    mTvDate.setText(DateUtils.changeDate2String1(contractDTO.getContractEndDate()));
                    List<BuildingApartmentDTO> buildingApartmentDTOS = contractDTO.getBuildings();
                    StringBuilder stringBuilder = new StringBuilder();
                    int size = buildingApartmentDTOS.size();
                    BuildingApartmentDTO buildingApartmentDTO;
                    // Joins each building name directly to its apartment name and puts a newline
                    // between entries, with none after the last. For ("B1", "301") and ("B2",
                    // "402") the text is "B1301\nB2402".
                    for (int i = 0; i < size; i++) {
                        buildingApartmentDTO = buildingApartmentDTOS.get(i);
                        stringBuilder.append(buildingApartmentDTO.getBuildingName());
                        stringBuilder.append(buildingApartmentDTO.getApartmentName());
                        if (i < size - 1) {
                            stringBuilder.append("\n");
                        }
                    }
                    mTvLeaseDetail.setText(stringBuilder);
                } else {
                    findViewById(R.id.linear_contract_info).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.linear_contract_info).setVisibility(View.GONE);
            }
        }

        // The phone shows the stored account, and the name starts as the cached nickname; the
        // lookup below may later overwrite the name.
        mTvPhone.setText(LocalPreferences.getAccount(getActivity()));
        mTvName.setText(UserCacheSupport.get(getActivity()).getNickName());
        mTvCompany.setText("");
        // Searches the current entity's contact archive using the account as the keyword and asks
        // for one result, which onRestComplete reads.
        listArchivesContact(EntityHelper.getEntityContextId(), LocalPreferences.getAccount(getContext()), 1);
    }

    @Override
    public boolean checkValid() {
        // Returns true for every input, so on this screen only the button state gates submission.
        return true;
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.btn_submit:
                    if (checkValid()) {
                        // 1: normal state, 2: submitting
                        if (mStvTextView.getState() == 1) {
                            synchronized (this) {
                                mStvTextView.updateState(2);
                                commit();
                            }
                        }
                    }
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    protected EnterpriseApplyEntryCommand packageCmd() {
        // Fields are read from the views at call time, so the name may be the contact name
        // returned by the lookup rather than the cached nickname.
        EnterpriseApplyEntryCommand enterpriseApplyEntryCommand = new EnterpriseApplyEntryCommand();
        enterpriseApplyEntryCommand.setNamespaceId(TaltevoApp.getBaseConfig().getNamespace());
        enterpriseApplyEntryCommand.setApplyUserName(mTvName.getText().toString());
        enterpriseApplyEntryCommand.setContactPhone(mTvPhone.getText().toString());
        enterpriseApplyEntryCommand.setEnterpriseId(EntityHelper.getEntityContextId());
        if (contractDTO != null) {
            enterpriseApplyEntryCommand.setContractId(contractDTO.getId());
        }
        enterpriseApplyEntryCommand.setCommunityId(CommunityHelper.getCommunityId());
        // The size unit is always square metres; the source id and type are the argument values
        // read in initViews.
        enterpriseApplyEntryCommand.setSizeUnit(ApplyEntrySizeUnit.SQUARE_METERS.getCode());
        enterpriseApplyEntryCommand.setSourceId(mSourceId);
        enterpriseApplyEntryCommand.setSourceType(mSourceType);
        if (!Utils.isNullString(mTvCompany.getText().toString().trim())) {
            enterpriseApplyEntryCommand.setEnterpriseName(mTvCompany.getText().toString().trim());
        }
        // The description is sent only when the other-needs text is non-blank after trimming, and
        // it is sent in trimmed form.
        if (!Utils.isNullString(mEtOtherNeeds.getText().toString().trim())) {
            enterpriseApplyEntryCommand.setDescription(mEtOtherNeeds.getText().toString().trim());
        }
        enterpriseApplyEntryCommand.setEnterpriseName("");
        enterpriseApplyEntryCommand.setEnterpriseId(null);
        // Null and 0 both mean no category, and setCategoryId is skipped.
        if (mCategoryId != null && mCategoryId != 0) {
            enterpriseApplyEntryCommand.setCategoryId(mCategoryId);
        }
        return enterpriseApplyEntryCommand;
    }

    //通讯录人员查询
    public void listArchivesContact(Long organizationId, String keywords, Integer pageSize) {
        // Builds the lookup from the three parameters; the reply arrives through this fragment's
        // RestCallback methods.
        ListArchivesContactsCommand cmd = new ListArchivesContactsCommand();
        cmd.setOrganizationId(organizationId);
        cmd.setKeywords(keywords);
        cmd.setPageSize(pageSize);

        listArchivesContactsRequest request = new listArchivesContactsRequest(getContext(), cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // A failed lookup changes nothing on screen, so the name keeps the cached nickname.
        return false;
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Only the first contact is used, and only when its name is non-empty; a null response or
        // an empty list leaves the name as it was.
        ListArchivesContactsResponse listArchivesContactsResponse = ((ArchivesListArchivesContactsRestResponse) response).getResponse();
        if (listArchivesContactsResponse != null) {
            if (CollectionUtils.isNotEmpty(listArchivesContactsResponse.getContacts())) {
                List<ArchivesContactDTO> archivesContacts = listArchivesContactsResponse.getContacts();
                if (!Utils.isNullString(archivesContacts.get(0).getContactName())) {
                    String contactName = archivesContacts.get(0).getContactName();
                    mTvName.setText(contactName);
                }
            }
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }
}
