package com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chiralcode.colorpicker.ColorChangeListener;
import com.chiralcode.colorpicker.ColorPicker;
import com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.DirType;
import com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.R;
import com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.listeners.TextDoneListener;
import com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.utils.FileUtils;
import com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.utils.Utils;

import java.io.IOException;

/**
 * Dialog to let user to write text on image.
 */
public class TextDialog extends Dialog implements View.OnClickListener, ColorChangeListener, TextWatcher {
    /**
     * The disabled tab button marks the open tab; each tab click re-enables all buttons and then
     * disables one.
     */
    ImageView ivText,      //Button/Text editor tab
            ivFont,       //Button/Font editor tab
            ivColor,      //Button/Color editor tab
            ivCross,      //Button/Close dialog
            ivTick;       //Button/Done with text editor
    EditText etText;
    ColorPicker colorPicker;           //Lets user select text color
    TextDoneListener mTextDoneListener;
    HorizontalScrollView svFonts;
    TextView tvPreview;         //Preview of text
    /**
     * Only seeds the picker; later picks go straight to tvPreview and are not stored here.
     */
    int color;
    private Context mContext;
    LinearLayout llFonts;

    /**
     * @param context Activity context
     */
    public TextDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background, so only the layout itself is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_view_text);
        // Touches outside the dialog do not dismiss it, so a stray tap cannot discard the text.
        setCanceledOnTouchOutside(false);

        // Views must be found before loadFonts runs, because it adds rows to llFonts.
        llFonts = (LinearLayout) findViewById(R.id.llFonts);
        svFonts = (HorizontalScrollView) findViewById(R.id.svFonts);
        tvPreview = (TextView) findViewById(R.id.tvPreview);
        ivColor = (ImageView) findViewById(R.id.ivColor);
        ivText = (ImageView) findViewById(R.id.ivText);
        ivFont = (ImageView) findViewById(R.id.ivFont);
        ivTick = (ImageView) findViewById(R.id.ivTick);
        ivCross = (ImageView) findViewById(R.id.ivCross);
        colorPicker = (ColorPicker) findViewById(R.id.colorPicker);
        etText = (EditText) findViewById(R.id.etText);

        //Initially all options are gone. Text is visible
        svFonts.setVisibility(View.GONE);
        colorPicker.setVisibility(View.GONE);

        //Setting default color to Black
        color = Color.BLACK;
        colorPicker.setColor(color);

        //Default clicked on text button
        ivText.setEnabled(false);

        //Set Interface or Listener to Colorpicker to retrieve changes color
        colorPicker.setColorChangeListener(this);

        //Sets all fonts from assets folder to layout
        loadFonts();

        ivColor.setOnClickListener(this);
        ivText.setOnClickListener(this);
        ivFont.setOnClickListener(this);
        ivCross.setOnClickListener(this);
        ivTick.setOnClickListener(this);
        etText.addTextChangedListener(this);
    }

    /**
     * Set text editor listener
     *
     * @param textDoneListener callback
     * @return this
     */
    public TextDialog setTextDoneListener(TextDoneListener textDoneListener) {
        mTextDoneListener = textDoneListener;
        return this;
    }

    /**
     * Convert preview to bitmap and save it locally
     *
     * @return local path of saved bitmap
     */
    private String generateBitmap() {
        Bitmap b;
        try {
            // Size is tvPreview's current layout size; a zero width or height makes createBitmap
            // throw.
            b = Bitmap.createBitmap(tvPreview.getWidth(), tvPreview.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // RGB_565 uses 2 bytes per pixel instead of 4 (600x200: 240000 bytes instead of
            // 480000) but has no alpha, so transparent parts come out opaque.
            b = Bitmap.createBitmap(tvPreview.getWidth(), tvPreview.getHeight(), Bitmap.Config.RGB_565);
        }
        Canvas canvas = new Canvas(b);
        tvPreview.draw(canvas);
        return FileUtils.saveBitmapToLocal(DirType.TEXT, b, mContext);
    }

    /**
     * Show all fonts in assets/fonts to user
     */
    public void loadFonts() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        try {
            // Each file in assets/fonts becomes one clickable row whose tag holds its Typeface.
            for (String name : mContext.getAssets().list("fonts")) {
                Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + name);
                Log.e("Font", name);
                View view = inflater.inflate(R.layout.item_font, null);
                view.setTag(tf);
                TextView tvFont = (TextView) view.findViewById(R.id.tvFont);
                tvFont.setTypeface(tf);
                view.setOnClickListener(fontClickListener);
                llFonts.addView(view);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Listen to all buttons including text, font and color buttons
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //Enable Colorpicker and Disable TextEditor, FontEditor
            case R.id.ivColor:
                hideAll();
                enableButtons();
                colorPicker.setVisibility(View.VISIBLE);
                ivColor.setEnabled(false);
                // The cast needs the constructor's context to be an Activity, or it throws
                // ClassCastException.
                Utils.hideSoftKeyboard((Activity) mContext);
                break;

            //Close dialog
            case R.id.ivCross:
                dismiss();
                break;

            //Enable FontEditor and Disable TextEditor, ColorPicker
            case R.id.ivFont:
                hideAll();
                enableButtons();
                svFonts.setVisibility(View.VISIBLE);
                ivFont.setEnabled(false);
                Utils.hideSoftKeyboard((Activity) mContext);
                break;

            //Enable TextEditor and Disable FontEditor, ColorPicker
            case R.id.ivText:
                hideAll();
                enableButtons();
                etText.setVisibility(View.VISIBLE);
                ivText.setEnabled(false);
                break;

            //Save text as image and notify listener
            case R.id.ivTick:
                // tvPreview mirrors etText through onTextChanged; trimming rejects input that is
                // only whitespace.
                String text = tvPreview.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(mContext, "Please enter text!", Toast.LENGTH_LONG).show();
                } else {
                    dismiss();
                    // With no listener set, no bitmap is generated or saved.
                    if (mTextDoneListener != null)
                        mTextDoneListener.onTextDone(generateBitmap());
                }
                break;
        }
    }

    /**
     * View.OnClickListener for changing font tv
     */
    View.OnClickListener fontClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Typeface set on the row in loadFonts.
            Typeface tf = (Typeface) v.getTag();
            tvPreview.setTypeface(tf);
        }
    };

    @Override
    public void onChangeColor(int color) {
        // Only the preview changes colour; the color field keeps its initial value.
        tvPreview.setTextColor(color);
    }

    public void enableButtons() {
        ivText.setEnabled(true);
        ivColor.setEnabled(true);
        ivFont.setEnabled(true);
    }

    /**
     * Called before each tab change so that only one editor panel is visible.
     */
    public void hideAll() {
        etText.setVisibility(View.GONE);
        colorPicker.setVisibility(View.GONE);
        svFonts.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Called on every edit, deletions included, so the preview always matches the input.
        tvPreview.setText(s);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
