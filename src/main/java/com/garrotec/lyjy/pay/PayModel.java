/*
 * Read-only holder of a pay reply. No constructor or setters are declared, so any field nobody
 * fills stays null, 0, 0.0 or false.
 */
package com.garrotec.lyjy.pay;

/**
 * The server's answer to a pay request: the payment for the order on the chosen channel and
 * whether the order is paid now.
 */
public class PayModel {
    private String orderId;
    private int channel;
    private double amount;
    /**
     * A reply with no paid value reads as false, the same as unpaid.
     */
    private boolean paid;

    public String getOrderId() {
        return orderId;
    }

    public int getChannel() {
        return channel;
    }

    public double getAmount() {
        return amount;
    }

    public boolean isPaid() {
        return paid;
    }
}
