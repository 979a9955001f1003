/*
 * Holds three splash values as Strings: splashimage0, splashimage1 and splashjumpurl0. It is
 * Serializable and has plain accessors only.
 */
package com.gw.tsw.bean;

import java.io.Serializable;

public class KpBean implements Serializable{

    /**
     * Only image 0 has a matching jump url field, so this bean has no place to store a link for
     * splashimage1.
     */
    private String splashjumpurl0;
    private String splashimage0;
    private String splashimage1;


    public String getSplashjumpurl0() {
        return splashjumpurl0;
    }

    public void setSplashjumpurl0(String splashjumpurl0) {
        this.splashjumpurl0 = splashjumpurl0;
    }

    public String getSplashimage0() {
        return splashimage0;
    }

    public void setSplashimage0(String splashimage0) {
        this.splashimage0 = splashimage0;
    }

    public String getSplashimage1() {
        return splashimage1;
    }

    public void setSplashimage1(String splashimage1) {
        this.splashimage1 = splashimage1;
    }
}
