package com.telberel.rhythmschool.service;

import android.text.TextUtils;

import io.reactivex.functions.Function;

import com.d.a.i_2;
import com.litesuits.common.a.b_2;
import com.tencent.bugly.crashreport.CrashReport;

import kotlin.Unit;

import java.io.File;

final class UuidWriter<T, R> implements Function<T, R> {
    public static final UuidWriter uuidMapper = new UuidWriter();

    /**
     * Creates the file if it is missing, then writes only when it is empty. The logged value is
     * what was read before writing, so it is empty on the first run.
     */
    public final void writeUuid(String it) {
        try {
            boolean tempCondition = !TextUtils.isEmpty((CharSequence) it);
            if (tempCondition) {
                File uuidFile = new File(UuidService.helper.getStoragePath(), "uuid-FYG151293GGsj12sd23jnas23");
                boolean uuidExist = uuidFile.exists();
                if (!uuidExist) {
                    uuidFile.createNewFile();
                } else {
                    i_2.d("无法创建uuidFile");
                }
                if (uuidFile.exists()) {
                    String readResult = b_2.B(uuidFile);
                    boolean uuidEmpty = TextUtils.isEmpty((CharSequence) readResult);
                    if (uuidEmpty) {
                        b_2.a(uuidFile, (CharSequence) it);
                    }
                    i_2.d("写入成功之后第二次取出" + readResult);
                }
            } else {
                // An empty input is reported to Bugly instead of being written.
                CrashReport.postCatchedException(new IllegalStateException("没有生产UUID"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Used as a map step; it writes as a side effect and returns Unit.
     */
    @Override
    public Object apply(Object value) {
        this.writeUuid((String)value);
        return Unit.INSTANCE;
    }
}
