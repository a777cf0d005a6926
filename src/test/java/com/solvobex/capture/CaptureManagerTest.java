/*
 * Checks that OneSDKJNIBridge.getAudioDecible follows the microphone input. A ShadowAudioRecord
 * source fills every buffer with the current amplitude, capture is started, and the test polls
 * until the level settles. Amplitude 100 must settle at 40 and, after reCaptureAudio, amplitude
 * 10000 at 80; both values match 20·log10 of the amplitude.
 */
package com.solvobex.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvobex.main.GameTestBase;
import com.solvobex.onesdk.OneSDKJNIBridge;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Arrays;

public class CaptureManagerTest extends GameTestBase {
    /**
     * Written by the test thread and read in readInShortArray while capture runs, so volatile
     * makes each new value visible to the reads.
     */
    private volatile short amplitude;

    @Test
    public void audioLevelFollowsTheMicrophonesSamples() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // As a real microphone, deliver the samples at a pace.
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    // An interrupt ends the read with zero samples instead of throwing.
                    return 0;
                }
                Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, amplitude);
                return sizeInShorts;
            }
        });

        amplitude = 100;
        OneSDKJNIBridge.captureAudio();
        double quiet = levelOnceSettled(40);
        assertEquals(40, quiet, 0.01);

        amplitude = 10000;
        OneSDKJNIBridge.reCaptureAudio();
        assertEquals(80, levelOnceSettled(80), 0.01);
    }

    private static double levelOnceSettled(double expected) throws InterruptedException {
        // Polls every 10 ms for up to 500 tries, about 5 s, and returns the last level even if it
        // never settles, leaving the assertion to report the gap.
        for (int i = 0; i < 500 && Math.abs(OneSDKJNIBridge.getAudioDecible() - expected) > 0.01; i++) {
            Thread.sleep(10);
        }
        return OneSDKJNIBridge.getAudioDecible();
    }
}
