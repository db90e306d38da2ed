/*
 * Binds a list of CouponsModel entries to RecyclerView rows inflated from list_coupon, one row per
 * entry. Each bind fills the used, unused and total bottle counts and an expiry date reformatted
 * by parseDateToddMMyyyy. It also picks the product and coupon names in the language stored in
 * shared preferences under selectedLanguage.
 */
package com.evvizo.customer.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.customer.BaseClass;
import com.evvizo.customer.Model.CouponsModel;
import com.evvizo.customer.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.MyViewHolder> {

    /**
     * Kept by reference, not copied, and the row count follows its current size, so the caller's
     * later changes show once the adapter is notified.
     */
    private List<CouponsModel> couponsList;
    Context con;
    BaseClass baseClass = new BaseClass();
    String app_language;
    Typeface typeface, typeface1;

    /**
     * Caches the six TextViews of one row, so binding does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_couponname, txt_producttype, txt_noofbottles,
                txt_unusedbottles, txt_usedbottles, txt_expiry;


        public MyViewHolder(View view) {
            super(view);
            txt_couponname = view.findViewById(R.id.txt_couponname);
            txt_producttype = view.findViewById(R.id.txt_producttype);
            txt_noofbottles = view.findViewById(R.id.txt_noofbottles);
            txt_unusedbottles = view.findViewById(R.id.txt_unusedbottles);
            txt_usedbottles = view.findViewById(R.id.txt_usedbottles);
            txt_expiry = view.findViewById(R.id.txt_expiry);


        }
    }


    public CouponsAdapter(Context con, List<CouponsModel> couponsModelList) {
        this.con = con;
        this.couponsList = couponsModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_coupon, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final CouponsModel couponsModel = couponsList.get(position);
        holder.txt_usedbottles.setText(couponsModel.getNo_of_used_bottles());
        holder.txt_unusedbottles.setText(couponsModel.getNo_of_unused_bottles());
        holder.txt_noofbottles.setText(couponsModel.getTotal_coupons());
        holder.txt_expiry.setText(parseDateToddMMyyyy(couponsModel.getExpiry()));
        // The language is read again on every bind, so a change shows on rows bound afterwards.
        // Only the exact value Arabic selects the Arabic names; any other value, including the
        // English default, selects the plain ones.
        app_language = baseClass.getSharedPreferance(con,"selectedLanguage","English");
        if (app_language.equals("Arabic")) {
            holder.txt_producttype.setText(couponsModel.getProduct_name_arabic());
            holder.txt_couponname.setText(couponsModel.getCoupon_name_arabic());
        } else {
            holder.txt_producttype.setText(couponsModel.getProduct_name());
            holder.txt_couponname.setText(couponsModel.getCoupon_name());
        }
    }


    @Override
    public int getItemCount() {
        return couponsList.size();
    }

    /**
     * Parses time as year-month-day and writes it back as a two-digit day, an abbreviated month
     * name in the device's default locale and a four-digit year, joined by hyphens. If the text
     * does not match the input pattern, the ParseException is logged and null is returned, and
     * onBindViewHolder passes that null straight to setText.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd-MMM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        String str = null;

        try {
            Date date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
