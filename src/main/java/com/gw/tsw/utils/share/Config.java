/*
 * Share SDK constants; QQ_APPKEY goes to Tencent.createInstance on each QQ share.
 */
package com.gw.tsw.utils.share;

public interface Config {

    /**
     * 微信分享配置
     */
    String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

    /**
     * QQ分享配置
     */
    String QQ_APPKEY = "YOUR_QQ_APP_ID";
}
