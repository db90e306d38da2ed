/*
 * Lists the products available to the signed-in customer and leads to the cart. ViewProducts
 * fetches products for the stored user id through the Retrofit API. It rebuilds productList from
 * the response, keeping only entries for which listed returns true, and installs a new
 * ProductAdapter on the RecyclerView. It runs from onCreate and again from onResume, so returning
 * from the cart or any other screen reloads the list. On first start both run, which issues two
 * requests.
 */
package com.evvizo.customer.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.customer.Adapter.ProductAdapter;
import com.evvizo.customer.BaseClass;
import com.evvizo.customer.Model.ProductModel;
import com.evvizo.customer.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductActivity extends AppCompatActivity {
    ImageView img_back;
    ProductAdapter productAdapter;
    RecyclerView recyclerView;
    TextView toolbarTitle;
    String customer_id;
    Button btn_viewcart;
    Typeface typeface, typeface1;
    ProductModel productModel;
    BaseClass baseClass = new BaseClass();
    /**
     * Handed to each new ProductAdapter by reference. ViewProducts clears it before refilling, so
     * successive loads replace the list rather than append to it.
     */
    List<ProductModel> productList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarGradiant(this);
        setContentView(R.layout.activity_product);
        getSupportActionBar().hide();
        img_back = findViewById(R.id.img_back);
        recyclerView = findViewById(R.id.recycler_view);
        toolbarTitle = findViewById(R.id.toolbar_title);
        btn_viewcart = findViewById(R.id.btn_viewcart);
        // Both fonts are read from the assets folder on every create. The first styles the toolbar
        // title, the second the view-cart button.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        toolbarTitle.setTypeface(typeface);
        typeface1 = Typeface.createFromAsset(getAssets(), "fonts/Avenir_LTD_Light.ttf");
        btn_viewcart.setTypeface(typeface1);

        // "0" is used when no user id is stored; onResume reads the value again before each
        // reload.
        customer_id = baseClass.getSharedPreferance(this, "UserId", "0");
        ViewProducts(customer_id);
    }

    //Applies toolbar gradient and status bar
    public static void setStatusBarGradiant(Activity activity) {
            // Acts only on API 21 and later. The gradient drawable becomes the window background
            // and both system bars turn transparent, so the gradient shows through them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();

                Drawable background = activity.getResources().getDrawable(R.drawable.gradient_toolbar);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);
            }
    }

    public void ViewProducts(String customer_id) {

        // Without a connection it only shows a toast; no request is sent and no dialog appears.
        if (NetworkConnection.isNetworkStatusAvialable(ProductActivity.this)) {
            final ProgressDialog dialog = new ProgressDialog(ProductActivity.this);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
            Call<ResponseBody> call = BaseClass.getApi().getProducts(customer_id);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // Closed before parsing, so the catches below only need to report the
                        // error with a toast.
                        dialog.dismiss();
                        try {
                            String productResponse = response.body().string();
                            System.out.println("Response.........." + productResponse);
                            JSONObject jsonObject = new JSONObject(productResponse);
                            String message = jsonObject.getString("message");
                            if (message.equals("success")) {
                                // Cleared only after a success message, so an error message leaves
                                // the previous entries in place.
                                productList.clear();
                                JSONArray jsonArray = jsonObject.getJSONArray("products");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject productObject = jsonArray.getJSONObject(i);
                                    // Every key read here is required. A missing one throws
                                    // JSONException, stops the loop and ends in the error toast,
                                    // and no new adapter is installed.
                                    String pdt_id = productObject.getString("product_id");
                                    String cat_id = productObject.getString("cat_id");
                                    String name = productObject.getString("product_name");
                                    String arabic_name = productObject.getString("product_name_arabic");
                                    String product_vat = productObject.getString("product_vat");
                                    String price = productObject.getString("price");
                                    String product_picture = productObject.getString("product_image");
                                    // The image path from the response is appended to
                                    // BaseClass.mainURL to form the full URL.
                                    String product_image = BaseClass.mainURL + product_picture;
                                    String category = productObject.getString("category");
                                    String quantity = productObject.getString("quantity");
                                    String stock = productObject.getString("stock");
                                    String coupons = productObject.getString("coupons");
                                    String timestamp = productObject.getString("timestamp");

                                    productModel = new ProductModel(pdt_id, cat_id, name, arabic_name, product_vat, price, product_image, category, quantity, stock, coupons, timestamp);
                                    // The only filter in this load. A subclass overriding listed
                                    // can drop products before they reach the adapter.
                                    if (listed(productModel)) {
                                        productList.add(productModel);
                                    }
                                }
                                // A fresh adapter and layout manager are set on each load rather
                                // than notifying an existing adapter.
                                productAdapter = new ProductAdapter(ProductActivity.this, productList);
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(productAdapter);

                            } else {
                                Toast.makeText(ProductActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(ProductActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ProductActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ProductActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(ProductActivity.this, "Connection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(ProductActivity.this, "Check your connection", Toast.LENGTH_SHORT).show();
        }
    }

    /** Which loaded products this screen lists: all of them here. */
    protected boolean listed(ProductModel productModel) {
        // Called once per parsed product, in response order. Returning false for a product would
        // leave it out of productList.
        return true;
    }

    public void backClick(View view) {
        // Finishes without starting another screen, so the user returns to whichever screen
        // launched this one.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void viewCart(View view) {
        // This screen stays on the back stack. Coming back runs onResume, which fetches the
        // products again.
        startActivity(new Intent(ProductActivity.this, CartActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the stored user id again so each reload uses the current value.
        customer_id = baseClass.getSharedPreferance(this, "UserId", "0");
        ViewProducts(customer_id);
    }
}
