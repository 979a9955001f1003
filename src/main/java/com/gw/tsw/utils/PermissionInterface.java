/*
 * Supplies the runtime permissions to request and a request code, and receives success or failure
 * callbacks.
 */
package com.gw.tsw.utils;

public interface PermissionInterface {
    /**
     * 获取需要动态申请的权限列表
     */
    String[] getPermissions();

    int getPermissionsRequestCode();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
