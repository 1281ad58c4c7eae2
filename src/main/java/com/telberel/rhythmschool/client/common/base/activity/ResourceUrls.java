/*
 * Builds the resource download URL prefix once, when the class is first used, from the stored
 * account's host; later account changes do not update it.
 */
package com.telberel.rhythmschool.client.common.base.activity;

import com.telberel.rhythmschool.client.mine.account.model.AccountInfo;
import com.telberel.rhythmschool.utils.AccountStore;

public final class ResourceUrls {
    private static String downloadUrlPrefix;

    static {
        AccountInfo account = AccountStore.getAccount();
        downloadUrlPrefix = "" + (account != null ? account.getHost() : null) + "/course/resource/download?resourceId=";
    }

    public static final String getDownloadUrlPrefix() {
        return downloadUrlPrefix;
    }
}
