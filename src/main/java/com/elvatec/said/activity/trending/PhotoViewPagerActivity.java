package com.elvatec.said.activity.trending;

import com.elvatec.said.activity.base.BaseActivity;

/**
 * Photo detail screen named by IntentUtil.createIntentPhotoDetaile, which nothing calls.
 */
public class PhotoViewPagerActivity extends BaseActivity {
}
