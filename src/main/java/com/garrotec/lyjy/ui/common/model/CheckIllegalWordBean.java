/*
 * Read-only result of the server's word check, exposed through two getters.
 */
package com.garrotec.lyjy.ui.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * The sensitive-word check of a chat text: whether it may be sent, and the text with the words masked.
 */
public class CheckIllegalWordBean {
    /**
     * continue is a Java keyword, so the field takes another name and SerializedName maps the JSON
     * key to it.
     */
    @SerializedName("continue")
    private boolean canContinue;
    private String filteredMsg;

    public boolean isContinue() {
        return canContinue;
    }

    public String getFilteredMsg() {
        return filteredMsg;
    }
}
