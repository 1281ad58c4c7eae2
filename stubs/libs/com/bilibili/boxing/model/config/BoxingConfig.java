// Stand-in for Boxing (not served by any registry): only the members this app calls.
package com.bilibili.boxing.model.config;

import java.io.Serializable;

public class BoxingConfig implements Serializable {
    public enum Mode { SINGLE_IMG, MULTI_IMG }

    private final Mode mode;
    private BoxingCropOption cropOption;
    private int maxCount = 9;
    private boolean gif;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    public BoxingConfig withCropOption(BoxingCropOption cropOption) {
        this.cropOption = cropOption;
        return this;
    }

    /** This picker lists every image at once, so paging changes nothing. */
    public BoxingConfig needPaging(boolean paging) {
        return this;
    }

    public BoxingConfig withMaxCount(int count) {
        maxCount = count;
        return this;
    }

    /** This picker has no camera tile, so the icon is not shown. */
    public BoxingConfig needCamera(int cameraRes) {
        return this;
    }

    public BoxingConfig needGif() {
        gif = true;
        return this;
    }

    public Mode getMode() {
        return mode;
    }

    public BoxingCropOption getCropOption() {
        return cropOption;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public boolean isNeedGif() {
        return gif;
    }
}
