/*
 * Lazily builds one LiteOrm instance for the database named rhythmschool at schema version 2, with
 * debug logging on. Every later call gets that same instance back.
 */
package com.telberel.rhythmschool.databases;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;

public class LiteDbManager {
    static LiteOrm database;

    public static LiteOrm getDatabase(Context context) {
        if (database == null) {
            DataBaseConfig config = new DataBaseConfig(context, "rhythmschool");
            config.debugged = true;
            config.dbVersion = 2;
            database = LiteOrm.newSingleInstance(config);
        }
        return database;
    }
}
