/*
 * Stand-in for Play Core's task. The review flow here needs no Play Store, so a task is complete
 * when it is made, and its listeners are called as they are added.
 */
package com.google.android.play.core.tasks;

public class Task<ResultT> {
    private final ResultT mResult;
    private final Exception mException;

    public Task(ResultT result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public boolean isSuccessful() {
        return mException == null;
    }

    public ResultT getResult() {
        return mResult;
    }

    public Exception getException() {
        return mException;
    }

    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<ResultT> addOnFailureListener(OnFailureListener listener) {
        if (mException != null) {
            listener.onFailure(mException);
        }
        return this;
    }
}
