/*
 * Holds QQ login data in the same shape as LoginBean, except that the constructor takes no unionid
 * argument. Values are set only by the constructor and read through getters, with no setters.
 */
package com.gw.tsw.utils.login;

public class QQLoginBean {
    private String openId;
    private String channel;
    private String accessToken;
    private String unionid;
    private String name;
    private String sex;
    private String figureurl_qq_2;

    public QQLoginBean(String openId, String channel, String accessToken, String name, String sex, String figureurl_qq_2) {
        this.openId = openId;
        this.channel = channel;
        this.accessToken = accessToken;
        this.unionid = unionid;
        this.name = name;
        this.sex = sex;
        this.figureurl_qq_2 = figureurl_qq_2;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }

    public String getChannel() {
        return channel;
    }
}
