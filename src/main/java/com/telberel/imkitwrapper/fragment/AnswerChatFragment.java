/*
 * A peer chat with the teacher that adds press-to-talk voice messages. Pressing the speak button
 * starts an AMR recording into a new cache file. Releasing or cancelling stops it and, if audio
 * was captured, uploads it through MessageFragment.uploadAndSend, which sends an audio message
 * carrying the URL and the length in seconds. When IMService reports such an audio message of this
 * chat as acknowledged, the host's SendAudioCallback is told.
 */
package com.telberel.imkitwrapper.fragment;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telberel.imkitwrapper.R;
import com.torvinor.bauhinia.api.IMHttpAPI;
import com.torvinor.bauhinia.db.IMessage;
import com.torvinor.bauhinia.tools.FileCache;

import java.io.File;
import java.nio.file.Files;

/**
 * The vie-answer chat with a teacher: a peer chat that also records and sends voice messages
 * (press to talk), telling the host after each one is sent.
 */
public class AnswerChatFragment extends ChatFragment {

    public interface SendAudioCallback {
        void callback();
    }

    private SendAudioCallback sendAudioCallback;
    private MediaRecorder recorder;
    private File recording;
    private long recordStart;

    public static AnswerChatFragment newInstance(long uid, long teacherIM) {
        // Reuses ChatFragment's arguments, so teacherIM is stored as peer_uid and becomes the
        // conversation key and the receiver.
        return withArguments(new AnswerChatFragment(), uid, teacherIM);
    }

    public void setSendAudioCallback(SendAudioCallback callback) {
        sendAudioCallback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View speak = view.findViewById(R.id.btn_press_to_speak);
        // Only this subclass shows the press-to-speak button; the plain peer chat leaves it as the
        // layout sets it.
        speak.setVisibility(View.VISIBLE);
        speak.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startRecording();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                stopRecording();
            }
            // Returning false does not consume the touch, so the button's own handling still sees
            // it.
            return false;
        });
        return view;
    }

    @Override
    public void onMessageState(int kind, IMessage msg) {
        super.onMessageState(kind, msg);
        // Fires only for audio messages of this chat whose state report carries the ACK flag, and
        // only when a callback is set.
        if (belongs(kind, msg) && msg.getAudioURL() != null && (msg.flags & IMessage.FLAG_ACK) != 0 && sendAudioCallback != null) {
            sendAudioCallback.callback();
        }
    }

    private void startRecording() {
        try {
            // Each press records into a new cache file. The previous file reference is replaced,
            // which is why stopRecording copies it to a local variable before the upload starts.
            recording = FileCache.getInstance().newFile("voice.amr");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recording.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // The start time is taken once recording has begun and is used to compute the voice
            // length when recording stops.
            recordStart = System.currentTimeMillis();
        } catch (Exception e) {
            // If any setup step throws, the recorder is released and cleared, so the matching
            // release does nothing and nothing is sent.
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
        }
    }

    private void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // too short to hold any audio: nothing is sent
            recorder.release();
            recorder = null;
            return;
        }
        recorder.release();
        recorder = null;
        final File file = recording;
        // The length is counted in whole seconds, truncated, with a floor of 1. For example, 2.7 s
        // gives 2 and 0.4 s gives 0, which is then raised to 1.
        long duration = (System.currentTimeMillis() - recordStart) / 1000;
        // The file is read and uploaded inside the callable, which runs on uploadAndSend's
        // background thread rather than the touch thread.
        uploadAndSend("audio", Math.max(1, duration), () -> IMHttpAPI.uploadAudio(Files.readAllBytes(file.toPath()), "audio/amr"));
    }
}
