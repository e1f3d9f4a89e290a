/*
 * Backs a grid view with a list of relative image paths. The list is held by reference, not
 * copied, so changes to it show after notifyDataSetChanged.
 */
package com.elvatec.said.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.elvatec.said.network.HairStylistService;
import com.elvatec.said.util.LocalDisplay;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The grid of evaluation pictures: one square image per photo path, loaded from the image server.
 */
public class GridViewAdapter extends BaseAdapter {

    private final List<String> paths;

    public GridViewAdapter(List<String> paths) {
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public String getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is already a SimpleDraweeView with layout params, so only a new one
        // needs its full column width and 80 dp height set.
        SimpleDraweeView imageView = (SimpleDraweeView) convertView;
        if (imageView == null) {
            imageView = new SimpleDraweeView(parent.getContext());
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(80)));
        }
        // The absolute URL is the IMGROOT prefix followed by the stored relative path.
        imageView.setImageURI(Uri.parse(HairStylistService.IMGROOT + getItem(position)));
        return imageView;
    }
}
