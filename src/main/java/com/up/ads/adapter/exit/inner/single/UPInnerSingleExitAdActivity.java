/*
 * Full-screen exit dialog that shows one ad image with buttons to open the offer, list more apps,
 * confirm the exit or cancel it. onCreate reads the intent extras, looks up a SingleExitAdManager
 * by name for the images, callback and offer data, builds the views, then reports onShown and logs
 * a show-tracking event. Each button reports to the manager's callback; confirm and cancel also
 * finish the activity, and the back key reports a cancel. The layout is rebuilt on configuration
 * changes so the image matches the orientation, and onDestroy notifies the callback.
 */
package com.up.ads.adapter.exit.inner.single;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.up.ads.adapter.common.OfferData;
import com.up.ads.adapter.exit.inner.ExitAdCallback;
import com.up.ads.adapter.exit.inner.UPAppsAdsActivity;
import com.up.ads.request.ClickTracker;
import com.up.ads.tool.DeviceInfoHelper;
import com.up.ads.tool.Helper;
import com.up.ads.tool.Logger;
import com.up.ads.tool.TrackingHelper;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UPInnerSingleExitAdActivity extends Activity implements View.OnClickListener {

    private ImageView adImageView;
    private Button moreButton;
    private Button yesButton;
    private Button cancelButton;

    /**
     * Supplies the images, callback and offer data; it is null when no manager is registered under
     * the intent's name.
     */
    private SingleExitAdManager adManager;
    private String affJson;
    private String placement;
    private String requestId;
    private ExitAdCallback adCallback;
    private OfferData offerData;
    /**
     * Taken from the "showMore" extra, false when absent; it decides whether the more button is
     * visible.
     */
    private boolean showMore;

    /**
     * Layout and view ids are looked up by resource name at run time; any failure here, including
     * a null manager when the images are read, is logged, tracked as an error and finishes the
     * activity.
     */
    private void initViews() {
        try {
            setContentView(Helper.getResId(this, "layout", "ad_activity_exit_single"));

            this.adImageView = findViewById(Helper.getResId(this, "id", "ad_inner_exit_single_image"));
            this.moreButton = findViewById(Helper.getResId(this, "id", "ad_inner_exit_single_button_more"));
            this.yesButton = findViewById(Helper.getResId(this, "id", "ad_inner_exit_single_button_yes"));
            this.cancelButton = findViewById(Helper.getResId(this, "id", "ad_inner_exit_single_button_cancel"));

            this.adImageView.setOnClickListener(this);
            this.moreButton.setOnClickListener(this);
            this.yesButton.setOnClickListener(this);
            this.cancelButton.setOnClickListener(this);

            // An orientation of "l" selects the landscape image; any other value gets the portrait
            // one.
            if (DeviceInfoHelper.getOrientation(this).equals("l")) {
                this.adImageView.setImageBitmap(adManager.getLandscapeImage());
            } else {
                this.adImageView.setImageBitmap(adManager.getPortraitImage());
            }

            if (showMore) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so the other buttons stay
                // where the layout puts them.
                moreButton.setVisibility(View.INVISIBLE);
            }
        } catch (Throwable e) {
            Logger.logError(e.getMessage());
            TrackingHelper.build().error("UPInnerSingleExitAdActivity layout: " + e.getMessage());
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (adCallback != null) {
            // Back counts as a cancel; the default handling then closes the activity.
            adCallback.onCancelled();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click and compared in turn; a view matching none of
        // the four does nothing.
        if (v.getId() == Helper.getResId(this, "id", "ad_inner_exit_single_image")) {
            // The click is tracked before the offer link is opened with a view intent.
            ClickTracker.track(offerData.clickTracking);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(offerData.clickUrl));
            startActivity(intent);

            if (adCallback != null) {
                adCallback.onClicked();
            }


            try {
                HashMap<String, String> params = new HashMap<>();
                // The affiliate JSON is URL-encoded as UTF-8 and left out when the extra is
                // absent; the other parameters are sent even if null.
                if (affJson != null)
                    params.put("__aff_info", URLEncoder.encode(affJson, "UTF-8"));
                params.put("__ad_id", placement);
                params.put("__click_pkg", offerData.packageName);
                params.put("__req_id", requestId);
                TrackingHelper.build()
                        .setKey("_NEW_INNER_CLICK")
                        .addParams(params)
                        .log();
            } catch (Throwable e) {
                // tracking failures are ignored
            }
        } else if (v.getId() == Helper.getResId(this, "id", "ad_inner_exit_single_button_more")) {
            // Opens the more-apps screen without finishing this one, so going back returns to the
            // dialog.
            Intent intent = new Intent(this, UPAppsAdsActivity.class);
            startActivity(intent);

            if (adCallback != null) {
                adCallback.onMoreClicked();
            }
        } else if (v.getId() == Helper.getResId(this, "id", "ad_inner_exit_single_button_yes")) {
            if (adCallback != null) {
                adCallback.onExitConfirmed();
            }
            // Finishing here ends with onDestroy, which still calls onDestroyed after
            // onExitConfirmed.
            finish();
        } else if (v.getId() == Helper.getResId(this, "id", "ad_inner_exit_single_button_cancel")) {
            if (adCallback != null) {
                adCallback.onCancelled();
            }
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // setContentView runs again, so fresh views replace the old ones, listeners are reattached
        // and the image follows the new orientation.
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar for the dialog's window before any content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            String name = getIntent().getStringExtra("name");
            showMore = getIntent().getBooleanExtra("showMore", false);
            affJson = getIntent().getStringExtra("affJson");
            placement = getIntent().getStringExtra("placement");
            requestId = getIntent().getStringExtra("requestId");
            Logger.logInfo("退出大图广告，是否显示更多按钮：" + showMore);

            // If no manager is registered under this name, initViews fails on the missing images
            // and finishes the activity.
            adManager = SingleExitAdManager.getByName(name);
            if (adManager != null) {
                adCallback = adManager.getCallback();
                offerData = adManager.getOfferData();
            }

            initViews();
            // A layout failure has finished the activity: nothing is shown or tracked as shown.
            if (isFinishing()) {
                return;
            }

            // Reached only when the layout built successfully, so onShown means the image is on
            // screen.
            if (adCallback != null) {
                adCallback.onShown();
            }

            // Describes the single offer shown, for example
            // [{"__show_pkg":"some.package","__show_order":1}], sent as one string parameter.
            JSONArray offerArray = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("__show_pkg", offerData.packageName);
            obj.put("__show_order", 1);
            offerArray.put(obj);

            HashMap<String, String> params = new HashMap<>();
            // As in the click event, the affiliate JSON is encoded as UTF-8 and omitted when
            // absent.
            if (affJson != null)
                params.put("__aff_info", URLEncoder.encode(affJson, "UTF-8"));
            params.put("__ad_id", placement);
            params.put("__show_offer", offerArray.toString());
            params.put("__req_id", requestId);
            TrackingHelper.build()
                    .setKey("_NEW_INNER_SHOW")
                    .addParams(params)
                    .log();
        } catch (Throwable e) {
            Logger.logError(e.getMessage());
            TrackingHelper.build().error("UPInnerSingleExitAdActivity onCreate: " + e.getMessage());
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destruction of this activity, whether it was closed by a button, the back
        // key or an error.
        if (adCallback != null) {
            adCallback.onDestroyed();
        }
    }
}
