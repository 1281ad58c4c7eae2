/*
 * Empty FileProvider subclass; all of its behavior comes from FileProvider.
 */
package com.telberel.rhythmschool.utils;

import android.support.v4.content.FileProvider;

public class DowloadFileProvider extends FileProvider{
}
