/*
 * Checks that systemShare and sendEmail start a system chooser wrapping the right intent.
 * sharedIntent takes the next started activity, asserts that it is a chooser and unwraps the
 * intent held in its EXTRA_INTENT.
 */
package com.solvobex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.solvobex.main.GameTestBase;
import com.solvobex.onesdk.OneSDKJNIBridge;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class ShareManagerTest extends GameTestBase {

    @Test
    public void systemShareHandsThePictureAndMessageToTheChooser() throws Exception {
        File picture = new File(activity.getFilesDir(), "score.png");
        // Creates an empty file so the picture exists; the second share below uses a file that is
        // never created.
        new FileOutputStream(picture).close();

        OneSDKJNIBridge.systemShare(picture.getPath(), "I reached level 12!");

        Intent share = sharedIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("I reached level 12!", share.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI uses the com.solvobex.helix.fileprovider authority with a root prefix
        // followed by the file's canonical path, so a path that differs from its canonical form
        // still matches.
        assertEquals("content://com.solvobex.helix.fileprovider/root" + picture.getCanonicalPath(), stream.toString());

        // A missing picture drops the stream and shares the text alone, typed text/plain.
        OneSDKJNIBridge.systemShare(new File(activity.getFilesDir(), "missing.png").getPath(), "Just text");
        share = sharedIntent();
        assertEquals("text/plain", share.getType());
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sendEmailOpensAMailToTheAddress() {
        OneSDKJNIBridge.sendEmail("support@example.com", "Feedback", "Great game");

        Intent mail = sharedIntent();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The address becomes a mailto URI, while the subject and body travel as extras.
        assertEquals("mailto:support@example.com", mail.getDataString());
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Great game", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    private Intent sharedIntent() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Fails the test at once if the next started activity is not a chooser, so the caller
        // always gets the wrapped intent.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
