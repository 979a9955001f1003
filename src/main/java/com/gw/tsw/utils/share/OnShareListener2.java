/*
 * QQShare2 reports each share as success, failure or cancel here.
 */
package com.gw.tsw.utils.share;

public interface OnShareListener2 {

    void onShareSuccess();

    void onShareFail();

    void onShareCancel();

}
