package com.torvinor.bauhinia.tools;

import java.io.File;

/**
 * The current user's directory for message files (recordings, picked images).
 */
public class FileCache {
    private static final FileCache instance = new FileCache();
    private File dir;

    public static FileCache getInstance() {
        return instance;
    }

    public void setDir(File dir) {
        this.dir = dir;
    }

    public File newFile(String name) {
        return new File(dir, System.currentTimeMillis() + "_" + name);
    }
}
