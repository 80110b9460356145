package com.elvetra.libs.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.elvetra.libs.mywidget.RadioButton;

import listeners.FemaleCheckedListener;
import listeners.MaleCheckedListener;

public class GenderChooserLayout extends LinearLayout
{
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
            case 1:
                return 1;
            case 0:
                return 0;
            default:
                return 2;
        }
    }

    public String getSelectedString()
    {
        switch(selectedGender)
        {
            case 1:
                return getContext().getResources().getString(R.string.female_txt);
            case 0:
                return getContext().getResources().getString(R.string.male_txt);
            default:
                return getContext().getResources().getString(R.string.unknow_txt);
        }
    }

    public void setSelected(int gender)
    {
        secondOptionButton.setChecked(gender == 1);
        firstOptionButton.setChecked(gender == 0);
        selectedGender = gender;
    }
}
