/*
 * Payload of the contacts list reply; contacts stays null when the server sends none.
 */
package com.taltevo.officeauto.rest.archives;

import java.util.List;

public class ListArchivesContactsResponse {
    private List<ArchivesContactDTO> contacts;

    public List<ArchivesContactDTO> getContacts() {
        return contacts;
    }

    public void setContacts(List<ArchivesContactDTO> contacts) {
        this.contacts = contacts;
    }
}
