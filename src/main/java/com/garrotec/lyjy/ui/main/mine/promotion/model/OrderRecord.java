/*
 * Holder for one order with two flags, settled and refunded, and four formatters that build
 * display text, each returning an empty string when its source field is null or empty.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.model;

import android.text.TextUtils;

public class OrderRecord {

     public String amount;

     public String rewardAmount;

     public boolean refunded;

     public String buyerName;

     public String createTime;

     public boolean settled;

     public String orderNo;

    // Getter Methods 
    public String formatAmount() {
        // A non-empty amount gains a plus sign and currency sign, e.g. "20" becomes "+ ￥20";
        // formatRewardAmount below follows the same pattern.
        return TextUtils.isEmpty(amount)?"":"+ ￥"+amount;
    }

    public String formatCreateTime() {
        if(TextUtils.isEmpty(createTime)){
            return "";
        }
        // A non-empty createTime must contain a T: the first two T-separated parts are joined with
        // two spaces, and with no T there is no second part to read.
        return  createTime.split("T")[0]+"  "+createTime.split("T")[1];
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String formatRewardAmount() {
        return  TextUtils.isEmpty(rewardAmount) ? "":"+ ￥" +rewardAmount;
    }

    public String formatBuyerName() {
        return TextUtils.isEmpty(buyerName)?"":"订购人："+buyerName;
    }

    public boolean getSettled() {
        return settled;
    }

    public boolean getRefunded() {
        return refunded;
    }

    // Setter Methods 

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setSettled(boolean settled) {
        this.settled = settled;
    }

    public void setRefunded(boolean refunded) {
        this.refunded = refunded;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

}
