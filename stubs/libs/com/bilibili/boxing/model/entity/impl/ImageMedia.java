// Stand-in for Boxing (not served by any registry): only the members this app calls.
package com.bilibili.boxing.model.entity.impl;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.io.File;

public class ImageMedia extends BaseMedia {
    public ImageMedia(File file) {
        super(file.getAbsolutePath());
    }
}
