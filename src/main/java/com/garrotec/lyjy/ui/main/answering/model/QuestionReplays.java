/*
 * Holds one replay entry (creation time, image URLs, remark and an int replayEnum), with getters
 * that never return null for the three reference fields.
 */
package com.garrotec.lyjy.ui.main.answering.model;

import java.util.ArrayList;

public class QuestionReplays {

	private String creationTime;
	private ArrayList<String> imgUrl;
	private String remark;
	private int replayEnum;

	public String getCreationTime() {
		return creationTime ==null ?"" : creationTime;
	}

	/**
	 * A missing list yields a new empty ArrayList on each call, so adding to that result stores
	 * nothing in this object.
	 */
	public ArrayList<String> getImgUrl() {
		return imgUrl ==null ? new ArrayList<>() : imgUrl;
	}

	public String getRemark() {
		return remark ==null ? "" : remark;
	}

	public int getReplayEnum() {
		return replayEnum;
	}

	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}

	public void setImgUrl(ArrayList<String> imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setReplayEnum(int replayEnum) {
		this.replayEnum = replayEnum;
	}
}
