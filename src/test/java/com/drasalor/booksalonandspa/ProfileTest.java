/*
 * Tests the profile screen as it loads from and saves to the backend. openProfile signs a user in,
 * seeds their date of birth on the server's user, starts ProfileActivity and waits until the
 * loaded details show. The tests edit and save email and gender, check the validation toasts, and
 * replace the photo from the gallery or the camera. For photos the test plays the other apps: it
 * answers the started activity-for-result with a media-store picture or a thumbnail bitmap,
 * writing picture files itself through pictureFile. It then checks that the user's image names an
 * upload the backend received.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.drasalor.booksalonandspa.ui.activity.MoEDemo;
import com.drasalor.booksalonandspa.ui.activity.ProfileActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import standin.backend.State;

/** Editing the profile and its photo (ProfileActivity), as the account tab opens it. */
public class ProfileTest extends AppTest {

    /** Opens the profile once the screen shows what the server holds (userdetails). */
    private static ProfileActivity openProfile(String mobile) {
        // The date of birth is set on the server's user before the screen opens, so its appearance
        // in the date field shows userdetails has loaded.
        State.User user = backend.state().users.get(signIn(mobile));
        user.dob = "05-03-2001";
        ProfileActivity profile = start(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        // The etdate field shows only the day part of the stored date, so the wait compares
        // against that part.
        waitUntil("the user's details", () -> "05".equals(text(profile, R.id.etdate)));
        return profile;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void savesTheEmailAndGender() {
        ProfileActivity profile = openProfile("971501350001");
        State.User user = backend.state().userByMobile("971501350001");

        ((EditText) profile.findViewById(R.id.etemail)).setText("new.mail@example.com");
        profile.findViewById(R.id.btngendermale).performClick();
        // The rlhair control triggers the save here; the success toast shows the server accepted
        // the change.
        profile.findViewById(R.id.rlhair).performClick();

        waitUntil("the saved profile", () -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("new.mail@example.com", user.email);
        assertEquals("male", user.gender);
        // The date of birth survives the save unchanged.
        assertEquals("05-03-2001", user.dob);
        // The login response kept in preferences under loginres is updated asynchronously, so the
        // test waits for the new email to appear there.
        waitUntil("the stored profile", () -> MoEDemo.pref.getStringValue("loginres").contains("new.mail@example.com"));
    }

    @Test
    public void refusesAnEmptyOrInvalidEmail() {
        ProfileActivity profile = openProfile("971501350002");
        EditText email = profile.findViewById(R.id.etemail);

        // Empty and malformed emails each get their own toast and never reach the server; the
        // stored email keeps its seeded value.
        email.setText("");
        profile.findViewById(R.id.rlhair).performClick();
        assertEquals("Please enter email address", ShadowToast.getTextOfLatestToast());

        email.setText("not-an-email@");
        profile.findViewById(R.id.rlhair).performClick();
        assertEquals("Please enter valid email address", ShadowToast.getTextOfLatestToast());
        assertEquals("test@example.com", backend.state().userByMobile("971501350002").email);
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheProfilePhoto() throws IOException {
        ProfileActivity profile = openProfile("971501350003");
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted up front so choosing the gallery goes straight to
        // ACTION_PICK with no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        profile.findViewById(R.id.profile_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fragment_photo_bottom_sheet_choose).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // The gallery's part: a picture of the device's media store (Robolectric runs one), picked.
        Uri picked = storedPicture(app);
        // The pick result carries only the content URI, as a gallery would return it.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // Success shows the image_update toast, after which the user's image must be a key in the
        // backend's uploads.
        waitUntil("the upload", () -> app.getString(R.string.image_update).equals(ShadowToast.getTextOfLatestToast()));
        String image = backend.state().userByMobile("971501350003").image;
        assertTrue(image, backend.state().uploads.containsKey(image));
    }

    @Test
    public void theCameraNeedsItsPermissionsAndItsPhotoIsUploaded() throws IOException {
        ProfileActivity profile = openProfile("971501350004");
        Application app = RuntimeEnvironment.getApplication();

        // Refused: the screen offers the app's settings page.
        profile.findViewById(R.id.profile_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fragment_photo_bottom_sheet_take).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(profile).getLastRequestedPermission();
        int denied = PackageManager.PERMISSION_DENIED, granted = PackageManager.PERMISSION_GRANTED;
        // The answer array gives one result for each of the three requested permissions; the first
        // is denied and the rest granted, and that single refusal brings up the settings alert.
        profile.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{denied, granted, granted});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Allow Brightleaf to access camera to click picture!", shadowOf(settings).getMessage().toString());

        // Granted, with a camera app on the device: its thumbnail goes to the media store and is uploaded.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // A camera activity with an ACTION_IMAGE_CAPTURE filter in the default category is
        // registered, so the screen finds an app to handle its capture intent.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        profile.findViewById(R.id.profile_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fragment_photo_bottom_sheet_take).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());

        // The screen's thumbnail insert gets the id after the last existing picture, so the output
        // stream for that URI is prepared in advance; if the last id is 3, the URI ends in 4.
        Uri next = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, lastPictureId(app) + 1);
        shadowOf(app.getContentResolver()).registerOutputStreamSupplier(next, () -> pictureFile(app, next));
        // The capture result carries a 16 by 16 bitmap under the data extra, the key a camera uses
        // for its thumbnail.
        Bitmap thumbnail = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        shadowOf(profile).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));

        waitUntil("the upload", () -> app.getString(R.string.image_update).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.state().uploads.containsKey(backend.state().userByMobile("971501350004").image));
    }

    /**
     * Inserts a picture row with a name and MIME type, writes a small fixed byte array to its file
     * and returns its URI.
     */
    private static Uri storedPicture(Application app) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri picture = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = pictureFile(app, picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        return picture;
    }

    // The media store's file writing, done here: this JVM doesn't let Robolectric's store hand out file descriptors.
    private static OutputStream pictureFile(Application app, Uri picture) {
        // Reads the file path from the DATA column, creates its parent folders and opens a new
        // stream that the caller must close; an I/O failure fails the test.
        try (Cursor row = app.getContentResolver().query(picture, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            File file = new File(row.getString(0));
            file.getParentFile().mkdirs();
            return new FileOutputStream(file);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the highest image id by sorting descending, or 0 when the store is empty, so the
     * next inserted picture gets this value plus one.
     */
    private static long lastPictureId(Application app) {
        try (Cursor rows = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media._ID + " DESC")) {
            return rows.moveToFirst() ? rows.getLong(0) : 0;
        }
    }
}
