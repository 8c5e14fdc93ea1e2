/*
 * Holder for one transaction, with two formatters that add labels to the amount and the validity
 * date and yield an empty string when the source is null or empty.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.model;

import android.text.TextUtils;

public class TransactionRecord {

     public String amount;

     public String rewardAmount;

     public String createTime;

     public String settleTime;

     /**
      * An int code read as stored; it is 0 when never set.
      */
     public int status;

     public String productName;

     public String orderNo;

     public String validUntil;
     
     public String formatAmount(){
         // E.g. an amount of "99" becomes "成交金额：￥99".
         return TextUtils.isEmpty(amount)?"":"成交金额："+ "￥"+ amount;
     }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSettleTime() {
        return settleTime;
    }

    public int getStatus() {
        return status;
    }

    public String formatValidity(){
        // Keeps only the text before the first T, so a timestamp shows its date part; a value
        // without T is shown whole after the label.
        return TextUtils.isEmpty(validUntil)?"":"有效期："+validUntil.split("T")[0];
    }

    public String getProductName() {
        return productName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    // Setter Methods 

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setSettleTime(String settleTime) {
        this.settleTime = settleTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

}
