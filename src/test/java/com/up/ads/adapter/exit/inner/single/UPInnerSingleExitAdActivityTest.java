/*
 * Checks the single-picture exit ad activity. open builds a SingleExitAdManager under a name, with
 * a recorder callback, offer data and two pictures, then launches the activity with an intent that
 * carries that name. The tests check which picture and which buttons show for the orientation.
 * They check that taps open the offer and fire tracking and callbacks, and that each exit choice
 * finishes the activity with the right callback. TrackingHelper and ClickTracker keep what they
 * tracked in static lists, of which only the last entry is read.
 */
package com.up.ads.adapter.exit.inner.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.solvobex.helix.R;
import com.solvobex.main.GameTestBase;
import com.up.ads.adapter.common.OfferData;
import com.up.ads.adapter.exit.inner.ExitAdCallback;
import com.up.ads.adapter.exit.inner.UPAppsAdsActivity;
import com.up.ads.request.ClickTracker;
import com.up.ads.tool.TrackingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UPInnerSingleExitAdActivityTest {
    /**
     * Receives the ExitAdCallback method names in call order, through GameTestBase.recorder.
     */
    private final List<String> callbacks = new ArrayList<>();
    /**
     * A 9×16 and a 16×9 picture, compared by identity, let the tests tell which orientation's
     * picture the activity chose.
     */
    private final Bitmap portrait = Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888);
    private final Bitmap landscape = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);

    private ActivityController<UPInnerSingleExitAdActivity> open(String name, boolean showMore) {
        // The manager is not kept here; the activity looks it up by the name extra, which is why
        // an unknown name makes it finish at once.
        new SingleExitAdManager("exit", GameTestBase.recorder(ExitAdCallback.class, callbacks),
                new OfferData("com.example.offer", "https://example.com/offer", "https://example.com/track"), portrait, landscape);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UPInnerSingleExitAdActivity.class)
                .putExtra("name", name).putExtra("showMore", showMore).putExtra("affJson", "{\"aff\":1}")
                .putExtra("placement", "exit_placement").putExtra("requestId", "req1");
        // setup runs create, start and resume, so onShown has already fired when the tests begin
        // asserting.
        return Robolectric.buildActivity(UPInnerSingleExitAdActivity.class, intent).setup();
    }

    @Test
    public void opensWithTheOffersPortraitPictureAndTapOpensTheOffer() {
        UPInnerSingleExitAdActivity activity = open("exit", true).get();

        ImageView image = activity.findViewById(R.id.ad_inner_exit_single_image);
        assertSame(portrait, ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_inner_exit_single_button_more).getVisibility());
        // The show must be tracked with an event starting _NEW_INNER_SHOW.
        assertTrue(TrackingHelper.getTracked().get(TrackingHelper.getTracked().size() - 1).startsWith("_NEW_INNER_SHOW"));

        // Tapping the picture opens the offer URL, sends the track URL to ClickTracker and records
        // a _NEW_INNER_CLICK event naming the offer's package.
        image.performClick();
        assertEquals("https://example.com/offer", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("https://example.com/track", ClickTracker.getTracked().get(ClickTracker.getTracked().size() - 1));
        String click = TrackingHelper.getTracked().get(TrackingHelper.getTracked().size() - 1);
        assertTrue(click, click.startsWith("_NEW_INNER_CLICK") && click.contains("__click_pkg=com.example.offer"));

        activity.findViewById(R.id.ad_inner_exit_single_button_more).performClick();
        // The more button must open UPAppsAdsActivity and fire onMoreClicked after onClicked.
        assertEquals(UPAppsAdsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList("onShown", "onClicked", "onMoreClicked"), callbacks);
    }

    @Test
    public void landscapeShowsTheLandscapePictureAndHidesMoreWhenAsked() {
        // The land qualifier puts resources in landscape, so the landscape picture is chosen, and
        // showMore false leaves the more button INVISIBLE rather than GONE.
        RuntimeEnvironment.setQualifiers("land");
        UPInnerSingleExitAdActivity activity = open("exit", false).get();

        ImageView image = activity.findViewById(R.id.ad_inner_exit_single_image);
        assertSame(landscape, ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ad_inner_exit_single_button_more).getVisibility());
    }

    @Test
    public void eachChoiceReachesTheCallback() {
        UPInnerSingleExitAdActivity activity = open("exit", true).get();
        activity.findViewById(R.id.ad_inner_exit_single_button_yes).performClick();
        // Yes and cancel each finish the activity, firing onExitConfirmed and onCancelled after
        // that activity's own onShown.
        assertTrue(activity.isFinishing());

        activity = open("exit", true).get();
        activity.findViewById(R.id.ad_inner_exit_single_button_cancel).performClick();
        assertTrue(activity.isFinishing());

        ActivityController<UPInnerSingleExitAdActivity> controller = open("exit", true);
        // Back also cancels; only this third controller is destroyed, so onDestroyed appears once,
        // at the end of the list.
        controller.get().onBackPressed();
        controller.destroy();
        assertEquals(Arrays.asList("onShown", "onExitConfirmed", "onShown", "onCancelled", "onShown", "onCancelled",
                "onDestroyed"), callbacks);
    }

    @Test
    public void aNameWithNoManagerFinishes() {
        // With no manager under that name, the activity finishes without any callback, not even
        // onShown.
        assertTrue(open("unknown", true).get().isFinishing());
        assertEquals(new ArrayList<String>(), callbacks);
    }
}
