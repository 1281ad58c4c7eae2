/*
 * Retrofit declarations for exams, their grades, question banks and the questions inside a bank.
 * The four exam calls start, complete, close and delete all take the same UpdateExam body and
 * answer Void. The path that is called is therefore the only thing that picks the action. Creating
 * a bank or a question answers data that later calls need.
 */
package com.telberel.server_api.service;

import com.telberel.server_api.Page;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.CreateQuestion;
import com.telberel.server_api.domain.CreateQuestionBank;
import com.telberel.server_api.domain.CreateTest;
import com.telberel.server_api.domain.Exam;
import com.telberel.server_api.domain.QuestionBank;
import com.telberel.server_api.domain.Subject;
import com.telberel.server_api.domain.TestResult;
import com.telberel.server_api.domain.UpdateExam;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

public interface ExamApi {
    /**
     * Lists the exams tied to the object given by the relId and relType pair. The answer is a
     * plain list, not a page.
     */
    @GET("course/exam/list")
    Call<ServerResponse<List<Exam>>> queryExams(@Query("relId") int relId, @Query("relType") int relType);

    /**
     * The CreateTest body carries the new exam. Unlike question banks, no id comes back.
     */
    @POST("course/exam/create")
    Call<ServerResponse<Void>> createExam(@Body CreateTest createTest);

    @POST("course/exam/start")
    Call<ServerResponse<Void>> startExam(@Body UpdateExam updateExam);

    @POST("course/exam/complete")
    Call<ServerResponse<Void>> completeExam(@Body UpdateExam updateExam);

    @POST("course/exam/close")
    Call<ServerResponse<Void>> closeExam(@Body UpdateExam updateExam);

    @POST("course/exam/delete")
    Call<ServerResponse<Void>> deleteExam(@Body UpdateExam updateExam);

    /**
     * Answers a plain list of TestResult for the exam given by examId.
     */
    @GET("course/exam/grade")
    Call<ServerResponse<List<TestResult>>> queryExamGrades(@Query("examId") int examId);

    /**
     * Answers the new bank's id.
     */
    @POST("course/questionLib/create")
    Call<ServerResponse<Integer>> createQuestionBank(@Body CreateQuestionBank createQuestionBank);

    /**
     * Paged by start and length only, with no filter key.
     */
    @GET("course/questionLib/list")
    Call<ServerResponse<Page<QuestionBank>>> queryQuestionBanks(@Query("start") int start, @Query("length") int length);

    /**
     * Rows are Subjects; a Subject is also the Question the question-bank screen reads.
     */
    @GET("course/question/list")
    Call<ServerResponse<Page<Subject>>> queryQuestions(@Query("start") int start,
                                                         @Query("length") int length,
                                                         @Query("libId") long libId);

    /**
     * Answers the created question with its id.
     */
    @POST("course/question/create")
    Call<ServerResponse<CreateQuestion>> createQuestion(@Body CreateQuestion createQuestion);
}
