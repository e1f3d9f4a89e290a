/*
 * Shows two text entries, each opening its own activity when tapped. The views and their click
 * handlers are attached by the view binder in onCreateView and released in onDestroyView.
 * getLayoutParams supplies layout parameters with top and bottom margins taken from the
 * tintManager configuration.
 */
package com.elvatec.said.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvatec.said.R;
import com.elvatec.said.activity.trending.BeautyShowActivity;
import com.elvatec.said.activity.trending.WorksGalleryActivity;
import com.elvatec.said.fragment.base.BaseFragment;

public class TrendingFragment extends BaseFragment {
    @Bind(R.id.tv_works_gallery)
    TextView tv_works_gallery;
    @Bind(R.id.tv_beautiful_show)
    TextView tv_beautiful_show;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trending_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
    }

    @OnClick(R.id.tv_works_gallery)
    void worksGallery() {
        Intent intent = new Intent(getActivity(), WorksGalleryActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_beautiful_show)
    void beautifulShow() {
        Intent intent = new Intent(getActivity(), BeautyShowActivity.class);
        startActivity(intent);
    }

    private void setupToolbar() {
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width fills the parent and height wraps the content. The top and bottom margins equal
        // the insets reported by tintManager's configuration, and the side margins are zero.
        lp.setMargins(0, tintManager.getConfig().getPixelInsetTop(false), 0, tintManager.getConfig().getPixelInsetBottom());
        return lp;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets both view fields back to null once the view is gone.
        ButterKnife.unbind(this);
    }
}
