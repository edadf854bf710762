/*
 * Builds a row of equal-width TextView segments from textArray and paints exactly one as selected;
 * clicks and the rebuild both go through select, which recolours every segment and then notifies
 * the listener.
 */
package syvelor.com.footballtime.UtilsAndLibrarys;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvelor.com.footballtime.R;

/**
 * A row of segments, one of them selected. After setSwitchCount and setTextArray,
 * notifyDataSetChange lays the segments out and selects the first; a tap selects another. Each
 * selection is reported through OnChangeListener.
 */
public class SwitchButton extends LinearLayout {

    private int switchCount;
    private String[] textArray;
    private OnChangeListener onChangeListener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwitchCount(int switchCount) {
        this.switchCount = switchCount;
    }

    public int getSwitchCount() {
        return switchCount;
    }

    public void setTextArray(String[] textArray) {
        this.textArray = textArray;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * textArray must hold at least switchCount entries or indexing throws; a rebuild drops the old
     * segments and reports position 0 again, while a count of zero leaves the row empty and
     * reports nothing.
     */
    public void notifyDataSetChange() {
        removeAllViews();
        for (int i = 0; i < switchCount; i++) {
            // A final copy per pass, so each click listener keeps its own index.
            final int position = i;
            TextView segment = new TextView(getContext());
            segment.setText(textArray[i]);
            segment.setGravity(Gravity.CENTER);
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    select(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly, e.g. nine segments take a ninth each.
            addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (switchCount > 0) select(0);
    }

    /**
     * Positions are child indexes, in the order the segments were added; the listener fires even
     * when the tapped segment was already selected.
     */
    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            segment.setBackgroundColor(getResources().getColor(i == position ? R.color.colorAccent : R.color.colorPrimary));
            segment.setTextColor(i == position ? Color.BLACK : Color.WHITE);
        }
        if (onChangeListener != null) onChangeListener.onChange(position);
    }

    public interface OnChangeListener {
        void onChange(int position);
    }
}
