/*
 * Stand-in for the UP ad SDK's exit ad callback.
 */
package com.up.ads.adapter.exit.inner;

public interface ExitAdCallback {
    void onShown();
    void onClicked();
    void onMoreClicked();
    void onExitConfirmed();
    void onCancelled();
    void onDestroyed();
}
