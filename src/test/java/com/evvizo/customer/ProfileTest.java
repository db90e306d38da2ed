/*
 * Drives the profile screen and its editor against a server that returns one customer for the
 * details call and lets the update call replace that customer's name. A save followed by a fresh
 * profile screen therefore shows the edited name. The last test stops the server to reach the
 * failure toast.
 */
package com.evvizo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evvizo.customer.Activity.EditProfileActivity;
import com.evvizo.customer.Activity.MyProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My profile and editing it. */
public class ProfileTest extends ServerTest {
    static final String DETAILS = "/android/customer/profile/getUserDetails";
    static final String UPDATE = "/android/customer/profile/updateProfile";
    String name = "Amal Saeed";

    @Override
    protected String answer(String path, String form) {
        if (path.equals(UPDATE)) {
            // The name is cut from between &name= and the next &, so it must be neither first nor
            // last. Only %20 is decoded to a space; other escapes stay as sent.
            name = form.replaceAll(".*&name=([^&]*)&.*", "$1").replace("%20", " ");
            return "{\"message\":\"success\"}";
        }
        return path.equals(DETAILS) ? "{\"message\":\"success\",\"customer\":{\"name\":\"" + name + "\",\"email\":\"amal@example.com\","
                + "\"phone\":\"0501234567\",\"image\":\"img/amal.png\",\"address\":\"Villa 4, Dubai\",\"trn\":\"100200300\"}}" : null;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileIsShownAndStored() throws Exception {
        MyProfileActivity activity = Robolectric.setupActivity(MyProfileActivity.class);
        waitFor(() -> text(activity, R.id.tv_name_latin).equals("Amal Saeed"));
        assertEquals("0501234567", text(activity, R.id.tv_phone));
        assertEquals("amal@example.com", text(activity, R.id.tv_email));
        assertEquals("Villa 4, Dubai", text(activity, R.id.tv_address));
        assertEquals("100200300", text(activity, R.id.tv_trn));
        BaseClass baseClass = new BaseClass();
        // The stored image is the reply's path prefixed with mainURL, here the mock server.
        assertEquals(BaseClass.mainURL + "img/amal.png", baseClass.getSharedPreferance(activity, "Image", ""));
        assertEquals("100200300", baseClass.getSharedPreferance(activity, "trn", ""));
        // No UserId is stored in this test, and the details form is exactly customer_id=0.
        assertEquals("customer_id=0", nextForm(DETAILS));
    }

    @Test
    public void editedProfileIsSavedAndShown() throws Exception {
        MyProfileActivity profile = Robolectric.setupActivity(MyProfileActivity.class);
        // The details must have arrived before edit is tapped, so the editor opens filled.
        waitFor(() -> !text(profile, R.id.tv_phone).isEmpty());
        profile.findViewById(R.id.btn_edit).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        // Robolectric only records started activities, so the editor is built from the intent, as
        // is the profile screen it starts after saving.
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        assertEquals("Amal Saeed", text(edit, R.id.ed_name));
        assertEquals("Villa 4, Dubai", text(edit, R.id.ed_address));

        ((EditText) edit.findViewById(R.id.ed_name)).setText("Amal S. Saeed");
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(edit::isFinishing);
        String form = nextForm(UPDATE);
        // Spaces go out as %20 and @ as %40, with customer_id, name, phone and email leading in
        // that order.
        assertTrue(form, form.startsWith("customer_id=0&name=Amal%20S.%20Saeed&phone=0501234567&email=amal%40example.com"));
        intent = shadowOf(edit).getNextStartedActivity();
        assertEquals(MyProfileActivity.class.getName(), intent.getComponent().getClassName());
        MyProfileActivity shown = Robolectric.buildActivity(MyProfileActivity.class, intent).setup().get();
        waitFor(() -> text(shown, R.id.tv_name_latin).equals("Amal S. Saeed"));
    }

    @Test
    public void aFailedConnectionIsReported() throws Exception {
        server.shutdown();
        Robolectric.setupActivity(MyProfileActivity.class);
        // String.valueOf turns a missing toast into "null", so the check stays false until a toast
        // appears instead of throwing.
        waitFor(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("Connection Failed "));
    }
}
