/*
 * One building and apartment pair that a contract covers, both as display names; ContractDTO keeps
 * a list of them.
 */
package com.taltevo.rest.contract;

public class BuildingApartmentDTO {
    private String buildingName;
    private String apartmentName;

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getApartmentName() {
        return apartmentName;
    }

    public void setApartmentName(String apartmentName) {
        this.apartmentName = apartmentName;
    }
}
