package com.telberel.rhythmschool.client.common.base;

import com.yanzhenjie.permission.Permission;

public class AppPermissions {

    /**
     * 扫描 WiFi 列表需要定位权限
     */
    public static final String[] WIFI_SCAN = Permission.Group.LOCATION;
}
