/*
 * Every child must be a RadioButton, or adding it throws ClassCastException; checkAt and a tap
 * both clear the other buttons and notify the listener once per newly checked button.
 */
package com.ralrotro.multilineradiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Stand-in for the third-party MultiLineRadioGroup widget, which no registry serves. It keeps one
 * of the RadioButtons that the layout gives it checked at a time, with only the members that
 * DetailMatchActivity calls.
 */
public class MultiLineRadioGroup extends LinearLayout {

    private OnCheckedChangeListener onCheckedChangeListener;

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        ((RadioButton) child).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) checked((RadioButton) button);
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public void checkAt(int index) {
        ((RadioButton) getChildAt(index)).setChecked(true);
    }

    public int getCheckedRadioButtonIndex() {
        for (int i = 0; i < getChildCount(); i++) {
            if (((RadioButton) getChildAt(i)).isChecked()) return i;
        }
        return -1;
    }

    private void checked(RadioButton button) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != button) ((RadioButton) getChildAt(i)).setChecked(false);
        }
        if (onCheckedChangeListener != null) onCheckedChangeListener.onCheckedChanged(this, button);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ViewGroup group, RadioButton button);
    }
}
