/*
 * Only marketingTypeEnum has a getter; the ids and the detail are kept exactly as they were
 * filled.
 */
package com.garrotec.lyjy.ui.common.model;

import com.google.gson.JsonElement;

/**
 * One marketing activity of a resource as the server lists it. marketingTypeEnum tells the kind
 * (see CourseUtil), and activityDetial holds that kind's own detail object.
 */
public class ShareEarnBean {
    private String activityId;
    private int marketingTypeEnum;
    private String activityDetailId;
    /**
     * A JsonElement rather than a fixed type, so it can hold any kind's detail object unchanged.
     */
    private JsonElement activityDetial;

    public int getMarketingTypeEnum() {
        return marketingTypeEnum;
    }
}
