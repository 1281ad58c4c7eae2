package com.telberel.rhythmschool.client.common.resource;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.utils.FileUtils;

/**
 * Icon shown for a shared file, chosen by its extension: pictures get the image icon, every other
 * type the resource-sharing icon.
 */
public class FileIconProvider {

    public static int iconFor(String extension) {
        if (FileUtils.getFileType(extension) == FileUtils.FileType.IMAGE) {
            return R.mipmap.ic_boxing_default_image;
        }
        return R.mipmap.ic_resources_share;
    }
}
