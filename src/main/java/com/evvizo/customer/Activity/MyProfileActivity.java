/*
 * Fetches the signed-in customer's profile, shows it in Lato-styled text views and a round avatar,
 * and caches the fields in shared preferences. onCreate binds the views, applies the font, reads
 * the stored user id and starts GetUserDetails. Its callback fills the name, phone, email,
 * address, trn and image fields. EditClick forwards those fields to EditProfileActivity, but only
 * once mobile holds a loaded value.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.evvizo.customer.BaseClass;
import com.evvizo.customer.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfileActivity extends AppCompatActivity {

    TextView txt_name_latin,txt_phone,txt_email,tv_address,tv_trn;
    TextView lbl_name_latin,lbl_phone,lbl_email,lbl_address,lbl_trn;
    Button btn_edit;
    CircleImageView profile_image;
    /**
     * Profile values from the last successful response. mobile also serves as the loaded flag
     * checked by EditClick and stays null until a response has been parsed.
     */
    String mobile,name_latin,email,image,address,trn;
    BaseClass baseClass = new BaseClass();
    String user_id;
    Typeface typeface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarGradiant(this);
        setContentView(R.layout.activity_my_profile);
        getSupportActionBar().hide();

        txt_name_latin = findViewById(R.id.tv_name_latin);
        txt_phone = findViewById(R.id.tv_phone);
        txt_email = findViewById(R.id.tv_email);
        tv_address = findViewById(R.id.tv_address);
        tv_trn = findViewById(R.id.tv_trn);

        lbl_name_latin = findViewById(R.id.lbl_name_latin);
        lbl_phone = findViewById(R.id.lbl_phone);
        lbl_email = findViewById(R.id.lbl_email);
        lbl_address = findViewById(R.id.lbl_address);
        lbl_trn = findViewById(R.id.lbl_trn);


        btn_edit = findViewById(R.id.btn_edit);
        profile_image = findViewById(R.id.iv_profile);

        // One Typeface loaded from the app's assets is shared by every value and label view.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        txt_name_latin.setTypeface(typeface);
        txt_phone.setTypeface(typeface);
        txt_email.setTypeface(typeface);
        tv_address.setTypeface(typeface);
        tv_trn.setTypeface(typeface);
        lbl_name_latin.setTypeface(typeface);
        lbl_phone.setTypeface(typeface);
        lbl_email.setTypeface(typeface);
        lbl_address.setTypeface(typeface);
        lbl_trn.setTypeface(typeface);



        // Defaults to "0" if no UserId is stored; GetUserDetails sends whatever value is read
        // here.
        user_id = baseClass.getSharedPreferance(getBaseContext(), "UserId", "0");
        GetUserDetails();
    }

    /**
     * Same status-bar treatment as in MyOrdersActivity: on Lollipop and later the system bars turn
     * transparent over the gradient window background, and earlier versions are left unchanged.
     */
    public static void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.gradient_toolbar);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * Requests the profile only when a connection is reported, under a non-cancellable progress
     * dialog that each callback path dismisses. On message "success" it copies the customer object
     * into the fields, updates the views and stores each value under its preference key. Other
     * messages change nothing.
     */
    public void GetUserDetails() {
        if (NetworkConnection.isNetworkStatusAvialable(MyProfileActivity.this)) {
            final ProgressDialog dialog = new ProgressDialog(MyProfileActivity.this);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();

            Call<ResponseBody> call = BaseClass.getApi().getUserDetails(user_id);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        dialog.dismiss();
                        try {
                            String result = response.body().string();
                            System.out.println("Response.........."+result);
                            JSONObject object = new JSONObject(result);
                            String message = object.getString("message");
                            if (message.equals("success")) {
                                JSONObject customer = object.getJSONObject("customer");
                                name_latin = customer.getString("name");
                                email = customer.getString("email");
                                mobile = customer.getString("phone");
                                // The image value is prefixed with BaseClass.mainURL to form the
                                // address loaded into the avatar; that full string is also what
                                // gets cached and passed to the editor.
                                image = BaseClass.mainURL + customer.getString("image");
                                address = customer.getString("address");
                                trn = customer.getString("trn");


                                // Picasso loads asynchronously and shows user_default if the image
                                // cannot be loaded.
                                Picasso.with(MyProfileActivity.this).load(image).error(R.drawable.user_default).into(profile_image);
                                txt_name_latin.setText(name_latin);
                                txt_phone.setText(mobile);
                                txt_email.setText(email);
                                tv_address.setText(address);
                                tv_trn.setText(trn);

                                baseClass.setSharedPreferance(getApplicationContext(), "Email", email);
                                baseClass.setSharedPreferance(getApplicationContext(), "Mobile", mobile);
                                baseClass.setSharedPreferance(getApplicationContext(), "Name", name_latin);
                                baseClass.setSharedPreferance(getApplicationContext(), "Image", image);
                                baseClass.setSharedPreferance(getApplicationContext(), "Address", address);
                                baseClass.setSharedPreferance(getApplicationContext(), "trn", trn);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure can happen after mobile was already assigned from a
                            // partial response, so it is reset to null and EditClick will not open
                            // the editor with incomplete data.
                            mobile = null;
                            Toast.makeText(MyProfileActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        dialog.dismiss();
                        Toast.makeText(MyProfileActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(MyProfileActivity.this, "Connection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(MyProfileActivity.this, "Check your connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing until a profile has loaded, that is, while mobile is null. Otherwise it passes
     * the six loaded values as extras and finishes this screen so it does not remain in the back
     * stack under the editor.
     */
    public void EditClick(View view) {

        if(mobile!=null){
            Intent i = new Intent(MyProfileActivity.this,EditProfileActivity.class);
            i.putExtra("name_latin",name_latin);
            i.putExtra("mobile",mobile);
            i.putExtra("email",email);
            i.putExtra("image",image);
            i.putExtra("address",address);
            i.putExtra("trn",trn);

            startActivity(i);
            finish();
        }


    }

    public void backClick(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
