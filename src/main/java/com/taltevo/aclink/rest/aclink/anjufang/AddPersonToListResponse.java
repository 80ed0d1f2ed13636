/*
 * Result shared by the allow-list and block-list add requests; msg carries the text that goes with
 * code.
 */
package com.taltevo.aclink.rest.aclink.anjufang;

/**
 * {@code code} 0 means the person was added.
 */
public class AddPersonToListResponse {
    private Byte code;
    private String msg;

    public Byte getCode() {
        return code;
    }

    public void setCode(Byte code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
