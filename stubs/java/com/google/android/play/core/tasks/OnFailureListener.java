/*
 * Stand-in for Play Core's failure listener.
 */
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
