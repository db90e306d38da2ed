/*
 * Builds a launcher menu row in code: a horizontal LinearLayout holding an icon, then a title.
 * DashboardTest relies on that order when it reads child 0 and child 1. Selecting the row paints
 * it with the row_selected color and makes the title bold; deselecting clears both.
 */
package com.evvizo.customer.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvizo.customer.R;

/**
 * A row of the launcher's menu: an icon and a title, shaded and bold while selected.
 */
public class DuoOptionView extends LinearLayout {
    private final ImageView mIcon;
    private final TextView mTitle;

    public DuoOptionView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 16 dp to pixels; at density 2.0 that is 32 px, used around the row and between
        // the icon and the title.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mIcon = new ImageView(context);
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mTitle.setTextColor(getResources().getColor(R.color.text_dark));
        mTitle.setPadding(padding, 0, 0, 0);
        addView(mIcon);
        addView(mTitle);
    }

    public void bind(String title, Integer icon, int position) {
        mTitle.setText(title);
        mIcon.setImageResource(icon);
    }

    @Override
    public void setSelected(boolean selected) {
        // The super call keeps the selected state that isSelected reports; the two lines after it
        // only change how the row looks.
        super.setSelected(selected);
        setBackgroundColor(selected ? getResources().getColor(R.color.row_selected) : Color.TRANSPARENT);
        mTitle.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }
}
