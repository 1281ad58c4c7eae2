package com.telberel.rhythmschool.client.common.exam.callback;

import android.support.v4.app.Fragment;

/**
 * Asks the host to remove a fragment from its pages.
 */
public interface FragmentCallback {
    void onFragmentRemoved(Fragment fragment);
}
