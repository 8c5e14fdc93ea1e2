/*
 * Holder for one earnings entry: five text fields with plain getters and setters, plus one
 * formatter that turns the earned amount into display text.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.model;

import android.text.TextUtils;

public class EarningsRecord {

     public String description;

     public String settleTime;

     public String earnedAmount;

     public String createTime;

     public String sourceName;

    public String getCreateTime() {
        return createTime;
    }

    public String getSettleTime() {
        return settleTime;
    }

    public String formatEarnedAmount() {
        // A null or empty amount gives an empty string rather than a bare label; otherwise the
        // value is wrapped, e.g. "8.50" becomes "已赚8.50元".
        return TextUtils.isEmpty(earnedAmount)?"":"已赚" + earnedAmount +"元";
    }

    public String getDescription() {
        return description;
    }

    public String getSourceName() {
        return sourceName;
    }

    // Setter Methods 

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setSettleTime(String settleTime) {
        this.settleTime = settleTime;
    }

    public void setEarnedAmount(String earnedAmount) {
        this.earnedAmount = earnedAmount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

}
