/*
 * Holder for one invite entry, whose two formatters turn the reward and the join time into
 * labelled display text and give an empty string when the source is null or empty.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.model;

import android.text.TextUtils;

public class InviteRecord {

     public String inviteReward;

     public String phone;

     public String avatar;

     public String joinTime;

     public String nickname;

    public String getPhone() {
        return phone;
    }

    // Getter Methods 
    public String formatReward() {
        return TextUtils.isEmpty(inviteReward)?"":"邀请奖励："+inviteReward + "元";
    }

    public String formatJoinTime() {
        if(TextUtils.isEmpty(joinTime)){
            return "";
        }
        // Only the part before the first T is kept, so a timestamp in dateTtime form shows just
        // the date; a value with no T is shown whole.
        String[] timeS = joinTime.split("T");
        return "加入时间  "+ timeS[0];
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    // Setter Methods 

    public void setInviteReward(String inviteReward) {
        this.inviteReward = inviteReward;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

}
