package com.garrotec.lyjy.ui.main.mine.model;

import java.io.Serializable;

/**
 * An order: its amount, payment status (0 = unpaid) and the course it buys.
 */
public class OrderBean implements Serializable {
    private String id;
    private double amount;
    private int paymentStatus;

    public String getId() {
        return id;
    }

    public double getAmount() {
        return amount;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    /**
     * One bought item of the order.
     */
    public static class OrderLine implements Serializable {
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
