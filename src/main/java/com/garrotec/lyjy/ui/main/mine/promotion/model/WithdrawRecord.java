/*
 * Holds one withdrawal request through getters only, plus a helper that turns the server's
 * creation time into display text.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.model;

import android.text.TextUtils;

/**
 * One withdrawal request: the amount, where it is paid to (channel 0 bank, 1 Alipay, with the
 * account), when it was asked for, and its state (0 applying, 1 paid, 2 refused).
 */
public class WithdrawRecord {
    private String amount;
    private int channel;
    private String account;
    private String createTime;
    private int status;

    public String getAmount() {
        return amount;
    }

    public int getChannel() {
        return channel;
    }

    public String getAccount() {
        return account;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * "2024-05-01T10:20:30" is shown as "2024-05-01 10:20:30".
     */
    public String formatCreateTime() {
        // Null or empty gives "", so callers always get a non-null string; replace swaps every T,
        // and this date-time form has only the separator.
        return TextUtils.isEmpty(createTime) ? "" : createTime.replace("T", " ");
    }
}
