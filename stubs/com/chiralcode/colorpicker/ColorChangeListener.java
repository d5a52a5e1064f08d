package com.chiralcode.colorpicker;

/**
 * Stand-in for the colour-picker library (stubs/): told each colour that the user picks.
 */
public interface ColorChangeListener {
    void onChangeColor(int color);
}
