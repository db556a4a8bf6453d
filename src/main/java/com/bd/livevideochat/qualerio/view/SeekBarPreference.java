/*
 * Integer preference shown as a seek bar, whose maximum, minimum and step size come from XML
 * attributes. The current value lives in a field that setCurrentValue persists and shows as the
 * summary. onBindView sets the inflated bar to that value and registers this object as its
 * listener, so each drag goes through onProgressChanged, which snaps and clamps the value before
 * saving it.
 */
package com.bd.livevideochat.qualerio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.bd.livevideochat.qualerio.R;

public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener
{
    public int value;
    public SeekBar seekBar;

    public int maxValue;
    public int minValue;
    public int stepSize;

    public SeekBarPreference(Context context)
    {
        this(context, null, 0);
    }

    public SeekBarPreference(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setLayoutResource(R.layout.seekbar_preference);

        // Each attribute is read as a resource id, so it must reference an integer resource rather
        // than hold a literal number; when absent, R.integer.pref_default_int_value is used.
        maxValue =
            context.getResources().getInteger(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "max", R.integer.pref_default_int_value));
        minValue =
            context.getResources().getInteger(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "min", R.integer.pref_default_int_value));
        stepSize =
            context.getResources().getInteger(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "stepSize", R.integer.pref_default_int_value));

        Log.v("Attribute", "max = " + maxValue);
        Log.v("Attribute", "min = " + minValue);
        Log.v("Attribute", "step = " + stepSize);
    }

    @Override
    public void onBindView(View view)
    {
        super.onBindView(view);
        seekBar = view.findViewById(R.id.seekbar);

        // The bar runs from 0 to maxValue; minValue is applied only to saved values in
        // onProgressChanged.
        seekBar.setMax(maxValue);
        seekBar.setProgress(value);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public Object onGetDefaultValue(TypedArray ta, int index)
    {
        // Reads the defaultValue attribute as an int, 0 when it is not one.
        return ta.getInt(index, 0);
    }

    @Override
    public void onSetInitialValue(boolean restorePersistedValue, Object defaultValue)
    {
        // When restoring, the stored int is used, with the current field as fallback; otherwise
        // the XML default from onGetDefaultValue.
        setCurrentValue(restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue);
    }

    /**
     * Persists on every call when persistence is on, but notifies listeners only when the value
     * really changed; the summary is refreshed either way.
     */
    public void setCurrentValue(int newValue)
    {
        if (shouldPersist())
        {
            persistInt(newValue);
        }
        if (newValue != value)
        {
            value = newValue;
            notifyChanged();
        }
        setSummary(String.valueOf(value));
    }

    public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch)
    {
        if (fromTouch)
        {
            // Snaps down to a multiple of stepSize, so a stepSize of 0 throws ArithmeticException.
            // With step 5 and min 10, progress 23 gives 20, while progress 7 gives 10.
            final int seekValue = (newValue / stepSize) * stepSize;
            // Snapped values below minValue are raised to minValue before saving.
            setCurrentValue(Math.max(seekValue, minValue));
        }
    }

    public void onStartTrackingTouch(SeekBar seek)
    {
        // not used
    }

    public void onStopTrackingTouch(SeekBar seek)
    {
        // not used
    }
}
