/*
 * Holds one order for display and payment: the bought course's name and cover, the list price
 * against the paid amount, the payment status, the creation time and the agreements as
 * ContractBean items. The order and the nested OrderLine are both Serializable, so either can be
 * passed whole in an Intent or Bundle.
 */
package com.garrotec.lyjy.ui.main.mine.model;

import com.garrotec.lyjy.ui.order.model.ContractBean;

import java.io.Serializable;
import java.util.List;

/**
 * An order: its amount, payment status (0 = unpaid, 1 = paid), the course it buys and the
 * agreements to sign for it.
 */
public class OrderBean implements Serializable {
    private String id;
    private String name;
    private String coverPic;
    private double price;
    /**
     * With price 199 and amount 159, 40 was taken off by activity and coupon together.
     */
    private double amount;
    private int paymentStatus;
    private String creationTime;
    /**
     * getAgreements returns this list itself, not a copy, so a change made through it changes this
     * order.
     */
    private List<ContractBean> agreements;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverPic() {
        return coverPic;
    }

    /**
     * The price before activity and coupon; amount is what is paid.
     */
    public double getPrice() {
        return price;
    }

    public double getAmount() {
        return amount;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public List<ContractBean> getAgreements() {
        return agreements;
    }

    /**
     * One bought item of the order.
     */
    public static class OrderLine implements Serializable {
        /**
         * orderId points back to the order's id; adminBaseResourceId is the bought resource, the
         * same kind of id as on MineCollectBean.
         */
        private String orderId;
        private String adminBaseResourceId;

        public String getOrderId() {
            return orderId;
        }

        public String getAdminBaseResourceId() {
            return adminBaseResourceId;
        }
    }
}
