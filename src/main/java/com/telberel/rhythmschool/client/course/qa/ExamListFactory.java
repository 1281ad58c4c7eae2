/*
 * Supplies the list behind QAActivity's exam list field; each invoke builds a new empty ArrayList,
 * so the activity's collected exams start from nothing.
 */
package com.telberel.rhythmschool.client.course.qa;

import com.telberel.server_api.domain.Exam;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class ExamListFactory extends Lambda<ArrayList<Exam>> implements Function0<ArrayList<Exam>> {
    public static final ExamListFactory INSTANCE = new ExamListFactory();

    ExamListFactory() {
        super(0);
    }

    @Override
    public final ArrayList<Exam> invoke() {
        return new ArrayList<>();
    }
}
