/*
 * Looks up every view of the home list's header row once, in the constructor, and exposes them as
 * final public fields, so binding code can fill them without further findViewById calls. The
 * fields come in parallel groups for the first, second and third ranked entries.
 */
package com.elvatec.said.fragment.homeviewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatec.said.R;
import com.daimajia.slider.library.SliderLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Header row of the home list (layout item_home_header): the banner slider, the top two stores and
 * the top three designers.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    /**
     * Banner slider at the top of the header.
     */
    public final SliderLayout mSlider;
    /**
     * Picture and name views of the first and second stores; the digit in each name ties an image
     * field to its text field.
     */
    public final SimpleDraweeView sdv_top_1_store;
    public final SimpleDraweeView sdv_top_2_store;
    public final TextView tv_top_1_store;
    public final TextView tv_top_2_store;
    /**
     * Containers for the first, second and third designers; designer_details without a suffix is
     * the first.
     */
    public final RelativeLayout designer_details;
    public final RelativeLayout designer_details_2;
    public final RelativeLayout designer_details_3;
    /**
     * Avatars, names and alis texts are grouped by the digit in their names, which matches the
     * designer container of the same rank.
     */
    public final SimpleDraweeView sdv_avatar_1;
    public final SimpleDraweeView sdv_avatar_2;
    public final SimpleDraweeView sdv_avatar_3;
    public final TextView tv_design_1_name;
    public final TextView tv_design_2_name;
    public final TextView tv_design_3_name;
    public final TextView tv_design_1_alis;
    public final TextView tv_design_2_alis;
    public final TextView tv_design_3_alis;

    /**
     * Each cast assumes the layout's view type. A different view type under one of these ids
     * throws ClassCastException when the holder is built, and a missing id leaves that field null.
     */
    public HeaderViewHolder(final View header) {
        super(header);
        mSlider = (SliderLayout) header.findViewById(R.id.slider);
        sdv_top_1_store = (SimpleDraweeView) header.findViewById(R.id.sdv_top_1_store);
        sdv_top_2_store = (SimpleDraweeView) header.findViewById(R.id.sdv_top_2_store);
        tv_top_1_store = (TextView) header.findViewById(R.id.tv_top_1_store);
        tv_top_2_store = (TextView) header.findViewById(R.id.tv_top_2_store);
        designer_details = (RelativeLayout) header.findViewById(R.id.designer_details);
        designer_details_2 = (RelativeLayout) header.findViewById(R.id.designer_details_2);
        designer_details_3 = (RelativeLayout) header.findViewById(R.id.designer_details_3);
        sdv_avatar_1 = (SimpleDraweeView) header.findViewById(R.id.sdv_avatar_1);
        sdv_avatar_2 = (SimpleDraweeView) header.findViewById(R.id.sdv_avatar_2);
        sdv_avatar_3 = (SimpleDraweeView) header.findViewById(R.id.sdv_avatar_3);
        tv_design_1_name = (TextView) header.findViewById(R.id.tv_design_1_name);
        tv_design_2_name = (TextView) header.findViewById(R.id.tv_design_2_name);
        tv_design_3_name = (TextView) header.findViewById(R.id.tv_design_3_name);
        tv_design_1_alis = (TextView) header.findViewById(R.id.tv_design_1_alis);
        tv_design_2_alis = (TextView) header.findViewById(R.id.tv_design_2_alis);
        tv_design_3_alis = (TextView) header.findViewById(R.id.tv_design_3_alis);
    }
}
