/*
 * Tests the info screen under Robolectric, reaching it the way a user would: setup clicks the
 * calculator's button, checks that the started intent names the info activity, and then builds the
 * info activity from that same intent. Each test then clicks a view and checks the next intent the
 * screen started, its finishing flag, or the latest toast.
 */
package com.synefen.powercalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9-12: the info screen, opened from the calculator's Info button. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreenActivityTest {
    private InfoScreenActivity info;

    @Before
    public void openFromCalculator() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnNextScreen).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so every later check
        // sees only intents started after this one.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoScreenActivity.class.getName(), started.getComponent().getClassName());
        info = Robolectric.buildActivity(InfoScreenActivity.class, started).setup().get();
    }

    @Test
    public void linksOpenTheirAddresses() {
        // Each address pairs with the view id at the same index in ids, so the two arrays must
        // keep the same order and length.
        String[] addresses = {"http://www.vendor.example", "http://www.partner-one.example/produkter/kraftmotstand/",
                "http://www.partner-two.example"};
        int[] ids = {R.id.synefen, R.id.chsControls, R.id.ruselprom};
        for (int i = 0; i < ids.length; i++) {
            TextView link = (TextView) info.findViewById(ids[i]);
            assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
            Spanned text = (Spanned) link.getText();
            // A tap on link text is not a performClick, so the test calls the first URLSpan's
            // onClick directly, which is what LinkMovementMethod would run on a tap.
            text.getSpans(0, text.length(), URLSpan.class)[0].onClick(link);
            // Each pass removes the intent it caused, so each assertion sees only its own link's
            // ACTION_VIEW.
            Intent opened = shadowOf(info).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(addresses[i], opened.getDataString());
        }
    }

    @Test
    public void doneClosesTheScreen() {
        info.findViewById(R.id.btnClose).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void rateOpensStorePage() {
        info.findViewById(R.id.btnRate).performClick();
        Intent opened = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.synefen.powercalc", opened.getDataString());
    }

    @Test
    public void rateWithNoStoreShowsToast() {
        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, so this test passes only if the screen catches that error and shows
        // the toast instead.
        shadowOf(info.getApplication()).checkActivities(true);
        info.findViewById(R.id.btnRate).performClick();
        assertEquals("Couldn't launch Google Play", ShadowToast.getTextOfLatestToast());
    }
}
