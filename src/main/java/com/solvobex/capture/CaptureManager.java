/*
 * Opens the microphone as 44.1 kHz mono 16-bit PCM and starts a reader thread. For each buffer
 * read, the thread stores the mean power in decibels in mDecibel, and getAudioDecible returns it.
 * captureAudio does nothing while a recorder is active. reCaptureAudio ends the current recorder
 * and opens a new one. The reader thread, not the caller, releases its recorder.
 */
package com.solvobex.capture;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * Reads the microphone on its own thread and keeps the level of the latest samples read.
 */
public class CaptureManager {
    private static final String TAG = "CaptureManager";
    private static final int SAMPLE_RATE = 44100;

    private static CaptureManager mInstance;

    // The recorder being read; its thread stops once this no longer names it.
    private volatile AudioRecord mAudioRecord;
    /**
     * Written by the reader thread and read by the caller's thread, hence volatile; it keeps its
     * last value between buffers and after capture stops.
     */
    private volatile double mDecibel = 0;

    public static CaptureManager getInstance() {
        if (mInstance == null) {
            mInstance = new CaptureManager();
        }
        return mInstance;
    }

    public synchronized void captureAudio() {
        // A recorder is already being read, so a second call starts no second thread.
        if (mAudioRecord != null) {
            return;
        }
        // The minimum size is in bytes.
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // Without the microphone permission the recorder stays uninitialized.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "captureAudio: the microphone can't be opened");
            audioRecord.release();
            return;
        }
        audioRecord.startRecording();
        mAudioRecord = audioRecord;
        // Two bytes per 16-bit sample, so the byte size halved gives the number of shorts.
        final short[] buffer = new short[bufferSize / 2];
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Compares by identity: once reCaptureAudio clears or replaces the field, this
                // thread's loop ends after its current read.
                while (mAudioRecord == audioRecord) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        double sum = 0;
                        for (int i = 0; i < read; i++) {
                            // The cast makes the product a double; each square fits in an int, but
                            // a buffer's sum of squares would soon overflow one.
                            sum += (double) buffer[i] * buffer[i];
                        }
                        // Mean power in decibels; silence gives 0.
                        mDecibel = 10 * Math.log10(Math.max(1, sum / read));
                    }
                }
                // Released here, after the loop, so the recorder is never released while this
                // thread may still be reading it.
                audioRecord.release();
            }
        }, TAG).start();
    }

    public double getAudioDecible() {
        return mDecibel;
    }

    public synchronized void reCaptureAudio() {
        // The field is cleared before stop so that the reader loop, woken from its read by stop,
        // sees it no longer owns the recorder and releases it.
        AudioRecord previous = mAudioRecord;
        mAudioRecord = null;
        if (previous != null) {
            previous.stop();
        }
        captureAudio();
    }
}
