/*
 * Read-only holder; getOrderIds returns the list as stored, so it is null if the field was never
 * filled.
 */
package com.garrotec.lyjy.ui.common.model;

import java.util.List;

/**
 * The user's paid orders whose contract is not signed yet, and whether signing is forced.
 */
public class SignAgreement {
    private boolean force;
    private List<String> orderIds;

    public boolean isForce() {
        return force;
    }

    public List<String> getOrderIds() {
        return orderIds;
    }
}
