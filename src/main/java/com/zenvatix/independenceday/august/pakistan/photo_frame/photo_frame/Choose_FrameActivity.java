/*
 * Lets the user pick one of thirty frame drawables and returns its resource id to the calling
 * activity. onCreate loads a banner ad, fills frameList with createFrames and then calls
 * displayFrames, which inflates one thumbnail per entry and tags it with its index. When a
 * thumbnail is tapped, frameClick reads that tag back, looks up the drawable id, sets it as the
 * RESULT_OK extra and finishes.
 */
package com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Choose_FrameActivity extends AppCompatActivity {

    /**
     * Key for the chosen frame's drawable id in the result intent; Choose_YourPhotoActivity reads
     * it with a default of 0.
     */
    public static final String EXTRA_IMAGE_ID = "image_id";
    LinearLayout llFrames;
    AdView mAdView;
    InterstitialAd interstitial;
    /**
     * Lines up with the thumbnails by index: the item tagged i shows frameList.get(i). onCreate
     * replaces this empty list with the one from createFrames.
     */
    List<Integer> frameList = new ArrayList<>();

    View.OnClickListener frameClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the loop index set in displayFrames. For example, tapping the third
            // thumbnail gives tag 2, so frameId is R.drawable.f_3.
            int position = (int) v.getTag();
            int frameId = frameList.get(position);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_IMAGE_ID, frameId);

            setResult(RESULT_OK, intent);
            finish();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_choose);
        MobileAds.initialize(this, getString(R.string.app_id));
        initializeAds();

        llFrames = (LinearLayout) findViewById(R.id.llFrames);

        // Must run before displayFrames, which loops over frameList to build the thumbnails.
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
        // Removes earlier thumbnails first, so calling this again rebuilds the strip instead of
        // adding duplicates.
        llFrames.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (int i = 0; i < frameList.size(); i++) {


            int id = frameList.get(i);
            View view = layoutInflater.inflate(R.layout.item_scroll, null);
            ImageView ivFrame = (ImageView) view.findViewById(R.id.ivFrame);
            // Picasso loads the drawable off the main thread and scales it to 200x120 for the
            // thumbnail, instead of showing it at full size.
            Picasso.with(this).load(id)
                    .resize(200, 120)

                    .into(ivFrame);

            // This index is the only link from a thumbnail back to frameList, and frameClick
            // relies on it.
            view.setTag(i);
            view.setOnClickListener(frameClick);
            llFrames.addView(view);


        }
    }

    /**
     * Finds adView in the inflated layout, so this has to be called after setContentView.
     */
    private void initializeAds() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


}
