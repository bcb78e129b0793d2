/*
 * Compound view that inflates a two-button gender layout into itself and hands each button's check
 * changes to its own listener, which holds this layout. gender starts at -1, meaning nothing is
 * picked yet; the listeners can reach it and both buttons through this instance.
 */
package com.elvetra.libs.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import brilerix.MaleCheckListener;
import brilerix.FemaleCheckListener;

import com.elvetra.libs.R;
import com.elvetra.libs.mywidget.RadioButton;

public class GenderChooserLayout extends LinearLayout {

    public int gender =-1;
    public final RadioButton femaleButton;
    public final RadioButton maleButton;

    public GenderChooserLayout(final Context context, final AttributeSet attrs){
        super(context, attrs);

        ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_gender_chooser, this);

        femaleButton = findViewById(R.id.gender_female);
        maleButton = findViewById(R.id.gender_male);

        maleButton.setOnCheckedChangeListener(new MaleCheckListener(GenderChooserLayout.this));
        femaleButton.setOnCheckedChangeListener(new FemaleCheckListener(GenderChooserLayout.this));
    }
}
