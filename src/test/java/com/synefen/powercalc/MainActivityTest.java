/*
 * Drives the calculator screen only through clicks, long clicks and seek bar moves, then checks
 * the display text, the button and unit labels, the button colours, and the activity's varpState
 * and keepParameterLocked. Every test starts from a fresh activity built in start(). The tests
 * show that seek bar progress marks the frozen quantity: 3 is volts, 2 amps, 1 ohms and 0 watts.
 * The small helpers wrap findViewById, so each assertion reads as a list of pressed ids.
 */
package com.synefen.powercalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Jobs 1-8: the calculator screen, driven through its own views. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private SeekBar seekBar;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        seekBar = (SeekBar) activity.findViewById(R.id.verticalSeekbar);
    }

    @Test
    public void startShowsEmptyDisplayVoltsFrozenAndMenu() {
        assertEquals("", text(R.id.display));
        assertEquals(3, seekBar.getProgress());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.padlock).getVisibility());
        assertEquals(Parameters.VOLTS, activity.varpState.getFrozenParameter());
        // The options menu is read through the window's hidden getPanelState method and its menu
        // field, so this line depends on those internal names.
        Object panel = ReflectionHelpers.callInstanceMethod(activity.getWindow(), "getPanelState",
                ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
        Menu menu = ReflectionHelpers.getField(panel, "menu");
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle());
    }

    @Test
    public void keypadAppendsDigitsDotAndDeletes() {
        // The leading dot yields "0." and the second dot is ignored. The ten digits then make a
        // 12-character string, which is why twelve deletes later are enough to empty it.
        press(R.id.dot, R.id.dot, R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6, R.id.b7, R.id.b8, R.id.b9, R.id.b0);
        assertEquals("0.1234567890", text(R.id.display));
        press(R.id.delete);
        assertEquals("0.123456789", text(R.id.display));
        // Eleven characters are left here, so the last delete acts on an empty display; press
        // still requires that click to be handled.
        for (int i = 0; i < 12; i++) press(R.id.delete);
        assertEquals("", text(R.id.display));
    }

    @Test
    public void divideByRootThreeRoundsToTwoDecimals() {
        // The operation does nothing on an empty display and keeps "0" as "0". After "0" is
        // deleted and 400 typed, 400 / √3 = 230.9401… is shown as "230.94".
        press(R.id.div_Root_3);
        assertEquals("", text(R.id.display));
        press(R.id.b0, R.id.div_Root_3);
        assertEquals("0", text(R.id.display));
        press(R.id.delete, R.id.b4, R.id.b0, R.id.b0, R.id.div_Root_3);
        assertEquals("230.94", text(R.id.display));
    }

    @Test
    public void enteringValuesDerivesTheOtherTwo() {
        // Entering 12 V and then 2 A freezes amps and derives 12 / 2 = 6 Ω and 12 × 2 = 24 W.
        // Values show three decimals, and a unit with no prefix gets a leading space.
        press(R.id.b1, R.id.b2, R.id.btn_volts, R.id.b2, R.id.btn_amps);
        assertShown(R.id.btn_volts, "12.000", R.id.unitsVolts, " V");
        assertShown(R.id.btn_amps, "2.000", R.id.unitsAmps, " A");
        assertShown(R.id.btn_ohms, "6.000", R.id.unitsOhms, " \u03A9");
        assertShown(R.id.btn_watts, "24.000", R.id.unitsWatts, " W");
        assertEquals(Parameters.AMPS, activity.varpState.getFrozenParameter());
        assertEquals(2, seekBar.getProgress());
        assertEquals("", text(R.id.display));
        // With amps frozen at 2, typing 2500 V shows as 2.500 with the prefix "k" in place of the
        // space.
        press(R.id.b2, R.id.b5, R.id.b0, R.id.b0, R.id.btn_volts);
        assertShown(R.id.btn_volts, "2.500", R.id.unitsVolts, "kV");
    }

    @Test
    public void siPrefixesScaleLargeSmallAndZero() {
        // A zero value shows "W" without the leading space that an unprefixed non-zero value gets.
        press(R.id.b0, R.id.btn_volts);
        assertShown(R.id.btn_watts, "0.000", R.id.unitsWatts, "W");
        // 12 V and 0.000002 A give 2 µA, 12 / 0.000002 = 6,000,000 Ω shown as 6 MΩ, and 12 ×
        // 0.000002 = 0.000024 W shown as 24 µW.
        press(R.id.b1, R.id.b2, R.id.btn_volts, R.id.dot, R.id.b0, R.id.b0, R.id.b0, R.id.b0, R.id.b0, R.id.b2, R.id.btn_amps);
        assertShown(R.id.btn_amps, "2.000", R.id.unitsAmps, "\u00b5A");
        assertShown(R.id.btn_ohms, "6.000", R.id.unitsOhms, "M\u03A9");
        assertShown(R.id.btn_watts, "24.000", R.id.unitsWatts, "\u00b5W");
    }

    @Test
    public void tapOrDragChoosesFrozenAndClearsLock() {
        press(R.id.btn_ohms);
        assertEquals(Parameters.OHMS, activity.varpState.getFrozenParameter());
        assertEquals(1, seekBar.getProgress());
        // The long press locks amps first, so the drag to 0 must both move the freeze to watts and
        // drop the lock, putting the amps button back to the unlocked grey.
        activity.findViewById(R.id.btn_amps).performLongClick();
        seekBar.setProgress(0);
        assertEquals(Parameters.WATTS, activity.varpState.getFrozenParameter());
        assertFalse(activity.keepParameterLocked);
        assertEquals(0xFFC0C0C0, background(R.id.btn_amps));
    }

    @Test
    public void longPressLocksFrozenQuantity() {
        // A long press freezes amps (progress 2) and colours its button with the locked pink.
        activity.findViewById(R.id.btn_amps).performLongClick();
        assertEquals(0xFFFFADC4, background(R.id.btn_amps));
        assertEquals(2, seekBar.getProgress());
        // While locked, entering volts leaves amps frozen, and the 12 V entry is still stored.
        press(R.id.b1, R.id.b2, R.id.btn_volts);
        assertEquals(Parameters.AMPS, activity.varpState.getFrozenParameter());
        assertEquals(2, seekBar.getProgress());
        assertEquals(12, activity.varpState.getVolts(), 0);
    }

    @Test
    public void frozenPositiveValueIsGuardedByPadlock() {
        View padlock = activity.findViewById(R.id.padlock);
        // The first 12 V entry leaves volts frozen with a positive value, so the later 5 V entry
        // is refused and 12 stays.
        press(R.id.b1, R.id.b2, R.id.btn_volts, R.id.b5, R.id.btn_volts);
        assertEquals(12, activity.varpState.getVolts(), 0);
        assertEquals("12.000", text(R.id.btn_volts));
        assertEquals(View.VISIBLE, padlock.getVisibility());
        assertEquals(View.INVISIBLE, seekBar.getVisibility());
        // Robolectric's paused main looper runs the delayed task only when its clock is advanced;
        // two seconds is enough to hide the padlock and show the seek bar again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, padlock.getVisibility());
        assertEquals(View.VISIBLE, seekBar.getVisibility());
    }

    @Test
    public void allClearReturnsToStartState() {
        press(R.id.b1, R.id.b2, R.id.btn_volts, R.id.b2, R.id.btn_amps);
        // Values are entered, ohms is locked and a digit is left on the display before reset, so
        // the asserts below prove that reset clears every one of these.
        activity.findViewById(R.id.btn_ohms).performLongClick();
        press(R.id.b7, R.id.reset);
        assertEquals("", text(R.id.display));
        assertEquals(0, activity.varpState.getVolts() + activity.varpState.getAmps()
                + activity.varpState.getOhms() + activity.varpState.getWatts(), 0);
        assertEquals(Parameters.VOLTS, activity.varpState.getFrozenParameter());
        assertEquals(3, seekBar.getProgress());
        assertFalse(activity.keepParameterLocked);
        assertEquals(0xFFC0C0C0, background(R.id.btn_ohms));
        for (int id : new int[] {R.id.btn_volts, R.id.btn_amps, R.id.btn_ohms, R.id.btn_watts}) {
            assertEquals("", text(id));
        }
    }

    private void press(int... ids) {
        for (int id : ids) {
            // performClick returns true only when a click listener is set, so a button left
            // unwired fails here instead of silently doing nothing.
            assertTrue(activity.findViewById(id).performClick());
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int background(int id) {
        // The cast assumes the activity gives each button a plain ColorDrawable background.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    private void assertShown(int button, String value, int units, String unit) {
        assertEquals(value, text(button));
        assertEquals(unit, text(units));
    }
}
