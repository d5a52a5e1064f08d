/*
 * Robolectric tests of the text dialog and of the text stickers it adds to the editor. Each test
 * opens the editor on a grey photo, opens the dialog from the add-text button and runs the main
 * looper after every click, so that posted work has finished before the assertions. Native
 * graphics mode makes drawing real, so pixels and view sizes can be checked.
 */
package com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.dialog.TextDialog;
import com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.views.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {
    private MainActivity editor;
    private ViewGroup stickers;

    @Before
    public void setUp() throws Exception {
        // Grey is not red, so a red pixel found later can only come from a sticker's delete
        // handle.
        editor = TestHelpers.openEditor(Color.GRAY, R.drawable.f_1);
        stickers = editor.findViewById(R.id.rl_content_root);
    }

    private TextDialog openDialog() {
        editor.findViewById(R.id.ivAddtext).performClick();
        // Running the looper lets the dialog show before it is read back as the latest dialog.
        TestHelpers.idle();
        return (TextDialog) ShadowDialog.getLatestDialog();
    }

    private void click(TextDialog dialog, int id) {
        dialog.findViewById(id).performClick();
        TestHelpers.idle();
    }

    /** Adds a text sticker and answers the size of its picture. */
    private float[] addText(String text) {
        TextDialog dialog = openDialog();
        ((EditText) dialog.findViewById(R.id.etText)).setText(text);
        TestHelpers.idle();
        View preview = dialog.findViewById(R.id.tvPreview);
        click(dialog, R.id.ivTick);
        // Gives half the preview's width and height, measured once the text is set. Tests use
        // these halves as offsets from a sticker's centre to its corners.
        return new float[]{preview.getWidth() / 2f, preview.getHeight() / 2f};
    }

    private void assertPanel(TextDialog dialog, int tab, int panel) {
        for (int id : new int[]{R.id.ivText, R.id.ivFont, R.id.ivColor}) {
            // The tab whose panel is showing is disabled, and the other two are enabled.
            assertEquals(id != tab, dialog.findViewById(id).isEnabled());
        }
        for (int id : new int[]{R.id.etText, R.id.svFonts, R.id.colorPicker}) {
            assertEquals(id == panel, dialog.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void dialogPreviewsTextFontAndColourOnePanelAtATime() {
        TextDialog dialog = openDialog();
        TextView preview = dialog.findViewById(R.id.tvPreview);
        assertPanel(dialog, R.id.ivText, R.id.etText);
        ((EditText) dialog.findViewById(R.id.etText)).setText("Hello");
        assertEquals("Hello", preview.getText().toString());

        click(dialog, R.id.ivFont);
        assertPanel(dialog, R.id.ivFont, R.id.svFonts);
        ViewGroup fonts = dialog.findViewById(R.id.llFonts);
        assertEquals(3, fonts.getChildCount());
        fonts.getChildAt(2).performClick();
        // Each font row keeps its typeface as its tag, and choosing the row puts that same object
        // on the preview.
        assertSame(fonts.getChildAt(2).getTag(), preview.getTypeface());

        click(dialog, R.id.ivColor);
        assertPanel(dialog, R.id.ivColor, R.id.colorPicker);
        View wheel = dialog.findViewById(R.id.colorPicker);
        float radius = Math.min(wheel.getWidth(), wheel.getHeight()) / 2f;
        // The point at the wheel's right edge has distance equal to the radius, so the picker
        // accepts it. Angle 0 gives hue 0, and distance/radius gives saturation 1. Value is fixed
        // at 1, so HSVToColor(0, 1, 1) is pure red.
        TestHelpers.touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f + radius, wheel.getHeight() / 2f);
        assertEquals(Color.RED, preview.getCurrentTextColor());

        click(dialog, R.id.ivText);
        assertPanel(dialog, R.id.ivText, R.id.etText);
    }

    @Test
    public void tickAddsTheTextAsAStickerInEditAndCrossAddsNothing() {
        TextDialog dialog = openDialog();
        ((EditText) dialog.findViewById(R.id.etText)).setText("   ");
        // Text of spaces only counts as empty: a toast appears, no sticker is added, and the
        // dialog stays open.
        click(dialog, R.id.ivTick);
        assertEquals("Please enter text!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        click(dialog, R.id.ivCross);
        assertFalse(dialog.isShowing());
        assertEquals(0, stickers.getChildCount());

        float[] half = addText("Hello");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(stickers.getChildAt(0) instanceof StickerView);
        // The tick also writes one file to the TEXT folder of the app's external files.
        assertEquals(1, editor.getExternalFilesDir(DirType.TEXT.name()).list().length);

        // In edit, the red delete handle shows at the sticker's first corner; a save leaves it out.
        int x = (int) (stickers.getWidth() / 2f - half[0]), y = (int) (stickers.getHeight() / 2f - half[1]);
        // The new sticker is centred in the container, so its first corner lies at the centre
        // minus the half sizes.
        Bitmap shown = Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), Bitmap.Config.ARGB_8888);
        stickers.draw(new Canvas(shown));
        assertEquals(Color.RED, shown.getPixel(x, y));
        editor.findViewById(R.id.ivSave).performClick();
        // The toast carries the saved file's path, so decoding that path shows the saved image.
        assertNotEquals(Color.RED, BitmapFactory.decodeFile(ShadowToast.getTextOfLatestToast()).getPixel(x, y));
    }

    @Test
    public void stickersMoveScaleRotateSwitchAndDelete() {
        float[] one = addText("One");
        float cx = stickers.getWidth() / 2f, cy = stickers.getHeight() / 2f;
        // Moving "One" down by 150 lets "Two" be placed at the centre without the two overlapping.
        TestHelpers.drag(stickers, cx, cy, cx, cy + 150);
        float[] two = addText("Two");

        // "One" left edit when "Two" came: a tap on its delete handle makes it current, a second deletes it.
        float x = cx - one[0] + 2, y = cy + 150 - one[1] + 2;
        // The +2 keeps the tap inside the handle at the corner rather than on its edge.
        TestHelpers.tap(stickers, x, y);
        assertEquals(2, stickers.getChildCount());
        TestHelpers.tap(stickers, x, y);
        assertEquals(1, stickers.getChildCount());

        // Dragging the handle of "Two" turns it a quarter and doubles it, which moves its delete handle.
        TestHelpers.tap(stickers, cx, cy);
        // After the tap at the centre makes "Two" current, this drag moves its corner handle from
        // (w, h) to (-2h, 2w) around the centre. That is a quarter turn clockwise on screen with
        // double the size. With half sizes 40 and 10, the handle goes from (cx+40, cy+10) to
        // (cx-20, cy+80).
        TestHelpers.drag(stickers, cx + two[0], cy + two[1], cx - 2 * two[1], cy + 2 * two[0]);
        // The same turn moves the first corner (-w, -h) to (2h, -2w). In the 40 by 10 example the
        // delete handle is now at (cx+20, cy-80).
        TestHelpers.tap(stickers, cx + 2 * two[1], cy - 2 * two[0]);
        assertEquals(0, stickers.getChildCount());
    }
}
