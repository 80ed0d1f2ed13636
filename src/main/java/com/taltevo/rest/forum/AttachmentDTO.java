/*
 * An attachment, known here only by its content URI string.
 */
package com.taltevo.rest.forum;

public class AttachmentDTO {
    private String contentUri;

    public String getContentUri() {
        return contentUri;
    }

    public void setContentUri(String contentUri) {
        this.contentUri = contentUri;
    }
}
