/*
 * Builds its content in code: a colour swatch above three labelled seek bars whose positions are
 * the HSV parts of the colour. Any move of a bar recolours the swatch through getColor, which
 * turns the three positions back into an opaque ARGB int. OK reads that same value when it is
 * clicked.
 */
package com.solnotor.passportsizephotomaker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Picks a colour by hue (0-360), saturation and value (0-100 %), starting from the colour given.
 * OK hands the colour to the listener; Cancel closes without calling it.
 */
public class HSVColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener
{
	public interface OnColorSelectedListener
	{
		void colorSelected(Integer color);
	}

	LinearLayout layout;
	View swatch;
	SeekBar hue, saturation, value;

	public HSVColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener)
	{
		super(context);
		float[] hsv=new float[3];
		// colorToHSV gives hue in degrees and saturation and value in 0..1. The latter two are
		// scaled by 100 to fit their bars, so opaque red becomes hue 0, saturation 100, value 100.
		Color.colorToHSV(initialColor, hsv);
		layout=new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		swatch=new View(context);
		layout.addView(swatch, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80));
		hue=addBar("Hue", 360, hsv[0]);
		saturation=addBar("Saturation", 100, hsv[1]*100);
		value=addBar("Value", 100, hsv[2]*100);
		setView(layout);
		setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				listener.colorSelected(getColor());
			}
		});
		setButton(BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
		swatch.setBackgroundColor(getColor());
	}

	SeekBar addBar(String name, int max, float start)
	{
		TextView label=new TextView(getContext());
		label.setText(name);
		layout.addView(label);
		SeekBar bar=new SeekBar(getContext());
		bar.setMax(max);
		// Progress is set before the listener is attached, so no change event fires while later
		// bars are still null. The swatch gets its first colour at the end of the constructor
		// instead. Rounding drops fractions, so the colour read back can differ slightly from
		// initialColor.
		bar.setProgress(Math.round(start));
		bar.setOnSeekBarChangeListener(this);
		layout.addView(bar);
		return bar;
	}

	int getColor()
	{
		// Bars at 120, 100 and 50 give HSV (120, 1, 0.5), an opaque mid green.
		return Color.HSVToColor(new float[] {hue.getProgress(), saturation.getProgress()/100f, value.getProgress()/100f});
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		swatch.setBackgroundColor(getColor());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
