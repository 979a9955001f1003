/*
 * Lists the channel strings "wx" and "qq" that are stored in LoginBean.channel.
 */
package com.gw.tsw.utils.login;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 微信 qq
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ThirdChannel {
    String wx = "wx";
    String qq = "qq";
}
