/*
 * Carries the fields of one enterprise entry application as plain getter and setter pairs, with no
 * checks or defaults of its own. Every field is boxed, so each stays null until set.
 * SettleApplyReletTest shows that a field left unset is absent from the request the stub receives,
 * as enterpriseId is there, and as contractId is when the form opens without a contract.
 */
package com.taltevo.rest.techpark.expansion;

public class EnterpriseApplyEntryCommand {
    private Integer namespaceId;
    private String applyUserName;
    private String contactPhone;
    private Long enterpriseId;
    /**
     * The renewal form sends this as an empty string rather than leaving it out, unlike
     * enterpriseId.
     */
    private String enterpriseName;
    /**
     * Left null when the form has no contract, so the request then has no contractId key.
     */
    private Long contractId;
    private Long communityId;
    /**
     * Holds a byte code such as the one ApplyEntrySizeUnit.SQUARE_METERS returns, not the enum
     * itself.
     */
    private Byte sizeUnit;
    /**
     * In the renewal test these two come from the key_source_id and key_source_type arguments, 9
     * and community.
     */
    private Long sourceId;
    private String sourceType;
    private String description;
    private Long categoryId;

    public Integer getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public Long getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(Long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public Long getContractId() {
        return contractId;
    }

    public void setContractId(Long contractId) {
        this.contractId = contractId;
    }

    public Long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public Byte getSizeUnit() {
        return sizeUnit;
    }

    public void setSizeUnit(Byte sizeUnit) {
        this.sizeUnit = sizeUnit;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }
}
