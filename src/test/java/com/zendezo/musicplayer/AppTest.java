package com.zendezo.musicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zendezo.musicplayer.stubs.MediaStoreStub;
import com.zendezo.musicplayer.stubs.Services;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * Each test runs on a fresh device: the MediaStore stand-in seeded, MusicService created and
 * bindable, and the app's static state as a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;
    protected MediaStoreStub media;
    protected ServiceController<MusicService> service;

    @Before
    public void startDevice() throws Exception {
        // Robolectric keeps static fields from one test to the next.
        SongLibrary.listType = "all";
        SongLibrary.repeatMode = "repeatall";
        SongLibrary.currentSongId = 0;
        SongLibrary.songCache.clear();
        AlbumsFragment.albumList.clear();
        ArtistsFragment.artists.clear();
        MusicService.instance = null;
        app = RuntimeEnvironment.getApplication();
        media = MediaStoreStub.install(app);
        service = Services.install();
    }

    /** Launches the screen as Android would, with the service bound and started. */
    protected <T extends Activity> T launch(Class<T> activityClass) {
        return launchController(activityClass).get();
    }

    protected <T extends Activity> ActivityController<T> launchController(Class<T> activityClass) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        idle();
        Services.deliverStarts(service);
        idle();
        return controller;
    }

    /** Plays song position of the current list, as a tap on it would. */
    protected MusicService play(int position) {
        MusicService s = service.get();
        s.selectSong(position);
        s.prepareCurrentSong();
        idle();
        return s;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Taps row position of the list, as a user would. */
    protected static void clickRow(ListView list, int position) {
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** The texts of the TextViews with this id inside each row of the list, in order. */
    protected static List<String> rowTexts(ListView list, int textViewId) {
        shadowOf(list).populateItems();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textViewId)).getText().toString());
        }
        return texts;
    }

    /** Every text shown under the view. */
    protected static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
