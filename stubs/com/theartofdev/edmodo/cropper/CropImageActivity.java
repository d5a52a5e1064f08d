package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the image-cropper library's screen (stubs/): shows the picture of the intent's
 * data with a "Crop" button that writes its centred square to a new file and answers RESULT_OK
 * with that file's Uri. Back answers RESULT_CANCELED; a picture it can't read answers
 * CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the exception.
 */
public class CropImageActivity extends Activity {
    static final String EXTRA_ERROR = "crop_error";
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            mBitmap = BitmapFactory.decodeStream(in);
            if (mBitmap == null) {
                throw new FileNotFoundException("Not a picture: " + getIntent().getData());
            }
        } catch (Exception e) {
            fail(e);
            return;
        }
        ImageView image = new ImageView(this);
        image.setImageBitmap(mBitmap);
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(crop);
        setContentView(layout);
    }

    /**
     * This stub always keeps the centred square with side min(w, h); a 300 x 200 picture gives 200
     * x 200 starting at x = 50. The library's screen instead crops to the window the user adjusts
     * in its crop view.
     */
    private void crop() {
        int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - side) / 2,
                (mBitmap.getHeight() - side) / 2, side, side);
        try {
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                square.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            finish();
        } catch (IOException e) {
            fail(e);
        }
    }

    private void fail(Exception e) {
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(EXTRA_ERROR, e));
        finish();
    }
}
