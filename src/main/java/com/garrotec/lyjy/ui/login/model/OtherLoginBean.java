package com.garrotec.lyjy.ui.login.model;

/**
 * The result of a login through another platform's account.
 */
public class OtherLoginBean {
}
