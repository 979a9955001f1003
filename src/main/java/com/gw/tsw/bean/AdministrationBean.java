package com.gw.tsw.bean;

/**
 * One action of the room-management panel: its label, its icon resource and whether it is
 * switched on.
 */
public class AdministrationBean {

    private String name;
    private int imgPic;
    private boolean isSelect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgPic() {
        return imgPic;
    }

    public void setImgPic(int imgPic) {
        this.imgPic = imgPic;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
