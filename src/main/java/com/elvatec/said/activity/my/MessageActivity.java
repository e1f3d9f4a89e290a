/*
 * Shows the messages for the stored uaid as a paged list loaded from the server, and lets each
 * unread message be marked read. A pull-down, or the refresh posted automatically at start, resets
 * the page to 0, empties the adapter and requests page 0. Scrolling to the last fully visible row
 * requests the next page. The scroll listener, loadData and its callbacks share mPage and
 * mPending: mPending blocks further page requests and marks the only answer still accepted, and
 * mPage steps back after a failure or an empty or non-"00" reply so that page is asked for again.
 * Rows live in the adapter's list, which the activity edits directly and then notifies.
 */
package com.elvatec.said.activity.my;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvatec.said.R;
import com.elvatec.said.adapter.SpacesItemDecoration;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.MessageListModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.LocalDisplay;
import com.elvatec.said.util.Preference;
import com.elvatec.said.util.SystemServiceUtil;
import com.elvatec.said.util.ToastUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MessageActivity extends AppCompatActivity {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Owns the row list, which the activity changes through getValues before sending the matching
     * notify call.
     */
    private MessageAdapter adapter;
    private boolean isRead;
    private int mPage = 0; //当前页的编号
    /** The list request still out: only its answer is taken, and no page is asked meanwhile. */
    private Callback<SimpleResponse> mPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_layout_activity);
        // Binding must come before the setup calls, which all use the bound views.
        ButterKnife.bind(this);
        setupToolbar();
        // The refresh it posts runs 100 ms later, after setupRecyclerView has created the adapter
        // that clearData empties.
        setupPullToRefresh();
        setupRecyclerView();
    }


    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle("我的消息");
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new MessageAdapter();
        // Tells RecyclerView that adapter changes do not alter its own size, so inserts and
        // removals skip a relayout of the parent.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        // Spacing between rows is 10 dp, converted to pixels for this screen.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(LocalDisplay.dp2px(10)));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        //添加RecyclerView的滚动监听器
        mRecyclerView.addOnScrollListener(getOnScrollListener(layoutManager));
    }

    private void setupPullToRefresh() {
        final MaterialHeader header = new MaterialHeader(this);
        int colors[] = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(15));
        header.setPtrFrameLayout(mPtrFrameLayout);
        // Keeps the header in its loading state for at least 1000 ms, even when the answer arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setHeaderView(header);
        // Registering the header as a UI handler lets it animate with the pull and refresh states.
        mPtrFrameLayout.addPtrUIHandler(header);
        // Starts the first load without a pull, 100 ms after setup. The null check covers a screen
        // already destroyed, because unbinding nulls the field.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPtrFrameLayout != null) mPtrFrameLayout.autoRefresh(false);
            }
        }, 100);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is at its top and cannot scroll
                // further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The order matters: the page is reset before loadData reads it, and old rows are
                // removed before page 0's rows are appended at index 0.
                mPage = 0;
                clearData();
                loadData();
            }
        });
    }

    /**
     * 下拉刷新清空数据
     */
    public void clearData() {
        if (adapter != null) {
            // The count is read before clearing because the removal notice needs it. With 12 rows,
            // positions 0 to 11 are reported removed.
            int length = adapter.getValues().size();
            adapter.getValues().clear();
            adapter.notifyItemRangeRemoved(0, length);
        }
    }

    /**
     * RecyclerView的滚动监听器
     */
    private RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager layoutManager) {
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //表示在界面上完全可见的最后一个item的position，如果没有item可见，则返回 RecyclerView.NO_POSITION
                boolean isBottom = mRecyclerView.getAdapter().getItemCount() > 0 && layoutManager.findLastCompletelyVisibleItemPosition() >= mRecyclerView.getAdapter().getItemCount() - 1;
                // No page is requested while a refresh or another page request is running.
                // Otherwise a scroll event that meets the bottom test increments mPage and sends
                // a request.
                if (!mPtrFrameLayout.isRefreshing() && mPending == null && isBottom) {
                    // onScrolled fires many times per gesture, and the mPending set in loadData
                    // keeps this from raising mPage more than once per request.
                    mPage++;
                    loadData();
                }
            }
        };
        return onScrollListener;
    }

    private void loadData() {
        // Without a network a toast is shown, the refresh ends and the page is asked for again on
        // the next scroll.
        if (!SystemServiceUtil.checkNetworkStatus(this)) {
            ToastUtil.showMidLong(this, "请检查网络连接");
            // The lower bound keeps page 0 at 0. A failed page 3 goes back to 2, so the next
            // bottom scroll asks for page 3 again.
            if (mPage > 0) mPage--;
            mPtrFrameLayout.refreshComplete();
        } else {
            RequestBodyParams bodyParams = new RequestBodyParams();
            RequestParams params = new RequestParams();
            // The request carries the stored uaid and the page number as a string.
            params.addParameters("uaid", Preference.getUaid());
            params.addParameters("_curpage", mPage + "");
            RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.26", params);
            // mPending is assigned as the request is sent so the callback can compare itself
            // against it. A refresh started while a page is still out replaces it, and the older
            // callback then finds it no longer matches.
            APIProvider.getApi().getServices(requestEnvelope, mPending = new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    // An answer to a request made before the last one, or after the screen is
                    // gone, is dropped. Any other answer ends the refresh.
                    if (this != mPending) return;
                    mPending = null;
                    // The screen may already be destroyed, since onDestroy unbinds and nulls this
                    // field.
                    if (mPtrFrameLayout == null) return;
                    mPtrFrameLayout.refreshComplete();
                    // Only a status of 300 or below with a non-empty body is parsed. Any other
                    // answer leaves the list and mPage as they are.
                    if (response.getStatus() <= 300 && !TextUtils.isEmpty(simpleResponse.getResponseReturn())) {
                        MessageListModel messageListModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), MessageListModel.class);
                        if (messageListModel != null) {
                            setResult(messageListModel);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // The refresh ends, and the page is asked for again on the next scroll.
                    if (this != mPending) return;
                    mPending = null;
                    if (mPage > 0) mPage--;
                    if (mPtrFrameLayout != null) mPtrFrameLayout.refreshComplete();
                }
            });
        }
    }

    /**
     * 成功获取数据，给服务设置数据
     */
    private void setResult(MessageListModel messageListModel) {
        // Rows are added only for retcode "00" with at least one entry. Any other reply adds none,
        // and the page is asked for again on the next scroll.
        if ("00".equals(messageListModel.getRetcode()) && messageListModel.getData().size() > 0) {
            // New rows are appended after the current ones. With 20 rows shown and 10 received,
            // positions 20 to 29 are reported inserted.
            int start = adapter.getItemCount();
            adapter.getValues().addAll(messageListModel.getData());
            adapter.notifyItemRangeInserted(start, messageListModel.getData().size());
        } else if (mPage > 0) {
            mPage--;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up in the action bar acts like the back key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound views, which the delayed refresh and the network callbacks
        // check before use.
        ButterKnife.unbind(this);
    }

    /**
     * Adapter over one list of message entries. Each row shows the time, title and content, plus a
     * confirm button only when the entry's isread value is not "Y".
     */
    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
        private List<MessageListModel.MessageEntity> mList;
        public MessageAdapter() {
            mList = new ArrayList<>();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with the parent for its layout params but not attached, because
            // RecyclerView attaches it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_messager_notice_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.tv_time.setText(mList.get(position).getRqsj());
            holder.tv_notice_name.setText(mList.get(position).getTitle());
            holder.tv_notice_content.setText(mList.get(position).getContent());
            // Both branches set the button's visibility because holders are reused. A holder bound
            // first as unread and later as read would otherwise keep a visible button.
            if ("Y".equals(mList.get(position).getIsread())) {
                isRead = false;
                holder.btn_confirm.setVisibility(View.GONE);
            } else {
                isRead = true;
                holder.btn_confirm.setText("轻触确认为已读");
                holder.btn_confirm.setVisibility(View.VISIBLE);
                // The listener captures the position from this bind, and a tap sends that entry's
                // msgid to the server.
                holder.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!SystemServiceUtil.checkNetworkStatus(MessageActivity.this)) {
                            ToastUtil.showMidLong(MessageActivity.this, "请检查网络连接");
                        } else {
                            RequestBodyParams bodyParams = new RequestBodyParams();
                            RequestParams params = new RequestParams();
                            params.addParameters("msgid", mList.get(position).getMsgid());
                            RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.26.2", params);
                            APIProvider.getApi().getServices(requestEnvelope, new retrofit.Callback<SimpleResponse>() {
                                @Override
                                public void success(SimpleResponse simpleResponse, Response response) {
                                    if (response.getStatus() <= 300 && simpleResponse.getResponseReturn() != null) {
                                        MessageListModel model = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), MessageListModel.class);
                                        // Whatever the result, the outcome is only shown as a
                                        // toast: the server's retmsg if present, otherwise a fixed
                                        // text. A body that does not parse shows nothing.
                                        if (model == null) return;
                                        if ("00".equals(model.getRetcode())) {
                                            ToastUtil.showMidLong(MessageActivity.this, TextUtils.isEmpty(model.getRetmsg()) ? "已读成功" : model.getRetmsg());
                                        } else {
                                            ToastUtil.showMidLong(MessageActivity.this, TextUtils.isEmpty(model.getRetmsg()) ? "读取失败" : model.getRetmsg());
                                        }
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                }
                            });
                        }
                    }
                });
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Returns the live list rather than a copy, so callers that change it must send the
         * matching notify call themselves.
         */
        public List<MessageListModel.MessageEntity> getValues() {
            return mList;
        }

        /**
         * Looks up each row view once, when the holder is created, so binding only sets values.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView tv_time;
            public final TextView tv_totEarn;
            public final TextView tv_notice_name;
            public final TextView tv_notice_content;
            private final Button btn_confirm;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                tv_totEarn = (TextView) itemView.findViewById(R.id.tv_totEarn);
                tv_notice_name = (TextView) itemView.findViewById(R.id.tv_notice_name);
                tv_notice_content = (TextView) itemView.findViewById(R.id.tv_notice_content);
                btn_confirm = (Button) itemView.findViewById(R.id.btn_confirm);
            }

        }
    }
}
