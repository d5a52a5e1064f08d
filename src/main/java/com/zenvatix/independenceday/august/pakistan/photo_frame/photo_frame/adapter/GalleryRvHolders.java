/*
 * Holds the image view and delete checkbox of one gallery item. They are looked up once from the
 * inflated item layout, so binding does not search the view tree again.
 */
package com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.R;

/**
 * Gallery item holder
 */
public class GalleryRvHolders extends RecyclerView.ViewHolder {

    public ImageView ivGallery;
    public AppCompatCheckBox acCheckBoxDelete;

    public GalleryRvHolders(View itemView) {
        super(itemView);
        ivGallery = (ImageView) itemView.findViewById(R.id.ivGallery);
        acCheckBoxDelete = (AppCompatCheckBox) itemView.findViewById(R.id.acCheckBoxDelete);
    }

}
