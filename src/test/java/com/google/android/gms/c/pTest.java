/*
 * Robolectric tests of p against the test application. They cover the shared instance returned by
 * p.a(Context), loading through a supplied t with dispatch through a di callback on b(), and event
 * maps delivered to ev listeners. Each test builds its own p through tagManager, except the first,
 * which resets the static g by reflection.
 */
package com.google.android.gms.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class pTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();

    private p tagManager(t factory, di refresher) {
        return new p(app, factory, new i(new fl(app)), refresher);
    }

    /**
     * Sorting makes the assertions independent of the order in which listeners are called.
     */
    private List<String> heard() {
        Collections.sort(heard);
        return heard;
    }

    @Test
    public void oneInstanceServesTheWholeProcess() throws Exception {
        // g is cleared so that the first a call in this test finds no instance left by another
        // test.
        Field g = p.class.getDeclaredField("g");
        g.setAccessible(true);
        g.set(null, null);
        try {
            p.a((Context) null);
            fail("a first call needs a context");
        } catch (NullPointerException expected) {
        }
        p first = p.a(app);
        assertSame(first, p.a(app));
        assertSame(first, p.a((Context) null));
    }

    @Test
    public void containerLoadsGoThroughTheFactoryAndDispatchThroughTheRefresher() {
        List<ey> made = new ArrayList<>();
        int[] dispatched = {0};
        // The factory records each ey it builds from the arguments it receives, so the test can
        // check which values reached it.
        p tm = tagManager((context, owner, looper, id, resId, settings) -> {
            made.add(new ey(context, owner, id, resId));
            return made.get(0);
        }, () -> dispatched[0]++);
        Object loaded = tm.a("GTM-1", 42, "{\"v\":1}");
        ey container = made.get(0);
        assertSame(container, loaded);
        assertSame(app, container.a);
        assertSame(tm, container.b);
        assertEquals("GTM-1", container.c);
        assertEquals(42, container.d);
        assertEquals("{\"v\":1}", container.e);
        // Loading alone must not dispatch; only the b() call below increments the counter.
        assertEquals(0, dispatched[0]);
        tm.b();
        assertEquals(1, dispatched[0]);
    }

    @Test
    public void eventsReachEachListenerOnceAndMapsWithoutEventAreIgnored() {
        // Null factory and refresher are enough here, since this test never loads or dispatches.
        p tm = tagManager(null, null);
        ev first = event -> heard.add("first " + event);
        ev second = event -> heard.add("second " + event);
        tm.a(first);
        // A second add of the same listener must not make it hear events twice.
        tm.a(first);
        tm.a(second);
        tm.a().a(Map.of("event", "play"));
        assertEquals(List.of("first play", "second play"), heard());
        // A map with no "event" key must reach no listener, so the count stays at 2.
        tm.a().a(Map.of("screen", "songs"));
        assertEquals(2, heard.size());
        assertTrue(tm.b(first));
        assertFalse(tm.b(first));
        // After first is removed, only second hears the event, and a non-string value still
        // reaches it as 7.
        tm.a().a(Map.of("event", 7));
        assertEquals(List.of("first play", "second 7", "second play"), heard());
    }
}
