/*
 * Shows the profile values passed in the intent as editable fields and posts them back through
 * updateProfile. onCreate fills the fields, loads the image with user_default as the fallback when
 * loading fails, and reads the user id once. saveClick sends the current text of every field,
 * edited or not. On a success answer it starts a fresh My profile screen and finishes this one, so
 * Back doesn't return to the form.
 */
package com.evvizo.customer.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

/**
 * Edits the profile that MyProfileActivity hands on in its extras. Save sends the fields with the
 * stored UserId and, on "success", opens My profile again with the saved values.
 */
public class EditProfileActivity extends AppCompatActivity {

    /**
     * Filled once from the extras; whatever text they hold when Save is tapped is what gets sent.
     */
    EditText ed_name, ed_phone, ed_email, ed_address, ed_trn;
    CircleImageView profile_image;
    BaseClass baseClass = new BaseClass();
    /**
     * Read once in onCreate, and "0" when no UserId is stored.
     */
    String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyProfileActivity.setStatusBarGradiant(this);
        setContentView(R.layout.activity_edit_profile);
        getSupportActionBar().hide();

        ed_name = findViewById(R.id.ed_name);
        ed_phone = findViewById(R.id.ed_phone);
        ed_email = findViewById(R.id.ed_email);
        ed_address = findViewById(R.id.ed_address);
        ed_trn = findViewById(R.id.ed_trn);
        profile_image = findViewById(R.id.iv_profile);

        Intent intent = getIntent();
        // A missing extra yields null, which TextView shows as empty text.
        ed_name.setText(intent.getStringExtra("name_latin"));
        ed_phone.setText(intent.getStringExtra("mobile"));
        ed_email.setText(intent.getStringExtra("email"));
        ed_address.setText(intent.getStringExtra("address"));
        ed_trn.setText(intent.getStringExtra("trn"));
        Picasso.with(this).load(intent.getStringExtra("image")).error(R.drawable.user_default).into(profile_image);

        user_id = baseClass.getSharedPreferance(getBaseContext(), "UserId", "0");
    }

    public void saveClick(View view) {
        // Offline, nothing is sent and the fields keep their text.
        if (NetworkConnection.isNetworkStatusAvialable(EditProfileActivity.this)) {
            final ProgressDialog dialog = new ProgressDialog(EditProfileActivity.this);
            dialog.setMessage("Please wait...");
            // A non-cancelable modal dialog blocks further taps on Save while the call runs.
            dialog.setCancelable(false);
            dialog.show();

            // The arguments follow the interface's order: id, name, phone, email, address, trn.
            // They are all strings, so swapping two would send one field's text under another's
            // name without a compile error.
            Call<ResponseBody> call = BaseClass.getApi().updateProfile(user_id, ed_name.getText().toString(),
                    ed_phone.getText().toString(), ed_email.getText().toString(),
                    ed_address.getText().toString(), ed_trn.getText().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    dialog.dismiss();
                    if (response.isSuccessful()) {
                        try {
                            JSONObject object = new JSONObject(response.body().string());
                            // Only this exact message counts as saved; any other message leaves
                            // the user on the form with a toast.
                            if (object.getString("message").equals("success")) {
                                Toast.makeText(EditProfileActivity.this, R.string.profile_updated, Toast.LENGTH_SHORT).show();
                                // The new screen is started with no extras, and finish removes
                                // this form from the back stack.
                                startActivity(new Intent(EditProfileActivity.this, MyProfileActivity.class));
                                finish();
                            } else {
                                Toast.makeText(EditProfileActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            // A read or parse error is only logged: the dialog is already gone and
                            // no toast appears.
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(EditProfileActivity.this, "Response error", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(EditProfileActivity.this, "Connection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(EditProfileActivity.this, "Check your connection", Toast.LENGTH_SHORT).show();
        }
    }

    public void backClick(View view) {
        finish();
    }
}
