// Stand-in for Boxing (not served by any registry): only the members this app calls.
package com.bilibili.boxing.model.config;

import android.net.Uri;

import java.io.Serializable;

public class BoxingCropOption implements Serializable {
    private final String destination;

    public BoxingCropOption(Uri destination) {
        this.destination = destination.toString();
    }

    public Uri getDestination() {
        return Uri.parse(destination);
    }
}
