/*
 * Tests how MainIntentService waits for the keyboard to be enabled. Both tests hand it the same
 * choice intent (position 7, gif true) and call onHandleIntent directly, so the whole wait runs on
 * the test thread. In the first test the enabled list becomes non-empty three seconds in, and the
 * service then starts KeyboardActivity with the choice. In the second it never does, and the
 * service gives up after exactly 120 000 ms of Robolectric's uptime clock, starting nothing.
 */
package com.talberia.keyboard.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodInfo;

import com.talberia.keyboard.KeyboardState;
import com.talberia.keyboard.myself.KeyboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.AbstractList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainIntentServiceTest {
    /**
     * Shared by both tests; the same intent is used to build the service and as the argument to
     * onHandleIntent.
     */
    private final Intent choice = new Intent().putExtra("position", 7).putExtra("gif", true);

    @Test
    public void waitsUntilKeyboardEnabledThenOpensKeyboardScreen() {
        final long enabledAt = SystemClock.uptimeMillis() + 3000;
        // The user enables the keyboard in the settings three seconds after the service starts.
        KeyboardState.setEnabled(new AbstractList<InputMethodInfo>() {
            @Override
            public InputMethodInfo get(int index) {
                return KeyboardState.IME;
            }

            @Override
            public int size() {
                return SystemClock.uptimeMillis() >= enabledAt ? 1 : 0;
            }
        });
        MainIntentService service = Robolectric.buildIntentService(MainIntentService.class, choice).create().get();
        // Called directly instead of through the service's worker thread, so the call returns only
        // after the wait has ended.
        service.onHandleIntent(choice);
        Intent next = shadowOf(service).getNextStartedActivity();
        assertEquals(KeyboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("position", -1));
        assertTrue(next.getBooleanExtra("gif", false));
        // The extra name SetSuccsee is matched exactly as the service writes it.
        assertTrue(next.getBooleanExtra("SetSuccsee", false));
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context,
        // not from an activity.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The launch comes less than a second after the keyboard became enabled, which bounds how
        // far apart the service's checks are.
        assertTrue(SystemClock.uptimeMillis() - enabledAt < 1000);
    }

    @Test
    public void givesUpAfterTwoMinutesWhenNeverEnabled() {
        KeyboardState.setEnabled(Collections.<InputMethodInfo>emptyList());
        long start = SystemClock.uptimeMillis();
        MainIntentService service = Robolectric.buildIntentService(MainIntentService.class, choice).create().get();
        service.onHandleIntent(choice);
        assertNull(shadowOf(service).getNextStartedActivity());
        // The elapsed time is Robolectric's clock, so it is an exact 120 000 ms and not a
        // real-time wait.
        assertEquals(120_000, SystemClock.uptimeMillis() - start);
    }
}
