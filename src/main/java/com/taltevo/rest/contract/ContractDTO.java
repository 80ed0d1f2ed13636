/*
 * A contract's id, number, end date and the buildings and apartments it covers. contractEndDate is
 * a Timestamp, so GsonHelper reads and writes it as epoch milliseconds. buildings is null, not
 * empty, when the reply leaves it out.
 */
package com.taltevo.rest.contract;

import java.sql.Timestamp;
import java.util.List;

public class ContractDTO {
    private Long id;
    private String contractNumber;
    private Timestamp contractEndDate;
    private List<BuildingApartmentDTO> buildings;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public Timestamp getContractEndDate() {
        return contractEndDate;
    }

    public void setContractEndDate(Timestamp contractEndDate) {
        this.contractEndDate = contractEndDate;
    }

    public List<BuildingApartmentDTO> getBuildings() {
        return buildings;
    }

    public void setBuildings(List<BuildingApartmentDTO> buildings) {
        this.buildings = buildings;
    }
}
