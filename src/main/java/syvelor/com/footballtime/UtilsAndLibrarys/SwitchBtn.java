/*
 * Wraps the platform Switch so its change callback hands back the SwitchBtn itself instead of a
 * plain CompoundButton.
 */
package syvelor.com.footballtime.UtilsAndLibrarys;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * The reminder's on/off switch. Its listener hears every change of state, by a tap or by
 * setChecked.
 */
public class SwitchBtn extends Switch {

    public SwitchBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An overload, not an override: inside this class the name means the nested interface, so the
     * inherited setter still exists, and calling this one replaces whatever listener that setter
     * installed.
     */
    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                listener.onCheckedChanged(SwitchBtn.this, isChecked);
            }
        });
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchBtn view, boolean isChecked);
    }
}
