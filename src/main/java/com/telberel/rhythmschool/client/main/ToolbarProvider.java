package com.telberel.rhythmschool.client.main;

import android.support.v7.widget.Toolbar;

/**
 * Implemented by each MainActivity tab fragment so its toolbar becomes the action bar when that
 * tab is shown.
 */
public interface ToolbarProvider {
    Toolbar getToolbar();
}
