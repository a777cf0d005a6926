package com.solvobex.onesdk;

/**
 * The game's threads: OneSDK runs the bridge's work on the Java (UI) thread and hands results back
 * to the game on its GL thread.
 */
public interface OneGameListener {
    public void runOnJavaThread(Runnable task);
    public void runOnGLThread(Runnable task);
}
