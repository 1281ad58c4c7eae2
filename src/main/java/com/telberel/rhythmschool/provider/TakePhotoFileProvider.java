/*
 * Subclasses FileProvider with no changes, giving a distinct provider class that can be declared
 * apart from any other FileProvider.
 */
package com.telberel.rhythmschool.provider;

import android.support.v4.content.FileProvider;

public class TakePhotoFileProvider extends FileProvider {
}
