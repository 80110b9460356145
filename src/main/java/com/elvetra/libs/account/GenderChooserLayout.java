/*
 * Compound view holding two radio buttons, one male and one female, inflated from its own layout.
 * Each button's check-change listener receives this layout. selectedGender holds the chosen
 * UserData.Gender code and starts at -1 for none. getSelected and getSelectedString report MALE or
 * FEMALE for those codes and OTHER for anything else.
 */
package com.elvetra.libs.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.elvetra.libs.entry_account.UserData;
import com.elvetra.libs.mywidget.RadioButton;

import listeners.FemaleCheckedListener;
import listeners.MaleCheckedListener;

public class GenderChooserLayout extends LinearLayout
{
    /**
     * -1 means nothing chosen yet; both getters treat it like any unknown code, as OTHER.
     */
    public int selectedGender = -1;

    public final RadioButton firstOptionButton;
    public final RadioButton secondOptionButton;

    public GenderChooserLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.elvetra_libs_gender_chooser_layout, this);

        firstOptionButton = findViewById(R.id.male);
        secondOptionButton = findViewById(R.id.female);

        secondOptionButton.setOnCheckedChangeListener(new FemaleCheckedListener(this));
        firstOptionButton.setOnCheckedChangeListener(new MaleCheckedListener(this));
    }

    public int getSelected()
    {
        switch(selectedGender)
        {
            case UserData.Gender.FEMALE:
                return UserData.Gender.FEMALE;
            case UserData.Gender.MALE:
                return UserData.Gender.MALE;
            default:
                return UserData.Gender.OTHER;
        }
    }

    public String getSelectedString()
    {
        switch(selectedGender)
        {
            case UserData.Gender.FEMALE:
                return getContext().getResources().getString(R.string.female_txt);
            case UserData.Gender.MALE:
                return getContext().getResources().getString(R.string.male_txt);
            default:
                return getContext().getResources().getString(R.string.unknow_txt);
        }
    }

    /**
     * Checks at most one button and unchecks the other, so passing OTHER unchecks both. The field
     * is assigned last, so it ends up equal to gender whatever the check listeners set meanwhile.
     */
    public void setSelected(int gender)
    {
        secondOptionButton.setChecked(gender == UserData.Gender.FEMALE);
        firstOptionButton.setChecked(gender == UserData.Gender.MALE);
        selectedGender = gender;
    }
}
