/*
 * Stand-in for Play Core's review info, the ticket of one review flow.
 */
package com.google.android.play.core.review;

public class ReviewInfo {
}
