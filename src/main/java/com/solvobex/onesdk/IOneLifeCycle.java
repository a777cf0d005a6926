package com.solvobex.onesdk;

import android.content.Intent;
import android.os.Bundle;

/**
 * Activity lifecycle events that OneSDK forwards to each of its managers.
 */
public interface IOneLifeCycle {
    public void onCreate(Bundle savedInstanceState);
    public void onDestroy();
    public void onStart();
    public void onStop();
    public void onPause();
    public void onResume();
    public void onNewIntent(Intent intent);
    public boolean onActivityResult(int requestCode, int resultCode, Intent data);
    public boolean onBackPressed();
}
