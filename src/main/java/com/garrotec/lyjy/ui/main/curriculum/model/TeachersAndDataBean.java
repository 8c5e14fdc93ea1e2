/*
 * Both arrays are returned as they are, not copied, so a caller that changes an element changes
 * this bean's data. Either array can be null.
 */
package com.garrotec.lyjy.ui.main.curriculum.model;

/**
 * The options of the replay filters: the teachers who have replays, and one date
 * (yyyy-MM-ddTHH:mm:ss) for each month that has replays.
 */
public class TeachersAndDataBean {
    private String[] teachers;
    private String[] dateTimes;

    public String[] getTeachers() {
        return teachers;
    }

    public String[] getDateTimes() {
        return dateTimes;
    }
}
