/*
 * Holds a user profile: head image URL, mobile, sex, birthday, city and nickname, all as Strings
 * with plain getters and setters.
 */
package com.gw.tsw.bean;

/**
 * Profile from /getuserinfo.php.
 */
public class UserInfoBean {

    /**
     * Spelled heardimgurl, unlike headimgurl in WxBean; copying between the two must map the names
     * by hand.
     */
    private String heardimgurl;
    private String mobile;
    /**
     * Text here, while WxBean keeps sex as an int, so the two need converting.
     */
    private String sex;
    private String birthday;
    private String city;
    private String nickname;

    public String getHeardimgurl() {
        return heardimgurl;
    }

    public void setHeardimgurl(String heardimgurl) {
        this.heardimgurl = heardimgurl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
