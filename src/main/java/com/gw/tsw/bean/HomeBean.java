/*
 * Models a home-screen result as a tree: status and msg strings at the top, then a DataBean
 * holding a BannersBean, an IconsBean and a list of CommendsBean sections, each with its own list
 * of item beans. Every class is a getter/setter holder with no logic, so nothing keeps counts and
 * lists in step; unset references read null and unset int counts read 0. Lists are returned by
 * reference, so edits through a getter change the bean. Every class in the tree implements
 * Serializable, so the whole tree serializes in one pass if each list assigned to it is
 * serializable too.
 */
package com.gw.tsw.bean;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {

    /**
     * status and msg are Strings, so a numeric status must be compared with equals, as in
     * "1".equals(getStatus()).
     */
    private String status;
    private String msg;
    /**
     * Null until set, so code that reads banners, icons or commends must check getData() first and
     * then each child.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload with three independent parts. banners and icons are single wrapper objects, while
     * commends is a list, so the data carries any number of recommendation sections but at most
     * one banner block and one icon block.
     */
    public static class DataBean implements Serializable {

        private BannersBean banners;
        private IconsBean icons;
        private List<CommendsBean> commends;

        public BannersBean getBanners() {
            return banners;
        }

        public void setBanners(BannersBean banners) {
            this.banners = banners;
        }

        public IconsBean getIcons() {
            return icons;
        }

        public void setIcons(IconsBean icons) {
            this.icons = icons;
        }

        public List<CommendsBean> getCommends() {
            return commends;
        }

        public void setCommends(List<CommendsBean> commends) {
            this.commends = commends;
        }

        public static class BannersBean implements Serializable {

            /**
             * bannercount is an int stored apart from bannerarray, and setBannerarray does not
             * update it. After setBannerarray with a three-element list, bannercount still reads
             * whatever was set before, or 0 if nothing was. Bound loops by bannerarray.size(),
             * since indexing past the list throws IndexOutOfBoundsException.
             */
            private int bannercount;
            private List<BannerarrayBean> bannerarray;

            public int getBannercount() {
                return bannercount;
            }

            public void setBannercount(int bannercount) {
                this.bannercount = bannercount;
            }

            public List<BannerarrayBean> getBannerarray() {
                return bannerarray;
            }

            public void setBannerarray(List<BannerarrayBean> bannerarray) {
                this.bannerarray = bannerarray;
            }

            /**
             * One banner entry whose six fields are all Strings, including the jumptype and
             * jump_parameter pair that CatalogBean's chapters and this file's commend and collect
             * entries also carry under the same names.
             */
            public static class BannerarrayBean implements Serializable {

                private String id;
                private String bookid;
                private String imageurl;
                /**
                 * Stored as text and never parsed here, so turning it into a color value, and
                 * handling a malformed one, is left to the reader.
                 */
                private String backcolor;
                /**
                 * Nothing checks that jump_parameter is present for a given jumptype, so readers
                 * must handle a null parameter.
                 */
                private String jumptype;
                private String jump_parameter;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getBookid() {
                    return bookid;
                }

                public void setBookid(String bookid) {
                    this.bookid = bookid;
                }

                public String getImageurl() {
                    return imageurl;
                }

                public void setImageurl(String imageurl) {
                    this.imageurl = imageurl;
                }

                public String getBackcolor() {
                    return backcolor;
                }

                public void setBackcolor(String backcolor) {
                    this.backcolor = backcolor;
                }

                public String getJumptype() {
                    return jumptype;
                }

                public void setJumptype(String jumptype) {
                    this.jumptype = jumptype;
                }

                public String getJump_parameter() {
                    return jump_parameter;
                }

                public void setJump_parameter(String jump_parameter) {
                    this.jump_parameter = jump_parameter;
                }
            }
        }

        /**
         * Same shape as BannersBean: an int iconcount kept separate from iconarray, with no link
         * between them.
         */
        public static class IconsBean implements Serializable {

            /**
             * Like bannercount, it is not updated by setIconarray, so iconarray.size() is the
             * reliable bound when indexing.
             */
            private int iconcount;
            private List<IconarrayBean> iconarray;

            public int getIconcount() {
                return iconcount;
            }

            public void setIconcount(int iconcount) {
                this.iconcount = iconcount;
            }

            public List<IconarrayBean> getIconarray() {
                return iconarray;
            }

            public void setIconarray(List<IconarrayBean> iconarray) {
                this.iconarray = iconarray;
            }

            /**
             * One icon tile. Its jump fields carry an icon_ prefix, so code that reads jumptype
             * from the banner and commend entries must call getIcon_jumptype and
             * getIcon_jump_parameter here instead.
             */
            public static class IconarrayBean implements Serializable {

                private String id;
                private String icon_url;
                private String icon_title;
                /**
                 * A String id with no parsing or check here.
                 */
                private String classifyid;
                private String icon_jumptype;
                private String icon_jump_parameter;



                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getIcon_url() {
                    return icon_url;
                }

                public void setIcon_url(String icon_url) {
                    this.icon_url = icon_url;
                }

                public String getIcon_title() {
                    return icon_title;
                }

                public void setIcon_title(String icon_title) {
                    this.icon_title = icon_title;
                }

                public String getClassifyid() {
                    return classifyid;
                }

                public void setClassifyid(String classifyid) {
                    this.classifyid = classifyid;
                }

                public String getIcon_jumptype() {
                    return icon_jumptype;
                }

                public void setIcon_jumptype(String icon_jumptype) {
                    this.icon_jumptype = icon_jumptype;
                }

                public String getIcon_jump_parameter() {
                    return icon_jump_parameter;
                }

                public void setIcon_jump_parameter(String icon_jump_parameter) {
                    this.icon_jump_parameter = icon_jump_parameter;
                }
            }
        }

        /**
         * One recommendation section holding two lists, commendarray and collectsarray, each with
         * its own int count and its own _more String, plus a notename String. Sections sit in a
         * list, so getCommends() returns them in the order they were set.
         */
        public static class CommendsBean implements Serializable {

            /**
             * collectscount goes with collectsarray and commendcount with commendarray. Neither
             * count is derived from or checked against its list, so use size() to bound loops.
             */
            private int collectscount;
            /**
             * collects_more and commend_more are plain Strings with no checks, so test each for
             * null before use.
             */
            private String collects_more;
            private String commend_more;
            private int commendcount;
            private String notename;
            /**
             * Either list may be null while the other is filled, and the two lists hold different
             * element types.
             */
            private List<CommendarrayBean> commendarray;
            private List<CollectsarrayBean> collectsarray;

            public String getNotename() {
                return notename;
            }

            public void setNotename(String notename) {
                this.notename = notename;
            }

            public int getCommendcount() {
                return commendcount;
            }

            public void setCommendcount(int commendcount) {
                this.commendcount = commendcount;
            }

            public String getCommend_more() {
                return commend_more;
            }

            public void setCommend_more(String commend_more) {
                this.commend_more = commend_more;
            }

            public int getCollectscount() {
                return collectscount;
            }

            public void setCollectscount(int collectscount) {
                this.collectscount = collectscount;
            }

            public String getCollects_more() {
                return collects_more;
            }

            public void setCollects_more(String collects_more) {
                this.collects_more = collects_more;
            }

            public List<CommendarrayBean> getCommendarray() {
                return commendarray;
            }

            public void setCommendarray(List<CommendarrayBean> commendarray) {
                this.commendarray = commendarray;
            }

            public List<CollectsarrayBean> getCollectsarray() {
                return collectsarray;
            }

            public void setCollectsarray(List<CollectsarrayBean> collectsarray) {
                this.collectsarray = collectsarray;
            }

            /**
             * One entry of commendarray: eleven String fields, with no checks, covering the book's
             * ids, names, pictures, play count, fee type and jump pair.
             */
            public static class CommendarrayBean implements Serializable {

                private String id;
                private String bookid;
                private String bookpic_url;
                private String bookname;
                private String icon;
                private String bookauthor;
                private String announcer;
                /**
                 * Text, not a number. Sorting by it as a String puts "9" after "10", so parse it
                 * first for numeric order; parsing null throws NumberFormatException.
                 */
                private String playcount;
                private String jumptype;
                private String jump_parameter;
                /**
                 * A String here, as in CollectsarrayBean and CatalogBean's chapter entries.
                 * Compare it with equals, for example "0".equals(getBookfeetype()).
                 */
                private String bookfeetype;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getBookid() {
                    return bookid;
                }

                public void setBookid(String bookid) {
                    this.bookid = bookid;
                }

                public String getBookpic_url() {
                    return bookpic_url;
                }

                public void setBookpic_url(String bookpic_url) {
                    this.bookpic_url = bookpic_url;
                }

                public String getBookname() {
                    return bookname;
                }

                public void setBookname(String bookname) {
                    this.bookname = bookname;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public String getBookauthor() {
                    return bookauthor;
                }

                public void setBookauthor(String bookauthor) {
                    this.bookauthor = bookauthor;
                }

                public String getAnnouncer() {
                    return announcer;
                }

                public void setAnnouncer(String announcer) {
                    this.announcer = announcer;
                }

                public String getPlaycount() {
                    return playcount;
                }

                public void setPlaycount(String playcount) {
                    this.playcount = playcount;
                }

                public String getJumptype() {
                    return jumptype;
                }

                public void setJumptype(String jumptype) {
                    this.jumptype = jumptype;
                }

                public String getJump_parameter() {
                    return jump_parameter;
                }

                public void setJump_parameter(String jump_parameter) {
                    this.jump_parameter = jump_parameter;
                }

                public String getBookfeetype() {
                    return bookfeetype;
                }

                public void setBookfeetype(String bookfeetype) {
                    this.bookfeetype = bookfeetype;
                }
            }

            /**
             * Entry of collectsarray with sixteen String fields. It repeats all eleven fields of
             * CommendarrayBean and adds booknumber, bookpic, playicon, note and profile, but the
             * two classes share no supertype. A list of one can't be assigned to the other, so
             * shared display code needs an adapter or two code paths.
             */
            public static class CollectsarrayBean implements Serializable {

                private String id;
                private String bookid;
                private String booknumber;
                private String bookpic_url;
                private String bookname;
                private String icon;
                private String bookauthor;
                private String announcer;
                private String playcount;
                private String jumptype;
                private String jump_parameter;
                private String bookfeetype;
                /**
                 * bookpic and bookpic_url are separate fields, and setting one leaves the other
                 * unchanged. A reader has to pick which one it shows and handle the other being
                 * null.
                 */
                private String bookpic;
                private String playicon;
                private String note;
                private String profile;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public String getNote() {
                    return note;
                }

                public void setNote(String note) {
                    this.note = note;
                }

                public String getJumptype() {
                    return jumptype;
                }

                public void setJumptype(String jumptype) {
                    this.jumptype = jumptype;
                }

                public String getJump_parameter() {
                    return jump_parameter;
                }

                public void setJump_parameter(String jump_parameter) {
                    this.jump_parameter = jump_parameter;
                }

                public String getBookid() {
                    return bookid;
                }

                public void setBookid(String bookid) {
                    this.bookid = bookid;
                }

                public String getBookname() {
                    return bookname;
                }

                public void setBookname(String bookname) {
                    this.bookname = bookname;
                }

                public String getBookpic() {
                    return bookpic;
                }

                public void setBookpic(String bookpic) {
                    this.bookpic = bookpic;
                }

                public String getBookauthor() {
                    return bookauthor;
                }

                public void setBookauthor(String bookauthor) {
                    this.bookauthor = bookauthor;
                }

                public String getAnnouncer() {
                    return announcer;
                }

                public void setAnnouncer(String announcer) {
                    this.announcer = announcer;
                }

                public String getPlaycount() {
                    return playcount;
                }

                public void setPlaycount(String playcount) {
                    this.playcount = playcount;
                }

                /**
                 * Returned as text; like playcount, it needs parsing before any numeric
                 * comparison.
                 */
                public String getBooknumber() {
                    return booknumber;
                }

                public void setBooknumber(String booknumber) {
                    this.booknumber = booknumber;
                }

                public String getProfile() {
                    return profile;
                }

                public void setProfile(String profile) {
                    this.profile = profile;
                }

                public String getPlayicon() {
                    return playicon;
                }

                public void setPlayicon(String playicon) {
                    this.playicon = playicon;
                }

                public String getBookfeetype() {
                    return bookfeetype;
                }

                public void setBookfeetype(String bookfeetype) {
                    this.bookfeetype = bookfeetype;
                }

                /**
                 * Returns only bookpic_url and never falls back to bookpic when it is null.
                 */
                public String getBookpic_url() {
                    return bookpic_url;
                }

                public void setBookpic_url(String bookpic_url) {
                    this.bookpic_url = bookpic_url;
                }
            }
        }
    }
}
