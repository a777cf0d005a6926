/*
 * Stand-in for the UP ad SDK's screen of more apps: a plain activity.
 */
package com.up.ads.adapter.exit.inner;

import android.app.Activity;

public class UPAppsAdsActivity extends Activity {
}
