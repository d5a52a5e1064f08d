package com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest {

    /** The README's start command: opens the manifest's launcher screen. */
    @Test
    public void startsFromLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        assertEquals(Choose_YourPhotoActivity.class, screen.getClass());
        assertTrue(screen.findViewById(R.id.ivSelectedPhoto) instanceof ImageView);
        assertTrue(screen.findViewById(R.id.btnGoToFrames).isShown());
        assertTrue(screen.findViewById(R.id.adView) instanceof AdView);
        System.out.println("Opened " + screen.getClass().getSimpleName());
    }
}
