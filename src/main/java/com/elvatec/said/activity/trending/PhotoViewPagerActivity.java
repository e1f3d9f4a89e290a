package com.elvatec.said.activity.trending;

import com.elvatec.said.activity.base.BaseActivity;

/**
 * Photo detail screen named by IntentUtil.createIntentPhotoDetail, which nothing calls.
 */
public class PhotoViewPagerActivity extends BaseActivity {
}
