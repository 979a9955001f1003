/*
 * Plain data holder: two public String fields, no behavior.
 */
package com.gw.tsw.utils.live;

/**
 * 直播间成员
 */
public class MemberEntity {
    public String userId;
    public String userAvatar;
}
