/*
 * Read-only quote for the order screen, carrying the resource's name and cover for display along
 * with its prices and coupons.
 */
package com.garrotec.lyjy.ui.common.model;

import com.garrotec.lyjy.ui.main.mine.model.MyCouponBean;

import java.util.List;

/**
 * What an order for one resource would cost: the resource, its price, its price under the
 * activity, and the user's claimed coupons that can be used on it.
 */
public class CouponsBean {
    private String name;
    private String coverPic;
    private int resourceTypeEnum;
    /**
     * Both prices are doubles, so sums and comparisons made with them are subject to
     * floating-point rounding.
     */
    private double price;
    private double activityPrice;
    /**
     * Holds one MyCouponBean per usable coupon, in the order received.
     */
    private List<MyCouponBean> coupons;

    public String getName() {
        return name;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public int getResourceTypeEnum() {
        return resourceTypeEnum;
    }

    public double getPrice() {
        return price;
    }

    public double getActivityPrice() {
        return activityPrice;
    }

    public List<MyCouponBean> getCoupons() {
        return coupons;
    }
}
