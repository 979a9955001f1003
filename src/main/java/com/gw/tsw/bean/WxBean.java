/*
 * Holds a WeChat user's openid, nickname, sex and head image URL.
 */
package com.gw.tsw.bean;

/**
 * WeChat user info. sex is 1 for male.
 */
public class WxBean {

    private String openid;
    private String nickname;
    /**
     * An int, 0 when never set, so an absent value never reads as male.
     */
    private int sex;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
