/*
 * Drives the photo-picking screen end to end in Robolectric: the source dialog, storage permission
 * requests, the gallery pick and camera capture intents, the cropper, and the hand-off through the
 * frame chooser to the editor. A test media provider registered under the media authority serves
 * files from the cache folder, so a gallery result Uri resolves to a real picture and its path.
 * Started activities are answered with receiveResult. pathSentToEditor reads the photo path that
 * finally reaches the editor, which is how each test checks which picture the screen kept.
 */
package com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScreenTest {
    /**
     * Authority of the app's file provider, which camera output and capture Uris must use.
     */
    private static final String AUTHORITY =
            "com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.provider";
    /**
     * Order matters, because the permission request is compared with this array element by
     * element.
     */
    private static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    /** The device's media store, a host: content://media/.../NAME is the file NAME in the cache folder. */
    public static class Media extends ContentProvider {
        /**
         * Only the last path segment counts, so any media Uri ending in a name maps to that file
         * in the cache folder, whether or not the file exists.
         */
        private File file(Uri uri) {
            return new File(getContext().getCacheDir(), uri.getLastPathSegment());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers any projection with exactly one row: the DATA column gets the file's path
            // and each other column gets 0, which is what ImageFilePath reads back as the
            // picture's path.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                row[i] = MediaStore.MediaColumns.DATA.equals(projection[i]) ? file(uri).getPath() : 0;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file read-only, and a missing file makes this throw FileNotFoundException.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, and it needs no other setup.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;
    private Choose_YourPhotoActivity screen;
    private ShadowActivity shadow;

    @Before
    public void setUp() throws Exception {
        // Called before anything else, so the provider and screen are built after it.
        TestHelpers.newProcess();
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(Media.class).create("media");
        // setup runs the screen through create, start and resume, so its views are ready for
        // clicks.
        screen = Robolectric.buildActivity(Choose_YourPhotoActivity.class).setup().get();
        shadow = shadowOf(screen);
    }

    private void tapRow(int row) {
        screen.findViewById(R.id.ivSelectedPhoto).performClick();
        // The row is looked up in the latest dialog, which the tap on the photo opens.
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
    }

    /** Picks a picture in the gallery and answers the crop intent it starts. */
    private Intent pick(String name) {
        tapRow(R.id.llGallery);
        // The gallery row starts a chooser that wraps an ACTION_PICK intent. Answering the chooser
        // with a media Uri delivers the pick to the screen, which must then start the cropper.
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadow.receiveResult(chooser, RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/" + name)));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        return crop;
    }

    /** Goes to the frames, answers frame 2 and reads the photo path that the editor is sent. */
    private String pathSentToEditor() {
        screen.findViewById(R.id.btnGoToFrames).performClick();
        // The frame chooser answers with f_2. The screen must forward it to the editor together
        // with the photo path and then finish.
        Intent frames = shadow.getNextStartedActivity();
        assertEquals(Choose_FrameActivity.class.getName(), frames.getComponent().getClassName());
        shadow.receiveResult(frames, RESULT_OK,
                new Intent().putExtra(Choose_FrameActivity.EXTRA_IMAGE_ID, R.drawable.f_2));
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(R.drawable.f_2, editor.getIntExtra(MainActivity.EXTRA_FRAME, 0));
        assertTrue(screen.isFinishing());
        return editor.getStringExtra(MainActivity.EXTRA_IMAGE_PATH);
    }

    /** The README's start command: opens the manifest's launcher screen. */
    @Test
    public void startsFromLauncher() throws Exception {
        // Builds whatever activity the package's launch intent names, so a change to the
        // manifest's launcher entry shows up here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity opened = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        assertEquals(Choose_YourPhotoActivity.class, opened.getClass());
        assertTrue(opened.findViewById(R.id.ivSelectedPhoto) instanceof ImageView);
        assertTrue(opened.findViewById(R.id.btnGoToFrames).isShown());
        assertTrue(opened.findViewById(R.id.adView) instanceof AdView);
        // Prints the opened screen's class name to the test output.
        System.out.println("Opened " + opened.getClass().getSimpleName());
    }

    @Test
    public void pickShowsTheLastPictureAndKeepsItsPath() throws Exception {
        // Granting storage first lets the gallery row start the picker at once instead of asking.
        shadowOf(app).grantPermissions(STORAGE);
        // b.png is picked last, so its path is the one expected at the end, even though no crop
        // result is delivered.
        File second = TestHelpers.picture(new File(app.getCacheDir(), "b.png"), 30, 20, Color.BLUE);
        TestHelpers.picture(new File(app.getCacheDir(), "a.png"), 30, 20, Color.RED);
        pick("a.png");
        pick("b.png");
        TestHelpers.waitForImage((ImageView) screen.findViewById(R.id.ivSelectedPhoto));

        // A pick result with no data shows a toast and keeps the earlier picture.
        tapRow(R.id.llGallery);
        shadow.receiveResult(shadow.getNextStartedActivity(), RESULT_OK, null);
        assertEquals("No Picture Selected", ShadowToast.getTextOfLatestToast());
        assertEquals(second.getPath(), pathSentToEditor());
    }

    @Test
    public void cameraWritesTheProvidersFileThatBecomesThePhoto() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        tapRow(R.id.llCamera);
        Intent capture = shadow.getNextStartedActivity();
        // Only the capture intent is started; the cropper comes after a result.
        assertNull(shadow.getNextStartedActivity());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(AUTHORITY, output.getAuthority());

        // A cancelled capture leaves no photo, so going to frames is refused with a toast.
        shadow.receiveResult(capture, RESULT_CANCELED, null);
        screen.findViewById(R.id.btnGoToFrames).performClick();
        assertEquals("Please select photo", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        // Writes a 40 by 30 JPEG through the output Uri into the capture file before the OK result
        // arrives, so the screen has a real picture to crop.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(capture, RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // With no crop result delivered, the path sent to the editor is the crop request's data
        // path. That is a file in the CAMERA folder whose width is the 40 px that was written.
        String path = pathSentToEditor();
        assertEquals(path, crop.getData().getPath());
        assertEquals(app.getExternalFilesDir(DirType.CAMERA.name()), new File(path).getParentFile());
        assertEquals(40, BitmapFactory.decodeFile(path).getWidth());
    }

    @Test
    public void storagePermissionIsAskedAndTheAnswerResumesTheRow() {
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Without a grant, the gallery row asks for both storage permissions instead of starting a
        // picker.
        tapRow(R.id.llGallery);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // A denial shows a toast. A later grant with the same request code resumes the gallery row
        // by starting the chooser.
        screen.onRequestPermissionsResult(request.requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied to read your External storage", ShadowToast.getTextOfLatestToast());
        screen.onRequestPermissionsResult(request.requestCode, STORAGE, granted);
        assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());

        tapRow(R.id.llCamera);
        // The camera row resumes the same way. Its capture intent carries the provider Uri as data
        // and a write grant, so the camera app can fill the file.
        screen.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode, STORAGE, granted);
        Intent capture = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals(AUTHORITY, capture.getData().getAuthority());
        assertTrue((capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
    }

    @Test
    public void cropAnswersTheCentredSquareAndErrorsAreHandled() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        TestHelpers.picture(new File(app.getCacheDir(), "wide.png"), 300, 200, Color.GREEN);
        // The 300 by 200 picture is opened in the cropper from the screen's request, and clicking
        // the second child of its layout makes it answer RESULT_OK.
        Intent request = pick("wide.png");
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, request).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(1).performClick();
        assertEquals(RESULT_OK, shadowOf(cropper).getResultCode());
        shadow.receiveResult(request, RESULT_OK, shadowOf(cropper).getResultIntent());

        // A missing file makes the cropper finish with its error code. The screen receives that
        // code and stays open.
        Intent broken = pick("missing.png");
        CropImageActivity failed = Robolectric.buildActivity(CropImageActivity.class, broken).setup().get();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, shadowOf(failed).getResultCode());
        shadow.receiveResult(broken, shadowOf(failed).getResultCode(), shadowOf(failed).getResultIntent());
        assertFalse(screen.isFinishing());

        // Delivering the good result again makes it the photo: a 200 by 200 square, whose side is
        // the shorter edge of the 300 by 200 picture.
        shadow.receiveResult(request, RESULT_OK, shadowOf(cropper).getResultIntent());
        Bitmap cropped = BitmapFactory.decodeFile(pathSentToEditor());
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
    }

    @Test
    public void goToFramesNeedsAPhotoAndBackingOutChangesNothing() throws Exception {
        // With no photo chosen, going to frames shows a toast and starts nothing.
        screen.findViewById(R.id.btnGoToFrames).performClick();
        assertEquals("Please select photo", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        shadowOf(app).grantPermissions(STORAGE);
        File photo = TestHelpers.picture(new File(app.getCacheDir(), "p.png"), 30, 20, Color.RED);
        pick("p.png");
        screen.findViewById(R.id.btnGoToFrames).performClick();
        // Cancelling the frame chooser starts no editor and keeps the screen open. The next try
        // still sends the picked file's path, kept from the pick even though no crop result came
        // back.
        shadow.receiveResult(shadow.getNextStartedActivity(), RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        assertFalse(screen.isFinishing());
        assertEquals(photo.getPath(), pathSentToEditor());
    }
}
