package com.garrotec.lyjy.ui.common.model;

/**
 * The organisation that provides third-party courses.
 */
public class ThirdOrganization {
}
