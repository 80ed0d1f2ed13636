/*
 * One option of a cascading form field; only its display text is mapped.
 */
package com.taltevo.rest.generalformv2;

public class GeneralFormFieldCascadeOptionDTO {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
