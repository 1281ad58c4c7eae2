package com.telberel.rhythmschool.client.common.bean;

import com.yanzhenjie.permission.Permission;

public class PermissionConstants {

    public static final String[] STORAGE_PERMISSIONS = Permission.Group.STORAGE;
}
