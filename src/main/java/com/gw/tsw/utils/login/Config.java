/*
 * Holds the WeChat app id and secret and the QQ app id that the login classes use.
 */
package com.gw.tsw.utils.login;

public interface Config {

    /* 微信开放平台申请应用的APPID */
    
    String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    /* 微信开放平台申请应用的APPID创建时生成的 密匙 */
    
    String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";


    /* qq开放平台申请应用的APPID */
    
    String QQ_APPKEY = "YOUR_QQ_APP_ID";


}
