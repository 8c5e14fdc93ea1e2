/*
 * Mutable state of the lesson being played: which course, lesson and chapter it is, where the
 * video is, its free-trial limits, and three progress counters. Every field has a plain getter and
 * setter with no checks, so whoever plays the lesson must fill it in and keep the counters
 * updated. It implements Serializable, so it can be put into an Android Intent or Bundle as a
 * Serializable extra. All of its fields are Strings, booleans or longs, which serialize without
 * extra code.
 */
package com.garrotec.lyjy.ui.main.home.model;

import java.io.Serializable;

/**
 * The lesson being played, with the progress that is reported as a study record.
 */
public class VideoBean implements Serializable {
    private String adminBaseResourceId;
    private String videoId;
    /**
     * videoTitle and videoName are separate fields with no link between them; setting one leaves
     * the other unchanged.
     */
    private String videoTitle;
    private String videoName;
    private String videoPath;
    private String chapterId;
    private String chapterName;
    private boolean free;
    /**
     * freeTime is a long, wider than CourseVideo's int freeTime, so copying from a lesson never
     * loses range.
     */
    private long freeTime;
    /**
     * progressTime, studyTime and totalTime fix no unit here and all start at 0. Every writer must
     * use one unit for all three, or comparing progress with the total breaks. For example, a
     * progressTime of 30 against a totalTime of 120 means a quarter played only if both are
     * seconds.
     */
    private long progressTime;
    private long studyTime;
    private long totalTime;

    public String getAdminBaseResourceId() {
        return adminBaseResourceId;
    }

    public void setAdminBaseResourceId(String adminBaseResourceId) {
        this.adminBaseResourceId = adminBaseResourceId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public long getFreeTime() {
        return freeTime;
    }

    public void setFreeTime(long freeTime) {
        this.freeTime = freeTime;
    }

    public long getProgressTime() {
        return progressTime;
    }

    public void setProgressTime(long progressTime) {
        this.progressTime = progressTime;
    }

    public long getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }
}
