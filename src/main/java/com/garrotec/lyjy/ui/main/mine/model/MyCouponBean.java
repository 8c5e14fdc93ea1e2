/*
 * Holds one claimed coupon with getters only; implementing Serializable lets the whole object go
 * into an Intent or Bundle as one extra.
 */
package com.garrotec.lyjy.ui.main.mine.model;

import java.io.Serializable;

/**
 * A coupon the user has claimed. couponType 0 takes amount off, any other type multiplies the
 * price by discount (0.8 = 20% off); threshold 0 means no minimum spend. Times are server strings
 * such as 2024-01-01T00:00:00.
 */
public class MyCouponBean implements Serializable {
    private String id;
    private String detail;
    /**
     * beginTime and endTime keep the server's T-separated form; nothing in this class parses them.
     */
    private String beginTime;
    private String endTime;
    private boolean expire;
    private boolean used;
    private int couponType;
    /**
     * The sum taken off for couponType 0: a price of 100 with amount 10 becomes 90.
     */
    private double amount;
    /**
     * The multiplier for any other couponType: a price of 100 with discount 0.8 becomes 80.
     */
    private double discount;
    private double threshold;

    public String getId() {
        return id;
    }

    public String getDetail() {
        return detail;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isExpire() {
        return expire;
    }

    public boolean isUsed() {
        return used;
    }

    public int getCouponType() {
        return couponType;
    }

    public double getAmount() {
        return amount;
    }

    public double getDiscount() {
        return discount;
    }

    public double getThreshold() {
        return threshold;
    }
}
