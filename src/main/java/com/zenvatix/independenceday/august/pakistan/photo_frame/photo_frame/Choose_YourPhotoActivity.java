/*
 * Gets a photo from the gallery or the camera, optionally crops it, and then hands it on with a
 * chosen frame. A tap on the preview opens a dialog whose gallery and camera rows use the shared
 * onClick. That handler asks for storage permission if needed and records in mCamera which action
 * to resume in onRequestPermissionsResult. onActivityResult shows each pick, capture or crop in
 * the preview, stores its path in mPath, and starts the cropper after a pick or a capture. The
 * frames button is blocked until mPath is set. The frame id that comes back is forwarded, together
 * with mPath, to MainActivity.
 */
package com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.permissions.DangerousPermissions;
import com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.utils.FileUtils;
import com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.utils.ImageFilePath;

import java.io.File;

public class Choose_YourPhotoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These request codes tell apart the pick, camera and frame-picker results in
     * onActivityResult.
     */
    public static final int REQUEST_PICK_PIC_ID = 9;
    public static final int REQUEST_TAKE_PICTURE_ID = 10;
    public static final int REQUEST_FRAME_ID = 11;
    AdView mAdView;
    InterstitialAd interstitial;
    /**
     * Path of the current photo; it stays null until a pick, capture or crop succeeds. The frame
     * step checks it and MainActivity decodes it.
     */
    private String mPath;
    AlertDialog alertDialog;
    /**
     * Temporary file the camera writes into; onActivityResult checks that it exists to decide
     * whether a capture happened.
     */
    File photo;
    /**
     * Records which action was requested before the permission prompt, so
     * onRequestPermissionsResult can run the camera (true) or the gallery (false).
     */
    private boolean mCamera;

    ImageView ivSelectPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_your_photo);

        MobileAds.initialize(this, getString(R.string.app_id));
        initializeAds();
        ivSelectPhoto = (ImageView) findViewById(R.id.ivSelectedPhoto);
        ivSelectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectPhotoDialog();
            }
        });

        findViewById(R.id.btnGoToFrames).setOnClickListener(this);

    }

    public void showSelectPhotoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_select_image_view, null);
        // Both rows use this activity's onClick. alertDialog is stored so that onClick can dismiss
        // it after a choice.
        view.findViewById(R.id.llGallery).setOnClickListener(this);
        view.findViewById(R.id.llCamera).setOnClickListener(this);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.setTitle("Select Image ");
        alertDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Handles the dialog's two rows and the frames button. Either dialog choice dismisses the
        // dialog, whether the action starts at once or waits for permission.
        switch (view.getId()) {
            case R.id.llGallery:
                if (DangerousPermissions.isRWPermissionsGranted(this)) {
                    galleryClick();
                } else {
                    mCamera = false;
                    DangerousPermissions.requestRWPermission(this);
                }
                alertDialog.dismiss();

                break;
            case R.id.llCamera:
                if (DangerousPermissions.isRWPermissionsGranted(this)) {
                    takePicture();
                } else {
                    mCamera = true;
                    DangerousPermissions.requestRWPermission(this);
                }
                alertDialog.dismiss();

                break;
            case R.id.btnGoToFrames:
                // mPath must be set before frames can be chosen. Otherwise MainActivity would get
                // no image path.
                if (mPath == null) {
                    Toast.makeText(this, "Please select photo", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(this, Choose_FrameActivity.class);
                    startActivityForResult(intent, REQUEST_FRAME_ID);
                }
                break;
            default:
                break;
        }
    }

    private void galleryClick() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The picker is wrapped in a chooser, and its result arrives under REQUEST_PICK_PIC_ID.
        startActivityForResult(Intent.createChooser(intent, "Pick a picture"), REQUEST_PICK_PIC_ID);
    }

    /**
     * Used when the permission is already held. It creates the target file, deletes it, and passes
     * the FileProvider content URI as EXTRA_OUTPUT.
     */
    private void takePicture() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            photo = FileUtils.getInstance(this).createTempFile(DirType.CAMERA, "TEMP_", ".jpg");
            // Deleting the fresh temp file means that photo.exists() in onActivityResult is true
            // only if the camera has written to it.
            photo.delete();
        } catch (Exception e) {
            Toast.makeText(this, "Please check SD card!", Toast.LENGTH_LONG).show();
            return;
        }
        // The authority must match the FileProvider declared for the app; otherwise getUriForFile
        // throws IllegalArgumentException.
        Uri photoUri = FileProvider.getUriForFile(this,
                "com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.provider",
                photo);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        startActivityForResult(intent, REQUEST_TAKE_PICTURE_ID);
    }

    /**
     * Used after permission is granted in onRequestPermissionsResult. Unlike takePicture, it picks
     * the URI scheme by platform version.
     */
    private void cameraClick() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            photo = FileUtils.getInstance(this).createTempFile(DirType.CAMERA, "TEMP_", ".jpg");
            photo.delete();
        } catch (Exception e) {
            Toast.makeText(this, "Please check SD card!", Toast.LENGTH_LONG).show();
            return;
        }
        // From Android N on, passing file URIs to other apps is disallowed, so a content URI with
        // read and write grants is used. Older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri photoUri = FileProvider.getUriForFile(this,
                    "com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.provider",
                    photo);
            intent.setDataAndType(photoUri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        } else {
            intent.setDataAndType(Uri.fromFile(photo), "image/*");
            Uri photoUri = Uri.fromFile(photo);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }

        startActivityForResult(intent, REQUEST_TAKE_PICTURE_ID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery result counts only with RESULT_OK. A null data intent is reported to the user
        // instead.
        if (requestCode == REQUEST_PICK_PIC_ID && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                // The resolved file path becomes mPath. The preview and the cropper are given the
                // content URI itself.
                String path = ImageFilePath.getPath(this, uri);
                Picasso.with(this)
                        .load(uri)
                        .into(ivSelectPhoto);
                CropImage.activity(uri).start(this);


                mPath = path;
            } else {
                Toast.makeText(Choose_YourPhotoActivity.this,
                        "No Picture Selected", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_TAKE_PICTURE_ID) {
            if (photo != null && photo.exists()) {
                String path = photo.getAbsolutePath();
                Picasso.with(this)
                        .load(Uri.fromFile(photo))
                        .into(ivSelectPhoto);
                CropImage.activity(Uri.fromFile(photo)).start(this);
                mPath = path;
            }
        } else if (requestCode == REQUEST_FRAME_ID) {
            // If the frame picker is backed out of, it delivers no data and this screen stays
            // open. Otherwise the picked id and mPath go to MainActivity, and this activity
            // finishes.
            if (data != null) {
                int frameId = data.getIntExtra(Choose_FrameActivity.EXTRA_IMAGE_ID, 0);

                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra(MainActivity.EXTRA_IMAGE_PATH, mPath);
                intent.putExtra(MainActivity.EXTRA_FRAME, frameId);
                startActivity(intent);
                finish();
            }

        }
        // This is a separate if, not part of the chain above. A successful crop replaces mPath
        // with the cropped file's path, overriding the one set by the pick or the capture.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Parses the cropper's result from data; it is read in both the success and the error
            // branch.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                String path = ImageFilePath.getPath(this, resultUri);
                Picasso.with(this).load(resultUri).into(ivSelectPhoto);
                mPath = path;

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Crop failed: " + result.getError().getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only the code sent by DangerousPermissions.requestRWPermission is handled. Only the
            // first grant result is checked, and an empty array counts as denied.
            case DangerousPermissions.CALLBACK_RW_PERMISSION: {
                // Resumes whichever action mCamera recorded before the prompt.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mCamera) {
                        cameraClick();
                    } else {
                        galleryClick();
                    }
                } else {
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Loads the banner into adView and preloads an interstitial. adView must already exist in the
     * inflated layout.
     */
    private void initializeAds() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        interstitial = new InterstitialAd(this);
        // insert the Ad Unit ID
        interstitial.setAdUnitId(getString(R.string.id_interstitial));

        //Request for Ads
        AdRequest adRequest1 = new AdRequest.Builder()
                .build();

        // Load ads into Interstitial Ads
        interstitial.loadAd(adRequest1);
    }
}
