// Stand-in for Boxing (not served by any registry): only the members this app calls.
package com.bilibili.boxing.utils;

import android.content.Context;

import java.io.File;

public final class BoxingFileHelper {
    /** A "boxing" folder in the app's (external, else internal) cache, or null if it can't be made. */
    public static String getCacheDir(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "boxing");
        return dir.isDirectory() || dir.mkdirs() ? dir.getAbsolutePath() : null;
    }
}
