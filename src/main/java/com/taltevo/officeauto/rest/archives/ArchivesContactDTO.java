/*
 * Carries one archives contact, a name and a token, as plain bean properties for Gson to fill.
 */
package com.taltevo.officeauto.rest.archives;

/**
 * {@code contactToken} is the contact's phone number.
 */
public class ArchivesContactDTO {
    private String contactName;
    private String contactToken;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactToken() {
        return contactToken;
    }

    public void setContactToken(String contactToken) {
        this.contactToken = contactToken;
    }
}
