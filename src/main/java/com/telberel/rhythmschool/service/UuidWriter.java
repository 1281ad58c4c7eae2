/*
 * Writes a UUID into the shared fixed-name file under the external storage path, unless the file
 * already holds text. apply is the RxJava map step: it passes the emitted value to writeUuid and
 * returns Unit, so the stream carries no data after it. An empty value is reported to Bugly's
 * CrashReport instead of being written, and any exception is printed and swallowed.
 */
package com.telberel.rhythmschool.service;

import android.text.TextUtils;

import io.reactivex.functions.Function;

import com.orhanobut.logger.Logger;
import com.litesuits.common.io.FileUtils;
import com.tencent.bugly.crashreport.CrashReport;

import kotlin.Unit;

import java.io.File;

final class UuidWriter<T, R> implements Function<T, R> {
    public static final UuidWriter uuidMapper = new UuidWriter();

    public final void writeUuid(String it) {
        try {
            boolean tempCondition = !TextUtils.isEmpty((CharSequence) it);
            if (tempCondition) {
                File uuidFile = new File(UuidService.helper.getStoragePath(), "uuid-FYG151293GGsj12sd23jnas23");
                boolean uuidExist = uuidFile.exists();
                if (!uuidExist) {
                    uuidFile.createNewFile();
                } else {
                    Logger.d("无法创建uuidFile");
                }
                if (uuidFile.exists()) {
                    String readResult = FileUtils.readFileToString(uuidFile);
                    boolean uuidEmpty = TextUtils.isEmpty((CharSequence) readResult);
                    // Only an empty file is written, so a later UUID never replaces the first one.
                    if (uuidEmpty) {
                        FileUtils.write(uuidFile, (CharSequence) it);
                    }
                    // readResult holds the content from before the write, so right after a first
                    // write this logs empty text.
                    Logger.d("写入成功之后第二次取出" + readResult);
                }
            } else {
                CrashReport.postCatchedException(new IllegalStateException("没有生产UUID"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public Object apply(Object value) {
        this.writeUuid((String)value);
        return Unit.INSTANCE;
    }
}
