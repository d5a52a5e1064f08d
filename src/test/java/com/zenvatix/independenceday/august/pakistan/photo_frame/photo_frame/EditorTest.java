/*
 * Drives the photo editor screen in Robolectric with native graphics, so bitmaps hold real pixels
 * that can be read back. Each test opens the editor through TestHelpers on a photo of colour PHOTO
 * under frame f_3. It then checks touch transforms of the photo, the frame strip toggle and frame
 * swap, a saved composite PNG, sharing only after a save of the current frame, and the order of
 * back presses. Frames are told apart by their top-left pixel, read the same way from the
 * resource, from the shown frame and from the saved file.
 */
package com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * The photo's colour, checked at the photo's first pixel and at the centre of the saved
     * picture.
     */
    private static final int PHOTO = Color.rgb(0, 160, 0);
    private MainActivity editor;
    private ViewGroup frameRows;

    @Before
    public void setUp() throws Exception {
        editor = TestHelpers.openEditor(PHOTO, R.drawable.f_3);
        frameRows = editor.findViewById(R.id.llFrames);
    }

    /**
     * Reference colour of a frame resource: the top-left pixel of the decoded drawable.
     */
    private int frameColour(int frame) {
        return BitmapFactory.decodeResource(editor.getResources(), frame).getPixel(0, 0);
    }

    /** The frame over the photo, not a strip row's thumbnail. */
    private int shownFrameColour() {
        // Starting the search from rl_content limits the ivFrame lookup to the editing area.
        ImageView frame = editor.findViewById(R.id.rl_content).findViewById(R.id.ivFrame);
        return ((BitmapDrawable) frame.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private String save() {
        editor.findViewById(R.id.ivSave).performClick();
        // The latest toast text, which the save test uses as the saved file's path.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsPhotoUnderFrameAndMovesZoomsAndRotatesIt() {
        ImageView photo = editor.findViewById(R.id.ivMove);
        assertEquals(PHOTO, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0));
        assertEquals(frameColour(R.drawable.f_3), shownFrameColour());

        // One finger moving from (10,10) to (30,50) must add its step, 20 and 40, to the photo's
        // translation.
        TestHelpers.touch(photo, ACTION_DOWN, 10, 10);
        TestHelpers.touch(photo, ACTION_MOVE, 30, 50);
        assertEquals(20, photo.getTranslationX(), 0.01);
        assertEquals(40, photo.getTranslationY(), 0.01);

        TestHelpers.touch(photo, ACTION_POINTER_DOWN, 100, 100, 200, 100);
        TestHelpers.touch(photo, ACTION_MOVE, 150, 0, 150, 200);
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(2, photo.getScaleY(), 0.01);
        assertEquals(90, photo.getRotation(), 0.01);
    }

    @Test
    public void framesButtonTogglesTheStripWhoseThumbnailSwapsTheFrame() throws Exception {
        View strip = editor.findViewById(R.id.svFrames);
        // The strip starts hidden, and the frames button shows it.
        assertEquals(View.GONE, strip.getVisibility());
        editor.findViewById(R.id.ivFrames).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        // The strip holds 30 rows. Waiting on the last row's thumbnail lets its loading finish
        // before rows are clicked.
        assertEquals(30, frameRows.getChildCount());
        TestHelpers.waitForImage((ImageView) frameRows.getChildAt(29).findViewById(R.id.ivFrame));

        // Row index 4 holds frame f_5, so the frame over the photo must switch to it.
        frameRows.getChildAt(4).performClick();
        assertEquals(frameColour(R.drawable.f_5), shownFrameColour());
        editor.findViewById(R.id.ivFrames).performClick();
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void saveDrawsPhotoAndFrameToANewPngInTheGallery() {
        String path = save();
        // The toast text is read as a file path, and that file must sit in the GALLERY folder of
        // the app's external files.
        File saved = new File(path);
        assertEquals(editor.getExternalFilesDir(DirType.GALLERY.name()), saved.getParentFile());
        Bitmap picture = BitmapFactory.decodeFile(path);
        View content = editor.findViewById(R.id.rl_content);
        // The picture matches rl_content in size, with the frame's colour near the corner and the
        // photo's colour at the centre, so both layers are drawn into it.
        assertEquals(content.getWidth(), picture.getWidth());
        assertEquals(content.getHeight(), picture.getHeight());
        assertEquals(frameColour(R.drawable.f_3), picture.getPixel(2, 2));
        assertEquals(PHOTO, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));

        // A second save writes a new file rather than replacing the first, so the folder then
        // holds two files.
        assertFalse(path.equals(save()));
        assertEquals(2, saved.getParentFile().list().length);
    }

    @Test
    public void shareSendsOnlyAFreshSave() {
        // Before any save, share only shows a toast and starts nothing.
        editor.findViewById(R.id.ivShare).performClick();
        assertEquals("Save Image then Share it", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        String path = save();
        editor.findViewById(R.id.ivShare).performClick();
        Intent send = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content Uri from the app's provider whose last segment is the saved
        // file's name, sent with a read grant so the receiving app can open it.
        assertEquals("com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.provider",
                stream.getAuthority());
        assertEquals(new File(path).getName(), stream.getLastPathSegment());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Choosing another frame makes the last save out of date. The toast is reset so the
        // assertion sees the toast raised by this share.
        editor.findViewById(R.id.ivFrames).performClick();
        frameRows.getChildAt(0).performClick();
        ShadowToast.reset();
        editor.findViewById(R.id.ivShare).performClick();
        assertEquals("Save Image then Share it", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFirstHidesTheStripThenLeaves() {
        editor.findViewById(R.id.ivFrames).performClick();
        // The first back only hides the open strip, and the second one finishes the activity.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.svFrames).getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
