/*
 * Lists the designers of one store, taken from the model passed in the "desilist" intent extra.
 * onCreate reads that extra, binds the views, then sets up the toolbar and the RecyclerView, whose
 * private Adapter reads the designer list straight from the model. Each row shows photo, name,
 * rating, title, price and shop, and opens DesignerDetailActivity with the designer's uaid. The
 * appointment button first checks the login state and otherwise sends the user to LoginActivity.
 */
package com.elvatec.said.activity.store;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvatec.said.BuildConfig;
import com.elvatec.said.R;
import com.elvatec.said.activity.base.BaseActivity;
import com.elvatec.said.activity.designer.DesignerDetailActivity;
import com.elvatec.said.activity.user.LoginActivity;
import com.elvatec.said.model.datamodel.StoreDetailModel;
import com.elvatec.said.util.Preference;
import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.util.List;

public class SeeOurDesignersActivity extends BaseActivity {
    /**
     * Created once in setupRecyclerView and holds the list taken from storeDetail.
     */
    private Adapter adapter;
    /**
     * Set from the intent in onCreate; it must be present and carry data, because
     * setupRecyclerView dereferences it without a null check.
     */
    private StoreDetailModel storeDetail;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the views are built because setupRecyclerView, called below, needs it.
        storeDetail = (StoreDetailModel) getIntent().getSerializableExtra("desilist");
        setContentView(R.layout.see_our_designers_activity);
        // Binding must come before the two setup calls, which use mToolbar and mRecyclerView.
        ButterKnife.bind(this);
        setupToolbar();
        setupRecyclerView();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("查看本店设计师");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
    /**
     * Uses a vertical list; setHasFixedSize tells RecyclerView that changes to the items do not
     * alter its own size, so it can skip relaying out itself.
     */
    private void setupRecyclerView() {

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new Adapter(storeDetail.getData().getDesilist());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

    }
    /**
     * Adapter over the store's designer list, kept by reference, so the row count is whatever that
     * list holds when getItemCount is asked.
     */
    private class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder>{
        private final List<StoreDetailModel.DataEntity.DesilistEntity> mlist;

        public Adapter(List<StoreDetailModel.DataEntity.DesilistEntity> desilist) {
            mlist = desilist;
        }

        @Override
        public Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_see_our_designers, parent, false));
        }

        @Override
        public void onBindViewHolder(Adapter.ViewHolder viewholder, final int position) {
            // Photo URL is the host from BuildConfig, fixed port 8081 and the upload path,
            // followed by photopath1 as given.
            viewholder.sdv_designer.setImageURI
                    (Uri.parse("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + mlist.get(position).getPhotopath1()));
            viewholder.tv_designer_name.setText(mlist.get(position).getNickname());
            // The rate is divided by 20 for the rating bar: a rate of 90 shows 4.5 stars and 100
            // shows 5.
            viewholder.rab_rating.setRating((float) (mlist.get(position).getRate() / 20.0));
            viewholder.tv_professional_title.setText(mlist.get(position).getPostlevelname());
            // The price is built from its text form and rounded half-up to two places, so 12.345
            // shows as "12.35元" and 8 as "8.00元".
            BigDecimal price = new BigDecimal(String.valueOf(mlist.get(position).getXjcprice())).setScale(2, BigDecimal.ROUND_HALF_UP);
            viewholder.tv_price.setText(String.format("%s元", price));
            viewholder.tv_store_location.setText(mlist.get(position).getShopname());
            // Both listeners use the position captured when the row was bound. Logged-in users go
            // to the designer's detail page. Everyone else goes to LoginActivity with
            // FLAG_ACTIVITY_CLEAR_TOP, which closes any activities above an existing LoginActivity
            // in the task.
            viewholder.btn_make_an_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Preference.isLogin()){
                        Intent intent = new Intent(SeeOurDesignersActivity.this, DesignerDetailActivity.class);
                        intent.putExtra("designeId",
                                mlist.get(position).getUaid());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SeeOurDesignersActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            });
            // Tapping the row itself opens the detail page without the login check the button
            // makes.
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {

                                                       @Override
                                                       public void onClick(View view) {
                                                           Intent intent = new Intent(SeeOurDesignersActivity.this, DesignerDetailActivity.class);
                                                           intent.putExtra("designeId", mlist.get(position).getUaid());
                                                           startActivity(intent);
                                                       }
                                                   });
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        /**
         * Looks up the seven row views once per inflated row so onBindViewHolder can reuse them.
         */
        public class ViewHolder extends RecyclerView.ViewHolder  {

            private final SimpleDraweeView sdv_designer;
            private final TextView tv_designer_name;
            private final TextView tv_professional_title;
            private final TextView tv_store_location;
            private final RatingBar rab_rating;
            private final TextView tv_price;
            private final Button btn_make_an_appointment;

            public ViewHolder(View itemView) {
                super(itemView);

                sdv_designer = (SimpleDraweeView) itemView.findViewById(R.id.sdv_designer);
                tv_designer_name = (TextView) itemView.findViewById(R.id.tv_designer_name);
                tv_professional_title = (TextView) itemView.findViewById(R.id.tv_professional_title);
                tv_store_location = (TextView) itemView.findViewById(R.id.tv_store_location);
                rab_rating = (RatingBar) itemView.findViewById(R.id.rab_rating);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                btn_make_an_appointment =(Button)itemView.findViewById(R.id.btn_make_an_appointment);
            }
        }
    }
}
