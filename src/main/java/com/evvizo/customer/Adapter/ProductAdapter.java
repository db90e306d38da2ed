/*
 * Shows products in a RecyclerView, each with a price in AED, an image loaded by Picasso, a coupon
 * count and a quantity that plus and minus buttons change. Each tap updates the quantity text at
 * once and sends the new value to the server through UpdateQty, which reports failures with a
 * toast. The plus button caps the quantity by the model's coupon count and stock, both parsed as
 * integers, and minus stops at zero. The language and the user id are read from shared preferences
 * on each bind or tap.
 */
package com.evvizo.customer.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.evvizo.customer.BaseClass;
import com.evvizo.customer.Model.ProductModel;
import com.evvizo.customer.R;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {
    /**
     * Kept by reference; onBindViewHolder writes a corrected coupon value back into these models.
     */
    private List<ProductModel> productList;
    Context con;
    String categories, customer_id;
    BaseClass baseClass = new BaseClass();
    String app_language;
    Typeface typeface, typeface1;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView product_name, price, qty, weight,txt_couponcount;
        ImageView plus, minus, product_image;
        ProgressBar progressBar;
        LinearLayout linearLayout;

        public MyViewHolder(View view) {
            super(view);
            product_name = view.findViewById(R.id.productname_txt);
            price = view.findViewById(R.id.price_txt);
            qty = view.findViewById(R.id.qty_txt);
            plus = view.findViewById(R.id.img_plus);
            minus = view.findViewById(R.id.img_minus);
            product_image = view.findViewById(R.id.product_img);
            progressBar = view.findViewById(R.id.progressbar);
            txt_couponcount = view.findViewById(R.id.txt_couponcount);
            linearLayout = view.findViewById(R.id.lin_product);
        }
    }

    public ProductAdapter(Context con, List<ProductModel> list) {
        this.con = con;
        this.productList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_product, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final ProductModel productModel = productList.get(position);
        holder.price.setText("AED " + productModel.getPrice());
        holder.qty.setText(productModel.getQuantity());
        // The progress bar is hidden once the image loads; onError does nothing, so the bar keeps
        // whatever visibility it had.
        Picasso.with(con)
                .load(productModel.getImage())
                .placeholder(R.drawable.noimage3)
                .into(holder.product_image, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {

                    }
                });
        typeface = Typeface.createFromAsset(con.getAssets(), "fonts/AvenirLTStd_Roman.ttf");
        holder.product_name.setTypeface(typeface);

        typeface1 = Typeface.createFromAsset(con.getAssets(), "fonts/Avenir_Heavy.ttf");
        holder.price.setTypeface(typeface1);
        categories = baseClass.getSharedPreferance(con, "category", "");
        app_language = baseClass.getSharedPreferance(con, "selectedLanguage", "English");

        if (app_language.equals("Arabic")) {
            holder.product_name.setText(productModel.getProduct_name_arabic());

        } else {
            holder.product_name.setText(productModel.getProduct_name());
        }


        // A coupon value equal to the string null is shown as 0 and also stored as 0 in the model,
        // so the plus handler below can parse it as an integer.
        if (productModel.getCoupon().equals("null")) {
            holder.txt_couponcount.setText("0");
            productModel.setCoupon("0");
        } else {
            holder.txt_couponcount.setText(productModel.getCoupon());
        }


        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current count comes from the TextView, not the model, so the displayed text
                // must be an integer. A non-numeric quantity, coupon or stock throws
                // NumberFormatException here or in the comparisons below.
                int qtyCount = Integer.parseInt(holder.qty.getText().toString());
                // When coupons exceed stock, stock is the cap. With coupon 5, stock 3 and quantity
                // 3, the tap only shows Stock limit reached; at quantity 2, the quantity becomes 3
                // and is sent.
                if (Integer.parseInt(productModel.getCoupon()) > Integer.parseInt(productModel.getStock())) {
                    if (qtyCount >= Integer.parseInt(productModel.getStock())) {
                        Toast.makeText(con, "Stock limit reached", Toast.LENGTH_SHORT).show();
                    } else {
                        qtyCount = qtyCount + 1;
                        String str = String.valueOf(qtyCount);
                        String productId = productModel.getProduct_id();
                        holder.qty.setText(str);
                        // Read on every tap, and if no UserId is stored, 0 is sent as the customer
                        // id.
                        customer_id = baseClass.getSharedPreferance(con, "UserId", "0");
                        UpdateQty(customer_id, productId, str);
                    }
                } else if (!productModel.getCoupon().equals("0")) {

                    if (Integer.parseInt(productModel.getStock()) >= Integer.parseInt(productModel.getCoupon())) {
                        if (qtyCount >= Integer.parseInt(productModel.getCoupon())) {
                            Toast.makeText(con, "Coupon limit reached", Toast.LENGTH_SHORT).show();

                        } else {

                            qtyCount = qtyCount + 1;
                            String str = String.valueOf(qtyCount);
                            String productId = productModel.getProduct_id();
                            holder.qty.setText(str);
                            customer_id = baseClass.getSharedPreferance(con, "UserId", "0");
                            UpdateQty(customer_id, productId, str);
                        }
                    }
                } else if (productModel.getCoupon().equals("0")) {
                    if (qtyCount >= Integer.parseInt(productModel.getStock())) {
                        Toast.makeText(con, "Stock limit reached", Toast.LENGTH_SHORT).show();
                    } else {
                        qtyCount = qtyCount + 1;
                        String str = String.valueOf(qtyCount);
                        String productId = productModel.getProduct_id();
                        holder.qty.setText(str);
                        customer_id = baseClass.getSharedPreferance(con, "UserId", "0");
                        UpdateQty(customer_id, productId, str);
                    }

                } else {
                    qtyCount = qtyCount + 1;
                    String str = String.valueOf(qtyCount);
                    String productId = productModel.getProduct_id();
                    holder.qty.setText(str);
                    customer_id = baseClass.getSharedPreferance(con, "UserId", "0");
                    UpdateQty(customer_id, productId, str);
                }

            }
        });


        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int qtyCount = Integer.parseInt(holder.qty.getText().toString());
                // Stops at zero: a tap at 0 neither changes the text nor calls the server.
                if (qtyCount != 0) {
                    qtyCount = qtyCount - 1;
                    String str = String.valueOf(qtyCount);
                    String productId = productModel.getProduct_id();
                    holder.qty.setText(str);
                    customer_id = baseClass.getSharedPreferance(con, "UserId", "0");
                    UpdateQty(customer_id, productId, str);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Sends custId, productId and quantity through the shared API's updateQty call and handles the
     * reply asynchronously in the enqueue callback. The quantity sent is the full new count, not a
     * change. The reply does not alter what is on screen: a successful body is logged, an
     * unsuccessful status shows Something went wrong, and a network failure shows Connection
     * Failed with its message. The quantity text set before the call stays as it is.
     */
    public void UpdateQty(String custId, String productId, String quantity) {

        Call<ResponseBody> quantityCall = BaseClass.getApi().updateQty(custId, productId, quantity);
        quantityCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit counts HTTP status codes 200 to 299 as successful; any other code goes
                // to the else branch.
                if (response.isSuccessful()) {
                    try {
                        // The response body can be consumed only once, so its text is kept in
                        // qtyResponse for both logging and JSON parsing.
                        String qtyResponse = response.body().string();
                        System.out.println("Response.........." + qtyResponse);
                        // A body that is not valid JSON or has no message key raises
                        // JSONException, which is only logged.
                        JSONObject object = new JSONObject(qtyResponse);
                        object.getString("message");
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(con, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(con, "Connection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

}
