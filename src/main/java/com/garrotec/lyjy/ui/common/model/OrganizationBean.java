package com.garrotec.lyjy.ui.common.model;

import app.config.AppConfig;
import app.constants.AppKeys;
import app.util.SpUtils;

import com.google.gson.Gson;

/**
 * The institution's public information shown in the app, and the settings that its screens read.
 */
public class OrganizationBean {
    private String copyright, appLogo, waterMark, userAgreement, privacyAgreement;
    /**
     * isOnlyShowSelfMessage is stored under showOnlySelfMessageKey, so the field name and the key
     * name differ.
     */
    private boolean appNavbarShowMyCourse, allowCustomerProfilePhoto, disableSaleSingleCourse, hidePrice,
            isOnlyShowSelfMessage;

    public String getCopyright() {
        return copyright;
    }

    /**
     * Stores each setting under the key its readers use; the whole institution (its watermark
     * among it) goes under SP_ORGANIZATION_INFO.
     */
    public void save() {
        SpUtils.putBoolean(AppConfig.appNavbarShowMyCourseKey, appNavbarShowMyCourse);
        SpUtils.putBoolean(AppConfig.allowCustomerProfilePhotoKey, allowCustomerProfilePhoto);
        SpUtils.putBoolean(AppConfig.disableSaleSingleCourseKey, disableSaleSingleCourse);
        // This key is a literal string, not an AppConfig constant, so any reader must use the
        // exact text "hidePrice".
        SpUtils.putBoolean("hidePrice", hidePrice);
        SpUtils.putBoolean(AppConfig.showOnlySelfMessageKey, isOnlyShowSelfMessage);
        SpUtils.putString(AppConfig.appLogoKey, appLogo);
        SpUtils.putString(AppConfig.userAgreementKey, userAgreement);
        SpUtils.putString(AppConfig.privacyAgreementKey, privacyAgreement);
        SpUtils.putString(AppKeys.SP_ORGANIZATION_INFO_KEY, new Gson().toJson(this));
    }
}
