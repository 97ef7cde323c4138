/*
 * Launches EqualizerActivity through AppTest with the service bound. The first test checks the
 * initial layout (five visible band sliders out of fifteen, with the spinner contents) and that
 * the switch hides every effect layout and disables the effects, then brings them back. The second
 * sets bass boost, virtualizer and reverb, presses back, and checks both the saved preferences and
 * that a second launch restores the controls and the effects.
 */
package com.zendezo.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EqualizerActivityTest extends AppTest {

    private static final int[] EFFECT_LAYOUTS = {R.id.equalizer_presets_linear_layout,
            R.id.equalizer_sliders_linear_layout, R.id.bass_boost_linear_layout,
            R.id.virtualizer_linear_layout, R.id.reverb_preset_linear_layout};

    /**
     * Checks the five layouts and three of the effects together; reverb is checked separately by
     * the test.
     */
    private static void assertEffectsShown(EqualizerActivity e, boolean shown) {
        for (int id : EFFECT_LAYOUTS) {
            assertEquals(shown ? View.VISIBLE : View.GONE, e.findViewById(id).getVisibility());
        }
        assertEquals(shown, e.equalizer.getEnabled());
        assertEquals(shown, e.bassBoost.getEnabled());
        assertEquals(shown, e.virtualizer.getEnabled());
    }

    @Test
    public void showsOneSliderPerBandAndTheSwitchTurnsAllEffectsOffAndOn() {
        EqualizerActivity e = launch(EqualizerActivity.class);
        assertTrue(e.equalizerSwitch.isChecked());
        assertEffectsShown(e, true);
        assertEquals("[Equalizer, Presets, 0 Hz, 0 Hz, 0 Hz, 0 Hz, 0 Hz, Bass boost, Virtualizer, Reverb, None]",
                shownTexts(e.findViewById(R.id.equalizer_main_linear_layout)).toString());
        // Of the fifteen slider slots, only the first five are visible, one for each band shown
        // above.
        for (int i = 0; i < 15; i++) {
            assertEquals(i < 5 ? View.VISIBLE : View.GONE, e.bandSeekBars[i].getVisibility());
        }
        assertEquals(0, e.presetSpinner.getCount());
        assertEquals(7, e.reverbSpinner.getCount());
        assertEquals("Plate", e.reverbSpinner.getItemAtPosition(6));

        click(e.equalizerSwitch);
        assertEquals("Equalizer deactivated", ShadowToast.getTextOfLatestToast());
        assertEffectsShown(e, false);
        assertFalse(e.reverb.getEnabled());
        click(e.equalizerSwitch);
        assertEquals("Equalizer activated", ShadowToast.getTextOfLatestToast());
        assertEffectsShown(e, true);
        assertTrue(e.reverb.getEnabled());
    }

    @Test
    public void valuesAreSavedOnBackAndRestoredOnTheNextOpen() {
        EqualizerActivity e = launch(EqualizerActivity.class);
        e.bassBoostSeekBar.setProgress(400);
        e.virtualizerSeekBar.setProgress(700);
        e.reverbSpinner.setSelection(3);
        idle();
        e.onBackPressed();
        idle();
        assertTrue(e.isFinishing());
        // TreeMap sorts the keys so the string comparison does not depend on map order;
        // equalizer_value stays 0 because it was never changed.
        assertEquals("{bassboost_value=400, equalizer_value=0, reverb_value=3, virtualizer_value=700}",
                new java.util.TreeMap<>(app.getSharedPreferences(app.getString(R.string.music_player_data),
                        Context.MODE_PRIVATE).getAll()).toString());

        EqualizerActivity again = launch(EqualizerActivity.class);
        assertFalse(again.isFinishing());
        assertEquals(400, again.bassBoostSeekBar.getProgress());
        // A strength equal to the seek bar progress shows the slider value is used directly, 400
        // giving 400.
        assertEquals(400, again.bassBoost.getRoundedStrength());
        assertEquals(700, again.virtualizerSeekBar.getProgress());
        assertEquals(700, again.virtualizer.getRoundedStrength());
        // Saved reverb_value 3 selects spinner item 3, and PresetReverb's PRESET_LARGEROOM is also
        // 3, so spinner position and preset constant line up (Plate is 6 in both).
        assertEquals("Large Room", again.reverbSpinner.getSelectedItem());
        assertEquals(android.media.audiofx.PresetReverb.PRESET_LARGEROOM, again.reverb.getPreset());
    }
}
