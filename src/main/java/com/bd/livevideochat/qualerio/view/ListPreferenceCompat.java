package com.bd.livevideochat.qualerio.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A ListPreference that exposes all four platform constructors and otherwise keeps the superclass
 * behaviour unchanged.
 */
public class ListPreferenceCompat extends ListPreference
{
    /**
     * Constructor.
     *
     * @param context The Context this is associated with.
     */
    public ListPreferenceCompat(Context context)
    {
        super(context);
    }

    /**
     * Constructor that is called when inflating a Preference from XML. This is the constructor
     * called by the inflater.
     *
     * @param context The Context this is associated with.
     * @param attrs   The attributes associated with this Preference in the XML.
     */
    public ListPreferenceCompat(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Constructor with a default style.
     *
     * @param context  The Context this is associated with
     * @param attrs    The attributes associated with this Preference in the XML
     * @param defStyle The default style to apply to
     */
    @TargetApi(21)
    public ListPreferenceCompat(
        Context context,
        AttributeSet attrs,
        int defStyle)
    {
        // @TargetApi only silences lint, so this constructor must not be called below API level
        // 21, where ListPreference lacks it.
        super(context, attrs, defStyle);
    }

    /**
     * Constructor with a default style attribute and a default style resource.
     *
     * @param context      The Context this is associated with
     * @param attrs        The attributes associated with this Preference in the XML
     * @param defStyleAttr The default style attribute to apply
     * @param defStyleRes  The default style resource to apply
     */
    @TargetApi(21)
    public ListPreferenceCompat(
        Context context,
        AttributeSet attrs,
        int defStyleAttr,
        int defStyleRes)
    {
        // The same applies here: this constructor needs API level 21 or higher at runtime.
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only forwards to ListPreference, so storing the value and notifying listeners work exactly
     * as in the superclass.
     */
    @Override
    public void setValue(String value)
    {
        super.setValue(value);
    }
}
