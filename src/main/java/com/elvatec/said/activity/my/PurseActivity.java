/*
 * Shows the wallet screen: a toolbar with an up arrow and two text entries whose clicks pass this
 * activity to IntentUtil for the balance and coupon screens. onCreate sets the layout, then binds
 * views and click handlers through the generated binder, then sets up the toolbar; onDestroy
 * unbinds them.
 */
package com.elvatec.said.activity.my;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvatec.said.R;
import com.elvatec.said.util.IntentUtil;

public class PurseActivity extends AppCompatActivity {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_balance)
    TextView tv_balance;
    @Bind(R.id.tv_coupon)
    TextView tv_coupon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purse_layout_activity);
        ButterKnife.bind(this);

        setupToolbar();

    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle("我的钱包");
        }
    }

    /**
     * Only the up arrow is handled here, by going back; other items return the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Package-private rather than private, so the generated binder's click listener can call it.
     */
    @OnClick(R.id.tv_balance)
    void gotoBalance() {
        IntentUtil.createIntentPurseBalance(this);
    }

    @OnClick(R.id.tv_coupon)
    void gotoCoupon() {
        IntentUtil.createIntentPurseCoupon(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
