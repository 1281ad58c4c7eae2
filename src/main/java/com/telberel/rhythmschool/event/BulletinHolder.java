/*
 * Wraps a Bulletin instance; the no-argument constructor leaves the field null.
 */
package com.telberel.rhythmschool.event;

import com.telberel.server_api.domain.Bulletin;

public class BulletinHolder {
    private Bulletin bulletin;

    public BulletinHolder(){}

    public BulletinHolder(Bulletin bulletin){
        this.bulletin=bulletin;
    }
}
