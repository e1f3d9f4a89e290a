/*
 * Shows one image full screen under a toolbar. Callers build the launch intent with newIntent, and
 * onCreate reads back the same two extras to set the title and load the picture.
 */
package com.elvatec.said.activity.picture;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.elvatec.said.R;
import com.elvatec.said.activity.base.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Full-screen picture. Its image view carries the transition name "picture", which the starting
 * screens use for the shared-element animation.
 */
public class PictureActivity extends BaseActivity {
    private static final String EXTRA_IMAGE_URL = "image_url";
    private static final String EXTRA_TITLE = "title";

    /**
     * Packs the URL and title under the private keys that onCreate reads, so callers never handle
     * the key strings themselves.
     */
    public static Intent newIntent(Context context, String imageUrl, String title) {
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(EXTRA_IMAGE_URL, imageUrl);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_activity);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        // Guarded because getSupportActionBar may return null; the title comes from the title
        // extra.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        }
        ((SimpleDraweeView) findViewById(R.id.sdv_picture)).setImageURI(Uri.parse(getIntent().getStringExtra(EXTRA_IMAGE_URL)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled as Back, so it finishes this screen instead of going to a declared parent
        // activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
