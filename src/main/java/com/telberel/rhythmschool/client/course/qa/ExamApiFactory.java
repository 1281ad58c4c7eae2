/*
 * Supplies the ExamApi behind QAActivity's exam service field; invoke fetches a service from
 * ApiUtils each time it is called and keeps no state of its own.
 */
package com.telberel.rhythmschool.client.course.qa;

import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.service.ExamApi;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ExamApiFactory extends Lambda<ExamApi> implements Function0<ExamApi> {
    public static final ExamApiFactory INSTANCE = new ExamApiFactory();

    ExamApiFactory() {
        super(0);
    }

    @Override
    public final ExamApi invoke() {
        return ApiUtils.getService(ExamApi.class);
    }
}
