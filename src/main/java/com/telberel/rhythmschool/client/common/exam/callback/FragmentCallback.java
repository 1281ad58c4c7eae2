package com.telberel.rhythmschool.client.common.exam.callback;

import android.support.v4.app.Fragment;

/**
 * Notifies the listener whenever a fragment is added to the host.
 */
public interface FragmentCallback {
    void onFragmentAdded(Fragment fragment);
}
