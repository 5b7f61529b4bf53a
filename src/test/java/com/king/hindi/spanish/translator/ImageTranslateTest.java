/*
 * Drives image translation from Home's camera tile. A picked or captured picture opens
 * CropImgActivity. Its done button saves the cropped image under the app's crop folder and opens
 * ImageTranslatorActivity, which reads the text, detects its language and shows a Spanish
 * translation. Pictures are drawn here as bitmaps of black text and written to the cache or to the
 * capture Uri. The helpers chooser, pick and translated chain these steps. Each test then checks
 * one part: permissions, cropping, copy, share and speech, offline use, or an image without text.
 */
package com.king.hindi.spanish.translator;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Image translation from Home's "camera translate" tile: permissions, the camera/gallery chooser,
 * CropImgActivity and ImageTranslatorActivity, with pictures drawn here (real drawing, so
 * tesseract has text to read).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTranslateTest {

    /**
     * Both permissions are requested together, so each permission result carries two entries in
     * this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void permissionDeniedThenGrantedOpensTheChooser() {
        HomeActivity home = AppDriver.launchToHome();
        shadowOf(app).denyPermissions(PERMISSIONS);
        home.findViewById(R.id.home_lin_camera_translate).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The result is fed by hand with the request's own code; both denied gives the "Permission
        // required" alert and no chooser.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals("Permission required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_rel_gallery));

        // Cleared so that the next started activity read below is the picker that the gallery
        // click starts.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(app).grantPermissions(PERMISSIONS);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_rel_gallery).performClick();
        // A picker closed without a choice opens nothing.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void englishGalleryImageIsReadAndTranslatedToSpanish() throws Exception {
        CropImgActivity crop = pick(file(picture("Our friends sing a happy song")));
        crop.findViewById(R.id.crop_img_btn_done).performClick();
        // The saved file sits in crop_folder_name inside folder_name; its width of 1200 equals the
        // drawn picture's, so done without dragging keeps the full width.
        File saved = new File(AppConstants.final_image_uri.getPath());
        assertEquals(AppConstants.crop_folder_name, saved.getParentFile().getName());
        assertEquals(AppConstants.folder_name, saved.getParentFile().getParentFile().getName());
        assertEquals(1200, BitmapFactory.decodeFile(saved.getPath()).getWidth());

        ImageTranslatorActivity screen = translated(crop);
        assertEquals("Our friends sing a happy song", input(screen));
        // Detection of the English text sets input_lang_code to "en".
        assertEquals("en", screen.input_lang_code);
        assertEquals("Nuestros amigos cantan una canción feliz", output(screen));
    }

    @Test
    public void spanishCameraImageIsReadAndKeptInSpanish() throws Exception {
        HomeActivity home = chooser();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_rel_camera).performClick();
        Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture intent carries EXTRA_OUTPUT; the test writes the JPEG there, then reports
        // RESULT_OK with no data.
        try (OutputStream out = app.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class))) {
            picture("Mi hermano tiene un gato negro").compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        CropImgActivity crop = (CropImgActivity) AppDriver.next(home);
        crop.findViewById(R.id.crop_img_btn_done).performClick();

        ImageTranslatorActivity screen = translated(crop);
        assertEquals("Mi hermano tiene un gato negro", input(screen));
        assertEquals("es", screen.input_lang_code);
        // The text is already Spanish, so the output repeats the input.
        assertEquals(input(screen), output(screen));
    }

    @Test
    public void draggedAreaIsTheOnlyPartKept() throws Exception {
        CropImgActivity crop = pick(file(picture("The dog eats meat", "in the big house")));
        // Idling the main looper lets the view lay out, so its image matrix is set before the area
        // is mapped.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView image = crop.findViewById(R.id.crop_img_image);
        // The area is in bitmap pixels: the full width and the top 160 px, which holds the first
        // line (baseline 110) but not the second (baseline 220); mapPoints turns it into view
        // coordinates for the touches.
        float[] area = {0, 0, 1200, 160};
        image.getImageMatrix().mapPoints(area);
        touch(image, MotionEvent.ACTION_DOWN, area[0], area[1]);
        touch(image, MotionEvent.ACTION_MOVE, area[2], area[3]);
        touch(image, MotionEvent.ACTION_UP, area[2], area[3]);
        crop.findViewById(R.id.crop_img_btn_done).performClick();
        Bitmap saved = BitmapFactory.decodeFile(AppConstants.final_image_uri.getPath());
        // The bounds leave room for a few pixels of rounding around 1200 by 160.
        assertTrue(saved.getWidth() > 1150 && saved.getHeight() < 170);

        ImageTranslatorActivity screen = translated(crop);
        assertEquals("The dog eats meat", input(screen));
    }

    @Test
    public void inputAndOutputAreCopiedSharedSpokenAndDeleted() throws Exception {
        CropImgActivity crop = pick(file(picture("The dog eats meat")));
        crop.findViewById(R.id.crop_img_btn_done).performClick();
        ImageTranslatorActivity screen = translated(crop);
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);

        screen.findViewById(R.id.gallery_img_input_copy).performClick();
        assertEquals("The dog eats meat", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        screen.findViewById(R.id.gallery_img_input_share).performClick();
        assertEquals("The dog eats meat", shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        screen.findViewById(R.id.gallery_img_output_copy).performClick();
        assertEquals("El perro come carne", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        screen.findViewById(R.id.gallery_img_output_share).performClick();
        assertEquals("El perro come carne", shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        // Spanish is made available and the engine's init is called by hand, so the speak button
        // can set "es" and speak.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es", "ES"));
        ShadowTextToSpeech engine = shadowOf(screen.mTextToSpeech);
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        screen.findViewById(R.id.gallery_img_output_speak).performClick();
        assertEquals("El perro come carne", engine.getLastSpokenText());
        assertEquals("es", engine.getCurrentLanguage().getLanguage());

        // Delete clears only the output; speaking then finds nothing and shows a toast.
        screen.findViewById(R.id.gallery_img_output_delete).performClick();
        assertEquals("", output(screen));
        assertEquals("The dog eats meat", input(screen));
        screen.findViewById(R.id.gallery_img_output_speak).performClick();
        assertEquals("Nothing to speak!", ShadowToast.getTextOfLatestToast());
        // Destroying the screen must shut the speech engine down.
        AppDriver.controller(screen).pause().stop().destroy();
        assertTrue(engine.isShutdown());
    }

    @Test
    public void offlineShowsTheWarningInsteadOfATranslation() throws Exception {
        CropImgActivity crop = pick(file(picture("The dog eats meat")));
        // The network is removed before done, so the translator screen opens offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        crop.findViewById(R.id.crop_img_btn_done).performClick();
        ImageTranslatorActivity screen = (ImageTranslatorActivity) AppDriver.next(crop);
        // Waits for a dialog that has the message view; the recognized text still fills the input
        // while the output stays empty.
        AppDriver.waitUntil("the warning", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_txt_message) != null);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.online_translate_warning),
                ((TextView) warning.findViewById(R.id.dialog_conform_txt_message)).getText().toString());
        assertEquals("The dog eats meat", input(screen));
        assertEquals("", output(screen));

        warning.findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertFalse(warning.isShowing());
        screen.findViewById(R.id.gallery_rel_translate_text).performClick();
        // The translate button checks the network again and answers with a toast.
        assertEquals("Internet not enable please start internet & check again!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageWithoutTextAsksForText() throws Exception {
        // With no lines the picture is a blank 1200 x 100 white image, so nothing is read and the
        // input gets the required-field error.
        CropImgActivity crop = pick(file(picture()));
        crop.findViewById(R.id.crop_img_btn_done).performClick();
        ImageTranslatorActivity screen = (ImageTranslatorActivity) AppDriver.next(crop);
        TextView input = screen.findViewById(R.id.gallery_et_input);
        AppDriver.waitUntil("the required-field error", () -> input.getError() != null);
        assertEquals(EUGeneralHelper.error_field_require, input.getError().toString());
        assertEquals("", output(screen));
    }

    private HomeActivity chooser() {
        HomeActivity home = AppDriver.launchToHome();
        shadowOf(app).grantPermissions(PERMISSIONS);
        home.findViewById(R.id.home_lin_camera_translate).performClick();
        return home;
    }

    private CropImgActivity pick(Uri image) {
        HomeActivity home = chooser();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_rel_gallery).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        return (CropImgActivity) AppDriver.next(home);
    }

    private static ImageTranslatorActivity translated(CropImgActivity crop) {
        ImageTranslatorActivity screen = (ImageTranslatorActivity) AppDriver.next(crop);
        String progress = screen.getString(R.string.translate_progress);
        // Waits until the output is neither empty nor the progress text, then requires that the
        // input carries no error.
        AppDriver.waitUntil("the translation", () -> !output(screen).isEmpty() && !output(screen).equals(progress));
        assertNull(((TextView) screen.findViewById(R.id.gallery_et_input)).getError());
        return screen;
    }

    /** Black 64 px text on white, a line each. */
    private static Bitmap picture(String... lines) {
        // Height is 100 plus 110 per line: one line gives 1200 x 210, two give 1200 x 320; line i
        // has its baseline at 110 + 110 * i, starting at x = 40.
        Bitmap bitmap = Bitmap.createBitmap(1200, 100 + 110 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(64);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 40, 110 + 110 * i, paint);
        }
        return bitmap;
    }

    private Uri file(Bitmap picture) throws Exception {
        // PNG is lossless, so the quality argument has no effect; the picture is handed over as a
        // file: Uri.
        File file = File.createTempFile("picked", ".png", app.getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static void touch(ImageView view, int action, float x, float y) {
        // Down time and event time are the same, with meta state 0; a new event is obtained for
        // each call.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static String input(ImageTranslatorActivity screen) {
        return ((TextView) screen.findViewById(R.id.gallery_et_input)).getText().toString();
    }

    private static String output(ImageTranslatorActivity screen) {
        return ((TextView) screen.findViewById(R.id.gallery_txt_translated)).getText().toString();
    }
}
