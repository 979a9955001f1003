/*
 * Holds the notice answer: an unread flag and a list of notices, each a title, a text and a set
 * time, all plain fields.
 */
package com.gw.tsw.bean;

import java.util.List;

/**
 * System notices from :3001/rePropeInfo. isRed is true when there is an unread notice.
 */
public class SystemNotifiBean {

    /**
     * A primitive, so false when never set, which reads as nothing unread.
     */
    private boolean isRed;
    private List<UserListBean> userList;

    /**
     * Named isIsRed because the field is already called isRed and the getter adds is.
     */
    public boolean isIsRed() {
        return isRed;
    }

    public void setIsRed(boolean isRed) {
        this.isRed = isRed;
    }

    public List<UserListBean> getUserList() {
        return userList;
    }

    public void setUserList(List<UserListBean> userList) {
        this.userList = userList;
    }

    public static class UserListBean {

        private String title;
        private String text;
        /**
         * Kept as the text given, not parsed into a time.
         */
        private String settime;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getSettime() {
            return settime;
        }

        public void setSettime(String settime) {
            this.settime = settime;
        }
    }
}
