/*
 * Holds the door entries from a door access listing; the list is null until set.
 */
package com.taltevo.aclink.rest.aclink;

import java.util.List;

public class ListDoorAccessResponse {
    private List<DoorAccessDTO> doors;

    public List<DoorAccessDTO> getDoors() {
        return doors;
    }

    public void setDoors(List<DoorAccessDTO> doors) {
        this.doors = doors;
    }
}
