/*
 * Builds the REST request that posts a ListArchivesContactsCommand to the archives contacts
 * endpoint.
 */
package com.taltevo.android.vendor.modual.park.rest

import android.content.Context

import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.officeauto.rest.archives.ListArchivesContactsCommand
import com.taltevo.officeauto.rest.officeauto.archives.ArchivesListArchivesContactsRestResponse

class listArchivesContactsRequest(context: Context, cmd: ListArchivesContactsCommand) : RestRequestBase(context, cmd) {
    init {
        // Contacts of an organization that match the keywords.
        setOriginApi("/archives/listArchivesContacts")
        // Replies are parsed into this class, so a callback has to cast the response to it to read
        // the contacts.
        responseClazz = ArchivesListArchivesContactsRestResponse::class.java
    }
}
