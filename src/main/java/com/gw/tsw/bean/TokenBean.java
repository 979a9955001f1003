/*
 * Holds the login answer: a state, the session token, the user's id, username, nickname and
 * mobile, and further flags and a second token. Every field is a String, flags included, so each
 * is compared as text.
 */
package com.gw.tsw.bean;

/**
 * Login answer. loginstate "0" means logged in.
 */
public class TokenBean {

    /**
     * Compare as "0".equals(loginstate), which gives false instead of throwing when the value is
     * null.
     */
    private String loginstate;
    private String user_token;
    private String userid;
    private String username;
    private String nickname;
    private String mobile;
    /**
     * A String rather than a boolean, so its value is tested with equals against text.
     */
    private String isaddinterest;
    private String jump_setpassword;
    /**
     * A second token, separate from user_token; setting one leaves the other unchanged.
     */
    private String user_editpassword_token;

    public String getLoginstate() {
        return loginstate;
    }

    public void setLoginstate(String loginstate) {
        this.loginstate = loginstate;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIsaddinterest() {
        return isaddinterest;
    }

    public void setIsaddinterest(String isaddinterest) {
        this.isaddinterest = isaddinterest;
    }

    public String getJump_setpassword() {
        return jump_setpassword;
    }

    public void setJump_setpassword(String jump_setpassword) {
        this.jump_setpassword = jump_setpassword;
    }

    public String getUser_editpassword_token() {
        return user_editpassword_token;
    }

    public void setUser_editpassword_token(String user_editpassword_token) {
        this.user_editpassword_token = user_editpassword_token;
    }
}
