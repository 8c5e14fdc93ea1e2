package com.garrotec.lyjy.ui.main.mine.model;

/**
 * A course the student has collected.
 */
public class MineCollectBean {
}
