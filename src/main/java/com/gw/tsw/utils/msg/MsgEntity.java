/*
 * Holds the data for one row of MsgListAdapter, whose type value picks the row layout: 1 and 2
 * give distinct rows and other values fall to a default.
 */
package com.gw.tsw.utils.msg;

public class MsgEntity {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_WAIT_AGREE = 1;
    public static final int TYPE_AGREED = 2;
    public int type;
    public String invitedId;

    public String content;

    public String userId;
    public String userName;
    public String headPic;

}
