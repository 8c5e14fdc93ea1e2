package com.garrotec.lyjy.im.model;

/**
 * Extra content of a message, parsed by Gson from MsgBody.contentExtra. No caller reads or
 * writes any of its properties, so it declares none; unknown JSON keys are ignored.
 */
public class MsgExtraBody {
}
