/*
 * Supplies titled DuoOptionView rows, each with an icon, to an AdapterView and keeps a record of
 * the views it hands out, indexed by position. getView fills that record, and setViewSelected
 * walks it to set one option to a given state and every other option to the opposite state.
 */
package com.evvizo.customer.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evvizo.customer.views.DuoOptionView;

import java.util.ArrayList;
import java.util.Collections;

public class DashboardAdapter extends BaseAdapter {

    private ArrayList<String> mOptions = new ArrayList<>();
    private ArrayList<DuoOptionView> mOptionViews = new ArrayList<>();
    private ArrayList<Integer> mTitlesIcon = new ArrayList<>();
    Context context;

    /**
     * Both lists are used as given, and titlesIcon needs an entry at every index of options,
     * because getView reads both lists at the same position.
     */
    public DashboardAdapter(Context context, ArrayList<String> options, ArrayList<Integer> titlesIcon){
        this.mOptions = options;
        this.mTitlesIcon = titlesIcon;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mOptions.size();
    }

    @Override
    public Object getItem(int i) {
        return mOptions.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Sets the view at index id to value and every other recorded view to !value; for example, id
     * 1 with true selects row 1 and clears the rest. Null slots, which recycled views leave
     * behind, are skipped.
     */
    public void setViewSelected(int id, boolean value) {
        for (int i = 0; i < mOptionViews.size(); ++i) {
            if (mOptionViews.get(i) == null)
                continue;
            if (i == id)
                mOptionViews.get(i).setSelected(value);
            else
                mOptionViews.get(i).setSelected(!value);
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        String optionTitle = mOptions.get(i);
        Integer title_icon = mTitlesIcon.get(i);
        DuoOptionView optionView = null;
        if (view == null)
            optionView = new DuoOptionView(viewGroup.getContext());
        else
            optionView = (DuoOptionView) view;
        optionView.bind(optionTitle,title_icon,i);
        // Each returned view is recorded at its position, and only there, so setViewSelected
        // can reach it later.
        Collections.replaceAll(mOptionViews, optionView, null);
        // Pads the list with nulls so that set(i) has a slot even when rows are first built out of
        // order.
        while (mOptionViews.size() <= i)
            mOptionViews.add(null);
        mOptionViews.set(i, optionView);

        return optionView;
    }

}
