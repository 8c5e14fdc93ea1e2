/*
 * A LitePal-persisted row: each field is a column, read and written through plain getters and
 * setters. Rows are found by owner and courseId to count a course's videos, and isFinish separates
 * finished downloads from unfinished ones.
 */
package com.garrotec.lyjy.ui.common.activity.download;

import org.litepal.crud.LitePalSupport;

/**
 * A downloaded video of one user. encrypt is 1 while the file on disk is encoded and 0 once
 * decoded; position and duration are the saved playback progress; isFinish marks a completed
 * download. getId() is the database row id.
 */
public class DownLoadVideo extends LitePalSupport {

    /**
     * Matched with owner against DownLoadCourse to group videos under their course.
     */
    private String courseId;

    private String courseName;

    private String videoCover;

    /**
     * The user id that owns the row, so the same video can have one row per user.
     */
    private String owner;

    private String chapterId;

    private String chapterName;

    private String videoId;

    private String videoName;

    private String videoUrl;

    /**
     * An int kept with the row; this class only stores it.
     */
    private int downVideoLoadId;

    private int type;

    /**
     * Only stored here: this class never checks the value, so it holds whatever was last set.
     */
    private int encrypt;

    /**
     * Stored as given; this class does not bound position to duration or check either value.
     */
    private int position;

    private int duration;

    /**
     * Package-private but still a stored column. The download list matches unfinished rows with
     * isFinish=0, so false must be stored as 0.
     */
    boolean isFinish;

    /**
     * The database row id that LitePal keeps for this object.
     */
    public long getId() {
        return getBaseObjId();
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getOwner() {
        return owner;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getDownVideoLoadId() {
        return downVideoLoadId;
    }

    public int getType() {
        return type;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isFinish() {
        return isFinish;
    }

    // Setter Methods

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setDownVideoLoadId(int downVideoLoadId) {
        this.downVideoLoadId = downVideoLoadId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Setting this true removes the row from a course's unfinished count.
     */
    public void setFinish(boolean finish) {
        isFinish = finish;
    }
}
