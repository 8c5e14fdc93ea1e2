package com.garrotec.lyjy.ui.main.curriculum.model;

/**
 * The upcoming lives (WillLive), grouped by day. No caller reads any of its properties, so it
 * declares none; unknown JSON keys are ignored.
 */
public class LiveNearBean {
}
