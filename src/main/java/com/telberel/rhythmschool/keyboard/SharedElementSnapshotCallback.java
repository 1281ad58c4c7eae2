/*
 * Shared-element callback whose snapshot capture can be switched off. With the default false flag
 * it returns null, so no snapshot Parcelable is handed over; with true it uses
 * SharedElementCallback's own capture.
 */
package com.telberel.rhythmschool.keyboard;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcelable;
import android.support.v4.app.SharedElementCallback;
import android.view.View;

public class SharedElementSnapshotCallback extends SharedElementCallback {
    private boolean snapshotEnabled;

    public SharedElementSnapshotCallback() {
        this(false);
    }

    /**
     * The flag is fixed at construction and no member changes it afterwards.
     */
    public SharedElementSnapshotCallback(boolean snapshotEnabled) {
        this.snapshotEnabled = snapshotEnabled;
    }

    @Override
    public Parcelable onCaptureSharedElementSnapshot(View sharedElement, Matrix viewToGlobalMatrix, RectF screenBounds) {
        if (snapshotEnabled) {
            return super.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds);
        } else {
            return null;
        }
    }
}
