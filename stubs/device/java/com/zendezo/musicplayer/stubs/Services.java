// Stand-in for Android creating, binding and starting the app's MusicService, for Robolectric,
// which only records bindService/startService calls and hands bound connections a null binder.
package com.zendezo.musicplayer.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.zendezo.musicplayer.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public final class Services {

    private static int startId;

    private Services() {
    }

    /**
     * Creates MusicService (its onCreate reads the MediaStore, so install MediaStoreStub first)
     * and makes every bindService(MusicService) receive its binder, as BIND_AUTO_CREATE would.
     */
    public static ServiceController<MusicService> install() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MusicService.class);
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), controller.get().onBind(intent));
        return controller;
    }

    /** Runs onStartCommand for each startService(MusicService) made since the last call. */
    public static void deliverStarts(ServiceController<MusicService> controller) {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent() != null
                    && MusicService.class.getName().equals(started.getComponent().getClassName())) {
                controller.withIntent(started).startCommand(0, ++startId);
            }
        }
    }
}
