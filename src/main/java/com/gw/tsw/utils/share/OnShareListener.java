/*
 * QQShare reports each share as success, failure or cancel here.
 */
package com.gw.tsw.utils.share;

public interface OnShareListener {

    void onShareSuccess();

    void onShareFail();

    void onShareCancel();

}
