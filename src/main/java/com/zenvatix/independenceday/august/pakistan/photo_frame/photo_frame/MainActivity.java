/*
 * Combines the passed photo with a frame drawable, lets the user add text stickers, and saves or
 * shares the result. onCreate decodes the photo from EXTRA_IMAGE_PATH into the movable ivMove and
 * the frame from EXTRA_FRAME into ivFrame, then builds the frame strip. Tapping a frame thumbnail
 * swaps the frame, and TextDialog output becomes a StickerView in mContentRootView. Save draws
 * rl_content into a bitmap file whose path goes into mImagePath. A frame change, a new sticker or
 * a deleted sticker clears mImagePath, so sharing always sends a file that matches what is on
 * screen.
 */
package com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.MyTouch.MultiTouchListener;
import com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.dialog.TextDialog;
import com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.listeners.TextDoneListener;
import com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.utils.FileUtils;
import com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.views.StickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_LOGO = 1;
    /**
     * Intent keys filled by Choose_YourPhotoActivity: a file path and a drawable resource id.
     */
    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String EXTRA_FRAME = "frame_image";
    ScrollView svFrames;
    ImageView ivMoreapps;

    InterstitialAd interstitial;
    ImageView ivMove;
    LinearLayout llFrames;

    List<Integer> frameList = new ArrayList<>();

    int i = 0;

    private RelativeLayout mContentRootView;
    /**
     * The sticker currently in edit mode; setCurrentEdit keeps at most one sticker in that state.
     */
    private StickerView mCurrentView;
    /**
     * Stickers in the order they were added, reordered by onTop and pruned by onDeleteClick.
     */
    private ArrayList<View> mViews = new ArrayList<>();
    /**
     * Path of the last saved composite, or null once the picture has changed since the save. share
     * needs it to be non-null.
     */
    private String mImagePath;

    View.OnClickListener frameClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the thumbnail's index in frameList. For example, tag 0 loads
            // R.drawable.f_1 at full resolution into the main frame view.
            int position = (int) v.getTag();
            int frameId = frameList.get(position);
            ImageView ivFrame = (ImageView) findViewById(R.id.ivFrame);

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), frameId);
            ivFrame.setImageBitmap(bitmap);
            // The saved file no longer shows the new frame, so Share asks for another save.
            mImagePath = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initializeAds();

        mContentRootView = (RelativeLayout) findViewById(R.id.rl_content_root);

        svFrames = (ScrollView) findViewById(R.id.svFrames);

        findViewById(R.id.ivSave).setOnClickListener(this);
        findViewById(R.id.ivFrames).setOnClickListener(this);
        findViewById(R.id.ivAddtext).setOnClickListener(this);
        findViewById(R.id.ivShare).setOnClickListener(this);

        ivMove = (ImageView) findViewById(R.id.ivMove);
        ImageView ivFrame = (ImageView) findViewById(R.id.ivFrame);

        String imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        int frameId = getIntent().getIntExtra(EXTRA_FRAME, 0);

        // decodeFile reads the photo from the path chosen on the previous screen, which may be the
        // cropped file.
        Bitmap bitmapPhoto = BitmapFactory.decodeFile(imagePath);
        Bitmap bitmapFrame = BitmapFactory.decodeResource(getResources(), frameId);
        ivMove.setImageBitmap(bitmapPhoto);
        ivFrame.setImageBitmap(bitmapFrame);

        // MultiTouchListener lets the user move the photo underneath the frame overlay.
        ivMove.setOnTouchListener(new MultiTouchListener());
        // A posted runnable runs after layout, when ivMove has its measured width.
        ivMove.post(new Runnable() {
            @Override
            public void run() {
                Log.e("scale", "" + ivMove.getWidth());

            }
        });
        llFrames = (LinearLayout) findViewById(R.id.llFrames);

        // Must come before displayFrames, which loops over frameList.
        frameList = createFrames();
        displayFrames();
    }

    public List<Integer> createFrames() {
        List<Integer> frameList = new ArrayList<>();

        frameList.add(R.drawable.f_1);
        frameList.add(R.drawable.f_2);
        frameList.add(R.drawable.f_3);
        frameList.add(R.drawable.f_4);
        frameList.add(R.drawable.f_5);
        frameList.add(R.drawable.f_6);
        frameList.add(R.drawable.f_7);
        frameList.add(R.drawable.f_8);
        frameList.add(R.drawable.f_9);
        frameList.add(R.drawable.f_10);
        frameList.add(R.drawable.f_11);
        frameList.add(R.drawable.f_12);
        frameList.add(R.drawable.f_13);
        frameList.add(R.drawable.f_14);
        frameList.add(R.drawable.f_15);
        frameList.add(R.drawable.f_16);
        frameList.add(R.drawable.f_17);
        frameList.add(R.drawable.f_18);
        frameList.add(R.drawable.f_19);
        frameList.add(R.drawable.f_20);
        frameList.add(R.drawable.f_21);
        frameList.add(R.drawable.f_22);
        frameList.add(R.drawable.f_23);
        frameList.add(R.drawable.f_24);
        frameList.add(R.drawable.f_25);
        frameList.add(R.drawable.f_26);
        frameList.add(R.drawable.f_27);
        frameList.add(R.drawable.f_28);
        frameList.add(R.drawable.f_29);
        frameList.add(R.drawable.f_30);

        return frameList;
    }

    public void displayFrames() {
        llFrames.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (int i = 0; i < frameList.size(); i++) {

            int id = frameList.get(i);
            View view = layoutInflater.inflate(R.layout.item_scroll, null);
            ImageView ivFrame = (ImageView) view.findViewById(R.id.ivFrame);
            // The thumbnails here are scaled to 150x90, smaller than in Choose_FrameActivity.
            Picasso.with(this).load(id)
                    .resize(150, 90)
                    .into(ivFrame);
            // frameClick reads this index back to look up the drawable id.
            view.setTag(i);
            view.setOnClickListener(frameClick);
            llFrames.addView(view);


        }
    }

    /**
     * Renders rl_content as laid out into a bitmap the size of that view and returns the path
     * FileUtils saved it to. It is only called from a click, after layout, so the width and height
     * are set.
     */
    private String generateBitmap() {
        Bitmap bm = null;

        RelativeLayout rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        try {
            bm = Bitmap.createBitmap(rlContent.getWidth(),
                    rlContent.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // If ARGB_8888 runs out of memory, RGB_565 is tried, which halves the cost. For
            // example, 1080x1080 takes 4,665,600 bytes at 4 bytes per pixel but 2,332,800 at 2.
            bm = Bitmap.createBitmap(rlContent.getWidth(),
                    rlContent.getHeight(), Bitmap.Config.RGB_565);
        }
        Canvas bgCanvas = new Canvas(bm);
        // Draws the photo, the frame and any stickers inside rl_content onto the bitmap.
        rlContent.draw(bgCanvas);
        return FileUtils.saveBitmapToLocal(DirType.GALLERY, bm, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSave:
                // Takes the current sticker out of edit mode before the layout is drawn into the
                // saved bitmap.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                mImagePath = generateBitmap();
                Toast.makeText(this, mImagePath, Toast.LENGTH_LONG).show();
                i = 1;
                break;
            case R.id.ivFrames:
                // Rebuilds the thumbnails, then shows or hides the strip on each tap.
                displayFrames();
                svFrames.setVisibility(svFrames.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.ivAddtext:
                // TextDialog reports an image file path. It is decoded and added as a sticker, and
                // a null decode only shows a toast.
                new TextDialog(this)
                        .setTextDoneListener(new TextDoneListener() {
                            @Override
                            public void onTextDone(String path) {
                                Log.e("path", mImagePath + " : ");
                                final Bitmap boxBitmap = BitmapFactory.decodeFile(path);
                                if (boxBitmap != null) {
                                    addStickerView(boxBitmap);
                                    // A new sticker makes any earlier save stale.
                                    mImagePath = null;
                                } else {
                                    Toast.makeText(MainActivity.this, "Bitmap is null", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .show();
                break;
            case R.id.ivShare:
                // mImagePath is non-null only after a save with no later frame change or sticker
                // added or deleted.
                if (mImagePath != null) {
                    share();
                    i = 0;
                } else {
                    Toast.makeText(getApplicationContext(), "Save Image then Share it", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    private void initializeAds() {
        interstitial = new InterstitialAd(this);
        // insert the Ad Unit ID
        interstitial.setAdUnitId(getString(R.string.id_interstitial));

        //Request for Ads
        AdRequest adRequest1 = new AdRequest.Builder()
                .addTestDevice("2543B9E283551BADE2060B3DA1C2D724")
                .build();

        // Load ads into Interstitial Ads
        interstitial.loadAd(adRequest1);
    }

    @Override
    public void onBackPressed() {
        // Shows a loaded interstitial and then goes on with normal back handling on the same
        // press. An open frame strip is closed first, and the next press leaves the screen.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }

        if (svFrames.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            svFrames.setVisibility(View.GONE);
        }
    }

    /**
     * Shares mImagePath through a FileProvider content URI with a read grant, so the receiving app
     * can open the file.
     */
    public void share() {
        File file = new File(mImagePath);
        Uri photoURI = FileProvider.getUriForFile(this,
                "com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.provider",
                file);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(shareIntent);
    }

    /**
     * Wraps the bitmap in a full-size StickerView, adds it to mContentRootView and mViews, and
     * makes it the one being edited.
     */
    private void addStickerView(Bitmap boxBitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(boxBitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
                // Deleting a sticker makes the saved file stale, so sharing requires saving again.
                mImagePath = null;
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // mCurrentView is non-null here, because adding any sticker sets it through
                // setCurrentEdit.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of mViews and changes only the list order. For
                // example, with three stickers the one at index 0 is removed, leaving two, and is
                // added back at index 2.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mContentRootView.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Clears edit mode on the previous sticker, so only the new one shows as being edited.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }


}
