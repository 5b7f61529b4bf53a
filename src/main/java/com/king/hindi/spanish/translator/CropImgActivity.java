/*
 * Decodes the picked image at a bounded size and shows a mutable copy of it. Touch points are
 * mapped from view to bitmap coordinates, and dragging draws a red frame on that copy.
 * source_bitmap is never drawn on; it is painted over preview_bitmap on every move, so old frames
 * do not pile up. Crop cuts crop_rect out of source_bitmap, writes it as a JPEG and passes the
 * file Uri on through a static field. If decoding fails, the screen closes with an error toast
 * before any listener is attached.
 */
package com.king.hindi.spanish.translator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Shows the image picked on the home screen (AppConstants.gallery_pick_uri). Dragging on it marks
 * the area to keep; Crop saves that area, or the whole image when nothing was marked, under the
 * app's crop folder, puts its Uri in AppConstants.final_image_uri and opens ImageTranslatorActivity.
 */
public class CropImgActivity extends AppCompatActivity {

    /* Longest side of the decoded image; bigger pictures are sampled down */
    static final int MAX_IMAGE_SIDE = 2048;

    ImageView img_crop;
    Button btn_done;

    /* The decoded picture, the copy shown with the marked area, and the area in bitmap pixels */
    Bitmap source_bitmap, preview_bitmap;
    /**
     * Null means no area is marked. Every corner comes from ToBitmapPoint's clamp, so the
     * rectangle always lies inside the bitmap.
     */
    Rect crop_rect;
    /**
     * Bitmap coordinates of the ACTION_DOWN point, which stays the fixed corner of the drag.
     */
    float start_x, start_y;
    Paint frame_paint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* Set the screen animation */
        AppConstants.overridePendingTransitionEnter(CropImgActivity.this);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_crop_img);

        // Set on entry so the app-open ad may show if the user returns to the app while this
        // screen is open.
        EUGeneralHelper.is_show_open_ad = true;
        setUpActionBar();

        img_crop = (ImageView) findViewById(R.id.crop_img_image);
        btn_done = (Button) findViewById(R.id.crop_img_btn_done);

        source_bitmap = DecodePickedImage(AppConstants.gallery_pick_uri);
        if (source_bitmap == null) {
            EUGeneralClass.ShowErrorToast(CropImgActivity.this, "Image can not be opened!");
            BackScreen();
            return;
        }
        // Canvas can only draw into a mutable bitmap, and a decoded bitmap is immutable unless
        // asked otherwise, so the preview is a mutable ARGB_8888 copy.
        preview_bitmap = source_bitmap.copy(Bitmap.Config.ARGB_8888, true);
        img_crop.setImageBitmap(preview_bitmap);

        frame_paint = new Paint();
        frame_paint.setStyle(Paint.Style.STROKE);
        frame_paint.setColor(Color.RED);
        // The stroke scales with the longer side. A 2048-pixel side gives 2048 / 200 = 10 pixels,
        // while any side under 800 pixels falls to the floor of 3.
        frame_paint.setStrokeWidth(Math.max(3, Math.max(source_bitmap.getWidth(), source_bitmap.getHeight()) / 200));

        img_crop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event is mapped first, so MOVE and UP both use the current finger
                // position.
                float[] point = ToBitmapPoint(event.getX(), event.getY());
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        start_x = point[0];
                        start_y = point[1];
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        // Min and max order the corners, so a drag in any direction gives left <=
                        // right and top <= bottom. The int casts truncate, for example 10.7
                        // becomes 10.
                        crop_rect = new Rect((int) Math.min(start_x, point[0]), (int) Math.min(start_y, point[1]),
                                (int) Math.max(start_x, point[0]), (int) Math.max(start_y, point[1]));
                        // A tap marks nothing, so the whole image is kept.
                        if (crop_rect.width() < 1 || crop_rect.height() < 1) {
                            crop_rect = null;
                        }
                        DrawPreview();
                        break;
                }
                // Returning true keeps the ImageView receiving MOVE and UP after DOWN.
                return true;
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropAndTranslate();
            }
        });
    }

    private Bitmap DecodePickedImage(Uri image_uri) {
        if (image_uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size without allocating pixels, so the sample
            // size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            InputStream bounds_stream = getContentResolver().openInputStream(image_uri);
            BitmapFactory.decodeStream(bounds_stream, null, options);
            bounds_stream.close();

            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits. For a 5000-pixel side: 5000 >
            // 2048 gives 2, 2500 > 2048 gives 4, and 1250 fits, so the bitmap is about 1250 pixels
            // long.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_IMAGE_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // A second stream is opened because the bounds pass consumed the first one.
            InputStream image_stream = getContentResolver().openInputStream(image_uri);
            Bitmap bitmap = BitmapFactory.decodeStream(image_stream, null, options);
            image_stream.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps a touch on the ImageView to a pixel of the bitmap through the inverse of the image
     * matrix that fitCenter set, clamped to the bitmap.
     */
    private float[] ToBitmapPoint(float view_x, float view_y) {
        Matrix inverse = new Matrix();
        img_crop.getImageMatrix().invert(inverse);
        // Padding is taken off first because the image matrix works in the content area inside the
        // padding.
        float[] point = {view_x - img_crop.getPaddingLeft(), view_y - img_crop.getPaddingTop()};
        inverse.mapPoints(point);
        // Clamping to 0..width lets right reach the bitmap edge, so right - left never exceeds the
        // width and createBitmap stays in bounds.
        point[0] = Math.max(0, Math.min(point[0], source_bitmap.getWidth()));
        point[1] = Math.max(0, Math.min(point[1], source_bitmap.getHeight()));
        return point;
    }

    private void DrawPreview() {
        Canvas canvas = new Canvas(preview_bitmap);
        // Painting the source over the whole copy erases the previous frame before the new one is
        // drawn.
        canvas.drawBitmap(source_bitmap, 0, 0, null);
        if (crop_rect != null) {
            canvas.drawRect(crop_rect, frame_paint);
        }
        // The ImageView already holds this bitmap object, so invalidate is enough to show the
        // change.
        img_crop.invalidate();
    }

    private void CropAndTranslate() {
        // With no marked area, the whole decoded bitmap is saved at its sampled size.
        Bitmap cropped_bitmap = source_bitmap;
        if (crop_rect != null) {
            cropped_bitmap = Bitmap.createBitmap(source_bitmap, crop_rect.left, crop_rect.top, crop_rect.width(), crop_rect.height());
        }
        try {
            // App-specific storage from API 30, where shared storage is no longer writable.
            File base_folder = AppConstants.isSdkHigherThan29() ? getExternalFilesDir(null) : Environment.getExternalStorageDirectory();
            File crop_folder = new File(base_folder, AppConstants.folder_name + File.separator + AppConstants.crop_folder_name);
            crop_folder.mkdirs();
            // The millisecond time stamp gives each crop its own file name.
            File crop_file = new File(crop_folder, "crop_" + System.currentTimeMillis() + ".jpg");

            FileOutputStream out_stream = new FileOutputStream(crop_file);
            // JPEG at quality 90. The stream is closed before the Uri is published, so the next
            // screen reads a complete file.
            cropped_bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out_stream);
            out_stream.flush();
            out_stream.close();

            // The file Uri travels to ImageTranslatorActivity through this static field, not
            // through the intent.
            AppConstants.final_image_uri = Uri.fromFile(crop_file);
            startActivity(new Intent(CropImgActivity.this, ImageTranslatorActivity.class));
            finish();
        } catch (Exception e) {
            // On failure the screen stays open with the marked area kept, so Crop can be pressed
            // again.
            e.printStackTrace();
            EUGeneralClass.ShowErrorToast(CropImgActivity.this, "Image can not be saved!");
        }
    }

    // method for action bar title custom text size
    private void setUpActionBar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        final TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        toolbar_title.setText(getResources().getString(R.string.lbl_header_crop_image));

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();

        /* Set the screen slide out animation */
        AppConstants.overridePendingTransitionExit(CropImgActivity.this);
    }

}
