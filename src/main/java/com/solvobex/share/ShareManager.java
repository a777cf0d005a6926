/*
 * Sends share and mail intents from a singleton that holds the activity. systemShare builds an
 * ACTION_SEND intent with the message, plus the picture as a content URI when the file exists.
 * sendEmail builds a mailto intent. Both open the system chooser. initContext must run first, or
 * both methods fail on the null activity.
 */
package com.solvobex.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a picture and a message to the system's share chooser, and a mail to a mail app.
 */
public class ShareManager {
    private static ShareManager mInstance;

    private Activity mActivity;

    public static ShareManager getInstance() {
        if (mInstance == null) {
            mInstance = new ShareManager();
        }
        return mInstance;
    }

    public void initContext(Activity activity) {
        mActivity = activity;
    }

    /**
     * The picture is attached only when the file exists; otherwise the message goes alone.
     */
    public void systemShare(String picFileName, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        File picture = picFileName == null ? null : new File(picFileName);
        if (picture != null && picture.exists()) {
            // The authority must match a FileProvider declared for this package, or getUriForFile
            // throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", picture);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            // Without this grant, the app chosen to receive the share cannot open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        mActivity.startActivity(Intent.createChooser(intent, null));
    }

    public void sendEmail(String address, String title, String body) {
        // ACTION_SENDTO with a mailto URI is answered only by apps that handle mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        mActivity.startActivity(Intent.createChooser(intent, null));
    }
}
