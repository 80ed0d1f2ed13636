package com.taltevo.rest.generalformv2;

/**
 * Form values of a workflow case; no field is read by this app.
 */
public class GeneralFormValueDTO {
}
