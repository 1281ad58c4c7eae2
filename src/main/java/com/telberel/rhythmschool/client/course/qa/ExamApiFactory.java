/*
 * Supplies the ExamApi behind QAActivity's exam service field; invoke fetches a service from
 * ApiUtils each time it is called and keeps no state of its own.
 */
package com.telberel.rhythmschool.client.course.qa;

import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.service.ExamApi;

import d.c.a.a_2;
import d.c.b.g_2;

final class ExamApiFactory extends g_2 implements a_2<ExamApi> {
    public static final ExamApiFactory INSTANCE = new ExamApiFactory();

    ExamApiFactory() {
        super(0);
    }

    @Override
    public final ExamApi invoke() {
        return ApiUtils.getService(ExamApi.class);
    }
}
