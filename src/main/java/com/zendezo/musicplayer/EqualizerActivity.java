/*
 * Shows an equalizer screen that attaches an Equalizer, a BassBoost, a Virtualizer and a
 * PresetReverb to audio session 0. onCreate runs in a fixed order: it looks up the views, creates
 * each effect and wires its controls, and only then applies values saved in shared preferences, so
 * saved settings override the defaults it has just set. onBackPressed writes the current values
 * back under the same keys, and only for effects that were created. If setup throws one of three
 * runtime exceptions, the screen shows a message and closes.
 */
package com.zendezo.musicplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class EqualizerActivity extends android.support.v7.app.AppCompatActivity
{
	boolean active = false; 
	private boolean started = false;
	/* Equalizer */
	Switch equalizerSwitch;
	Equalizer equalizer = null;
	/**
	 * Sized to the fifteen band views in the layout; bandCount is capped at 15 so indexing into
	 * these arrays stays in range.
	 */
	SeekBar[] bandSeekBars = new SeekBar[15];
	TextView[] bandLabels = new TextView[15];
	int bandCount;
	/**
	 * Lower and upper band levels reported by the Equalizer, in millibels; seek bar progress is an
	 * offset from minBandLevel.
	 */
	int minBandLevel;
	int maxBandLevel;
	
	/* Bass boost*/
	BassBoost bassBoost = null;
	SeekBar bassBoostSeekBar;
	TextView bassBoostLabel;
	
	/* Virtualizer */
	Virtualizer virtualizer = null;
	SeekBar virtualizerSeekBar;
	TextView virtualizerLabel;
	
	/* Presets */
	Spinner presetSpinner;
	ArrayAdapter presetAdapter;
	
	/* Reverb */
	PresetReverb reverb = null;
	Spinner reverbSpinner;
	ArrayAdapter reverbAdapter;
	
	/* Linear layouts */
	LinearLayout slidersLayout;
	LinearLayout presetsLayout;
	LinearLayout bassBoostLayout;
	LinearLayout virtualizerLayout;
	LinearLayout reverbLayout;
	
	/* Values to save */
	short equalizerValue;
	short bassBoostValue;
	short virtualizerValue;
	short reverbValue;
	
	/* Shared Preferences */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	@Override
	public void onBackPressed() 
	{
		// Each key is written only when its effect exists, so an absent key makes onCreate skip
		// restoring that effect.
		super.onBackPressed();
		
		/* Save preferences */
		if(equalizer != null)
		{
			// commit() writes synchronously before finish() runs; its boolean result is not
			// checked.
			prefsEditor.putInt("equalizer_value", equalizerValue);
			prefsEditor.commit();
		}
		if(bassBoost != null)
		{
			prefsEditor.putInt("bassboost_value", bassBoostValue);
			prefsEditor.commit();
		}
		if(virtualizer != null)
		{
			prefsEditor.putInt("virtualizer_value", virtualizerValue);
			prefsEditor.commit();
		}
		if(reverb != null)
		{
			prefsEditor.putInt("reverb_value", reverbValue);
			prefsEditor.commit();
		}
		this.finish();
	}
	
	@Override   
	protected void onCreate(Bundle savedInstanceState) 
	{      
	 	super.onCreate(savedInstanceState);
	 	setContentView(R.layout.activity_equalizer);
	 	 	 	
	 	getSupportActionBar().hide();
	 		 	
	 	/* Shared preferences instances */
	 	prefs = getSharedPreferences(getString(R.string.music_player_data), Context.MODE_PRIVATE);
	 	prefsEditor = prefs.edit();
	 	 	 	
	 	/* Get the main layout which is a LinearLayout in this case */
	 	LinearLayout mainLinearLayout = (LinearLayout)findViewById(R.id.equalizer_main_linear_layout);
	 	 
		/* Set app background gradient for the main layout */
		Drawable grad = getResources().getDrawable(R.drawable.gradient);
		// MULTIPLY tints the gradient drawable with the given colour.
		grad.setColorFilter(Color.parseColor("#e08eee"), PorterDuff.Mode.MULTIPLY);
		mainLinearLayout.setBackgroundDrawable(grad);
		
		/* Switch */
	 	equalizerSwitch = (Switch) findViewById(R.id.equalizer_switch);

	 	/* Set up seek bars */
	 	bandSeekBars[0] = (SeekBar) findViewById(R.id.seekBar_band1); 
	 	bandSeekBars[0].setVisibility(View.GONE);
	 	bandLabels[0] = (TextView) findViewById(R.id.textView_band1);
	 	
	 	bandSeekBars[1] = (SeekBar) findViewById(R.id.seekBar2_band2);
	 	bandSeekBars[1].setVisibility(View.GONE);
	 	bandLabels[1] = (TextView) findViewById(R.id.textView_band2);
	 	
	 	bandSeekBars[2] = (SeekBar) findViewById(R.id.seekBar3_band3);
	 	bandSeekBars[2].setVisibility(View.GONE);
	 	bandLabels[2] = (TextView) findViewById(R.id.textView_band3);
	 	
	 	bandSeekBars[3] = (SeekBar) findViewById(R.id.seekBar4_band4); 
	 	bandSeekBars[3].setVisibility(View.GONE);
	 	bandLabels[3] = (TextView) findViewById(R.id.textView_band4);
	 	
	 	bandSeekBars[4] = (SeekBar) findViewById(R.id.seekBar5_band5);
	 	bandSeekBars[4].setVisibility(View.GONE);
	 	bandLabels[4] = (TextView) findViewById(R.id.textView_band5);
	 	
	 	bandSeekBars[5] = (SeekBar) findViewById(R.id.seekBar6_band6); 
	 	bandSeekBars[5].setVisibility(View.GONE);
	 	bandLabels[5] = (TextView) findViewById(R.id.textView_band6);
	 	
	 	bandSeekBars[6] = (SeekBar) findViewById(R.id.seekBar7_band7);
	 	bandSeekBars[6].setVisibility(View.GONE);
	 	bandLabels[6] = (TextView) findViewById(R.id.textView_band7);
	 	
	 	bandSeekBars[7] = (SeekBar) findViewById(R.id.seekBar8_band8);
	 	bandSeekBars[7].setVisibility(View.GONE);
	 	bandLabels[7] = (TextView) findViewById(R.id.textView_band8);
	 	
	 	bandSeekBars[8] = (SeekBar) findViewById(R.id.seekBar9_band9);
	 	bandSeekBars[8].setVisibility(View.GONE);
	 	bandLabels[8] = (TextView) findViewById(R.id.textView_band9);
	 	
	 	bandSeekBars[9] = (SeekBar) findViewById(R.id.seekBar10_band10);
	 	bandSeekBars[9].setVisibility(View.GONE);
	 	bandLabels[9] = (TextView) findViewById(R.id.textView_band10);
	 	
	 	bandSeekBars[10] = (SeekBar) findViewById(R.id.seekBar11_band11);
	 	bandSeekBars[10].setVisibility(View.GONE);
	 	bandLabels[10] = (TextView) findViewById(R.id.textView_band11);
	 	
	 	bandSeekBars[11] = (SeekBar) findViewById(R.id.seekBar12_band12);
	 	bandSeekBars[11].setVisibility(View.GONE);
	 	bandLabels[11] = (TextView) findViewById(R.id.textView_band12);
	 	
	 	bandSeekBars[12] = (SeekBar) findViewById(R.id.seekBar13_band13);
	 	bandSeekBars[12].setVisibility(View.GONE);
	 	bandLabels[12] = (TextView) findViewById(R.id.textView_band13);
	 	
	 	bandSeekBars[13] = (SeekBar) findViewById(R.id.seekBar14_band14);
	 	bandSeekBars[13].setVisibility(View.GONE);
	 	bandLabels[13] = (TextView) findViewById(R.id.textView_band14);
	 	
	 	bandSeekBars[14] = (SeekBar) findViewById(R.id.seekBar15_band15);
	 	bandSeekBars[14].setVisibility(View.GONE);
	 	bandLabels[14] = (TextView) findViewById(R.id.textView_band15);
	 	
	 	/* Set up seekbar and label for bass boost */
	 	bassBoostSeekBar = (SeekBar) findViewById(R.id.seekBar_bass_boost);
	 	bassBoostLabel = (TextView) findViewById(R.id.textView_bass_boost);
	 	
	 	/* Set up seekbar and label for virtualizer */
	 	virtualizerSeekBar = (SeekBar) findViewById(R.id.seekBar_virtualizer);
	 	virtualizerLabel = (TextView) findViewById(R.id.textView_virtualizer);
	 	
	 	/* Set up layout objects */
	 	presetsLayout = (LinearLayout) findViewById(R.id.equalizer_presets_linear_layout);
	 	reverbLayout = (LinearLayout) findViewById(R.id.reverb_preset_linear_layout);
	 	bassBoostLayout = (LinearLayout) findViewById(R.id.bass_boost_linear_layout);
	 	virtualizerLayout = (LinearLayout) findViewById(R.id.virtualizer_linear_layout);
	 	slidersLayout = (LinearLayout) findViewById(R.id.equalizer_sliders_linear_layout);
	 	
		try
		{
			/* Equalizer */
			/* Initialise the equalizer with device dependent default settings*/ 
			equalizer = new Equalizer(0, 0);
			
			
			if(equalizer != null)
			{
				equalizer.setEnabled(true);
				
				/* Switch equalizer on or off using the switch toggle */ 
		 		equalizerSwitch.setChecked(true);			
				equalizerSwitch.setOnCheckedChangeListener(new EqualizerSwitchListener(EqualizerActivity.this));
					
				/* Set up one equalizer seek bar per band, at most 15 */
				bandCount = equalizer.getNumberOfBands();
				if(bandCount > 15)
					bandCount = 15;
				// With a range of -1500 to 1500, for example, each bar gets max 3000 and starts at
				// 1500, which matches the band level 0 set in the loop.
				minBandLevel = equalizer.getBandLevelRange()[0];
				maxBandLevel = equalizer.getBandLevelRange()[1];
				
				for(short i=0; i<bandCount; i++)
				{	
					/* Reset the band to flat and centre its seek bar */
					equalizer.setBandLevel(i, (short) 0);
		 			
		 			bandSeekBars[i].setMax(maxBandLevel - minBandLevel);
		 			bandSeekBars[i].setProgress((maxBandLevel - minBandLevel)/2);
		 		
		 			// getCenterFreq returns milliHertz, so dividing by 1000 gives Hz; for example,
		 			// 60000 becomes "60 Hz" (integer division truncates).
		 			bandLabels[i].setText(equalizer.getCenterFreq(i)/1000 + " Hz"); 
		 			
		 			// The listener receives the band index so it can tell which band a bar
		 			// controls.
		 			bandSeekBars[i].setOnSeekBarChangeListener(new BandSeekBarListener(EqualizerActivity.this, i));		 			
					bandSeekBars[i].setVisibility(View.VISIBLE);
					bandLabels[i].setVisibility(View.VISIBLE);
				}	
				
				/* Set up the spinner for equalizer presets*/
				ArrayList<String> presetNames = new ArrayList<String>();
				// Spinner positions match preset indices, which is why the saved position can be
				// passed to both usePreset and setSelection.
				for(short i=0; i<equalizer.getNumberOfPresets(); i++)
					presetNames.add(equalizer.getPresetName(i));
				
				presetSpinner = (Spinner) findViewById(R.id.equalizer_presets_spinner);
				presetAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, presetNames);
				presetSpinner.setAdapter(presetAdapter);
				presetSpinner.setOnItemSelectedListener(new PresetSelectedListener(EqualizerActivity.this));				
			}
			else
				Toast.makeText(EqualizerActivity.this, "Equalizer not activated. Some other audio application is using it", Toast.LENGTH_LONG).show();
				

			/* Bass Boost */
			bassBoost = new BassBoost(0, 0);	

			// 0 to 1000 matches the BassBoost strength scale, so progress and strength use the
			// same units.
			bassBoostSeekBar.setMax(1000);
			
			if(bassBoost != null)
			{
				bassBoost.setEnabled(true);
				
				// Only when the strength is adjustable is the bar moved to the effect's current
				// rounded strength; otherwise it keeps its layout value.
				if(bassBoost.getStrengthSupported())
				{
					bassBoost.setStrength(bassBoost.getRoundedStrength());
				 	bassBoostSeekBar.setProgress(bassBoost.getRoundedStrength());
				}
				bassBoostSeekBar.setVisibility(View.VISIBLE);
				bassBoostLabel.setVisibility(View.VISIBLE);
			}
							
			// The listener is attached whether or not strength is supported.
			bassBoostSeekBar.setOnSeekBarChangeListener(new BassBoostSeekBarListener(EqualizerActivity.this));
			
			/* Virtualizer */
			virtualizer = new Virtualizer(0, 0);
			
			// Same 0 to 1000 strength scale as bass boost.
			virtualizerSeekBar.setMax(1000);
		 	
			if(virtualizer != null)
			{
				virtualizer.setEnabled(true);
				
				/* Set up the virtualizer */
			 	if(virtualizer.getStrengthSupported())
			 	{
		    	 	virtualizer.setStrength(virtualizer.getRoundedStrength());
		    	 	virtualizerSeekBar.setProgress(virtualizer.getRoundedStrength());
			 	}
				virtualizerSeekBar.setVisibility(View.VISIBLE);
				virtualizerLabel.setVisibility(View.VISIBLE);
			}
					
			virtualizerSeekBar.setOnSeekBarChangeListener(new VirtualizerSeekBarListener(EqualizerActivity.this));
			
			/* Reverb */
			reverb = new PresetReverb(0, 0);
			
			if(reverb != null)
			{
				// Starts with no reverb; any saved preset is applied further down.
				reverb.setPreset(PresetReverb.PRESET_NONE);
				
				/* Set up the reverb drop down menu */
				String[] reverbPresetArray = {"None", "Small Room","Medium Room","Large Room","Medium Hall","Large Hall", "Plate"};
				reverbSpinner = (Spinner) findViewById(R.id.reverb_preset_spinner);
				reverbAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, reverbPresetArray);
				reverbSpinner.setAdapter(reverbAdapter);
				reverbSpinner.setOnItemSelectedListener(new ReverbPresetListener(EqualizerActivity.this));	
			}
			
			/* Reset the equalizer to saved values */
		 	if(prefs.contains("equalizer_value") && equalizer != null)
		 	{
		 		// presetSpinner is assigned only inside the equalizer block, so the equalizer
		 		// check also guards its use here.
		 		equalizer.usePreset((short)prefs.getInt("equalizer_value", 0));
		 		presetSpinner.setSelection(prefs.getInt("equalizer_value", 0));
		 	}
		 	
		 	if(prefs.contains("virtualizer_value") && virtualizer != null)
		 	{
		 		virtualizer.setStrength((short)prefs.getInt("virtualizer_value", 0));
				virtualizerSeekBar.setProgress(prefs.getInt("virtualizer_value", 0));
				// The field is set as well so that leaving without touching the bar saves the same
				// value again.
				virtualizerValue = (short)prefs.getInt("virtualizer_value", 0);
		 	}
		 	
		 	if(prefs.contains("bassboost_value") && bassBoost != null)
		 	{
		 		bassBoost.setStrength((short)prefs.getInt("bassboost_value", 0));
				bassBoostSeekBar.setProgress(prefs.getInt("bassboost_value", 0));
				// Same as for the virtualizer: the restored value becomes the value saved on back
				// press.
				bassBoostValue = (short)prefs.getInt("bassboost_value", 0);
		 	}
		 	
		 	if(prefs.contains("reverb_value") && reverb != null)
		 	{
		 		reverb.setPreset((short)prefs.getInt("reverb_value", 0));
		 		// The saved reverb value is used both as a PresetReverb preset and as a spinner
		 		// position, which works because the array order matches the constants.
		 		reverbSpinner.setSelection(prefs.getInt("reverb_value", 0));
		 	}
		}
		catch(UnsupportedOperationException e)
		{
			// Effects created before the failure stay assigned; the activity simply finishes after
			// the message.
			Toast.makeText(EqualizerActivity.this, "Unable to start equalizer, some other music application might be using it. Please exit that application and try after some time.", Toast.LENGTH_LONG).show();
			this.finish();
		}
		catch(IllegalStateException e)
		{
			Toast.makeText(EqualizerActivity.this, "Unable to start equalizer, some other music application might be using it. Please exit that application and try after some time.", Toast.LENGTH_LONG).show();
			this.finish();
		}
		catch(IllegalArgumentException  e)
		{
			Toast.makeText(EqualizerActivity.this, "Unable to start equalizer, some other music application might be using it. Please exit that application and try after some time.", Toast.LENGTH_LONG).show();
			this.finish();
		}		
	}
}
