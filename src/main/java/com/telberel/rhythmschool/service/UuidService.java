/*
 * Keeps a random UUID in a fixed-name file at the root of external storage. Each start subscribes
 * a chain that makes a fresh UUID with UuidEmitter and passes it to UuidWriter, which stores it
 * only when the file is missing or empty, so the first stored value stays. UuidStore reads the
 * file back and returns null without storage permission or when the file does not exist.
 * disposables holds the subscriptions, and onDestroy clears them.
 */
package com.telberel.rhythmschool.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import com.telberel.rhythmschool.client.common.bean.PermissionConstants;
import com.telberel.rhythmschool.utils.PermissionHelper;
import com.litesuits.common.io.FileUtils;

import java.io.File;
import java.io.IOException;

public final class UuidService extends Service {
    /**
     * Resolved once when the class loads, so UuidStore and UuidWriter always use the same
     * directory.
     */
    private static final String externalStoragePath;
    static {
        File file = Environment.getExternalStorageDirectory();
        String absolutePath = file.getAbsolutePath();
        if (absolutePath == null) {
            throw new NullPointerException();
        }
        externalStoragePath = absolutePath;

    }
    public static final UuidStore helper = new UuidStore();

    private final CompositeDisposable disposables = new CompositeDisposable();

    public static final String getExternalStoragePath() {
        return externalStoragePath;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // buildBinder returns null, so onBind returns null and clients cannot bind.
        return (IBinder) (Object) buildBinder(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With two subscribeOn calls, the one nearest the source wins, so the emit and the file
        // write run on an io thread.
        disposables.add(Observable.create(UuidEmitter.uuidEmitter).map(UuidWriter.uuidMapper).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).subscribe());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    public Void buildBinder(Intent intent) {
        return null;
    }
    public static final class UuidStore {
        public final String getStoragePath() {
            return UuidService.getExternalStoragePath();
        }

        public final String readUuid() throws IOException {
            boolean granted = PermissionHelper.hasPermissions(PermissionConstants.STORAGE_PERMISSIONS);
            if (granted) {
                UuidStore uuidStore = this;
                File uuidFile = new File(uuidStore.getStoragePath(), "uuid-FYG151293GGsj12sd23jnas23");
                if (uuidFile.exists()) {
                    String readText = FileUtils.readFileToString(uuidFile);
                    return readText;
                }
            }
            return null;
        }
    }
}
