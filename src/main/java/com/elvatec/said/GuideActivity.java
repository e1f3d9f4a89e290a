package com.elvatec.said;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvatec.said.activity.base.BaseActivity;

/**
 * The guide: shown on the first launch only, then goes on to the start screen.
 */
public class GuideActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        fullScreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity);
        findViewById(R.id.btn_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, StartActivity.class));
                finish();
            }
        });
    }
}
