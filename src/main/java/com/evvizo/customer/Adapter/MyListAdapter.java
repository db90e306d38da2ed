/*
 * Fills an ExpandableListView with one heading per HeaderModel and, under each heading, one row
 * per DetailInfo in that header's order list. Each child row shows a sequence number, an
 * INV-prefixed order id, a status and a reformatted date. Tapping a row opens OrderDetailActivity
 * for that order and finishes the current activity.
 */
package com.evvizo.customer.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvizo.customer.Activity.OrderDetailActivity;
import com.evvizo.customer.Model.DetailInfo;
import com.evvizo.customer.Model.HeaderModel;
import com.evvizo.customer.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Two-level list: groups are HeaderModel entries, and each group's children are its
 * getOrderList() items.
 */
public class MyListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Used by reference, and group and child counts are read from it on each call, so both the
     * list and every header's order list must be non-null.
     */
    private ArrayList<HeaderModel> sectionList;

    public MyListAdapter(Context context, ArrayList<HeaderModel> sectionList) {
        this.context = context;
        this.sectionList = sectionList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<DetailInfo> orderList = sectionList.get(groupPosition).getOrderList();
        return orderList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are their positions within the group, just as group ids are group positions.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final DetailInfo detailInfo = (DetailInfo) getChild(groupPosition, childPosition);
        String datestr = null;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, and a recycled convertView is reused as it is, so only its
            // texts and click listener are reset below.
            convertView = inflater.inflate(R.layout.child_row, null);
        }

        LinearLayout layout = convertView.findViewById(R.id.lin);
        TextView slno = convertView.findViewById(R.id.txt_slno);
        TextView txtdate = convertView.findViewById(R.id.txt_date);
        TextView txtinvoice = convertView.findViewById(R.id.txt_invoice);
        // Trims the sequence and appends a closing parenthesis, so a sequence of " 3 " shows as
        // "3) ".
        slno.setText(detailInfo.getSequence().trim() + ") ");

        TextView txtstatus = convertView.findViewById(R.id.txt_status);
        // The order id is shown after the "INV" prefix and is also sent as order_id when the row
        // is tapped.
        txtinvoice.setText("INV" + detailInfo.getOrderId());
        txtstatus.setText(detailInfo.getStatus());

        String date = detailInfo.getDate().trim();
        Log.e("date", date);
        // Reformats a year-month-day date into the day, the full month name and the year. If
        // parsing fails, datestr stays null and txtdate receives that null.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormat = new SimpleDateFormat("dd MMMM, yyyy");

        try {
            datestr = outputFormat.format(inputFormat.parse(date));
            System.out.println(datestr);
        } catch (ParseException px) {
            px.printStackTrace();
        }

        // A new listener replaces the old one on every bind, so a recycled row always opens the
        // order it currently shows.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("orderid", detailInfo.getOrderId());

                context.startActivity(new Intent(context, OrderDetailActivity.class)
                        .putExtra("order_id", detailInfo.getOrderId()));
                ((Activity) context).finish();
            }
        });

        txtdate.setText(datestr);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<DetailInfo> orderList = sectionList.get(groupPosition).getOrderList();
        return orderList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return sectionList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return sectionList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        HeaderModel headerModel = (HeaderModel) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.group_heading, null);
        }

        TextView tv = convertView.findViewById(R.id.heading);
        tv.setText(headerModel.getName().trim());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
