/*
 * Shows a dialog listing the coupons a remote service returns for a set of chosen service entries,
 * and lets the user pick one. newInstance packs the order strings and the selected entries into
 * the arguments. onCreateDialog binds the layout, and setView builds an empty adapter and calls
 * getData, which sends those arguments as JSON and appends the returned entries to the adapter.
 * Tapping a row starts a single-selection action mode and records that position in checkList. The
 * confirm button posts checkList together with the adapter's list on the bus, where the fragment
 * is registered from onCreate until onPause.
 */
package com.elvatec.said.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvatec.said.R;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.DesignerServiceOptionModel;
import com.elvatec.said.model.datamodel.ReservationModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.CallMethod;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.SoapBody;
import com.elvatec.said.state.BusProvider;
import com.elvatec.said.state.event.OnCheckedCouponsEvent;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.Preference;
import com.elvatec.said.util.ToastUtil;
import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SingleSelector;
import com.bignerdranch.android.multiselector.SwappingHolder;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CopounTicketDialog extends DialogFragment {

    /**
     * Argument key for the list of selected service entries; getData reads the list back under the
     * same key.
     */
    public static final String OPTION = "option";
    private CopounTicketAdapter adapter;
    /**
     * Positions the user picked. The row click handler clears it before adding, so it holds at
     * most one position when the confirm button posts it.
     */
    private List<Integer> checkList = new ArrayList<Integer>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration runs once per creation, and the matching unregister is in onPause.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Each string is stored under its own key, and getData reads it back under that key. The list
     * is cast to Serializable, so the caller must pass a serializable List implementation such as
     * ArrayList, or the cast throws ClassCastException.
     */
    public static CopounTicketDialog newInstance(String shopid, String tuaid,
                                                 String apprqsj, String hjje, String zqje, String ysje,
                                                 List<DesignerServiceOptionModel.DataEntity> selectedEntry) {
        CopounTicketDialog copounTicketDialog = new CopounTicketDialog();
        Bundle args = new Bundle();
        args.putString("shopid", shopid);
        args.putString("tuaid", tuaid);
        args.putString("apprqsj", apprqsj);
        args.putString("hjje", hjje);
        args.putString("zqje", zqje);
        args.putString("ysje", ysje);
        args.putSerializable(OPTION, (Serializable) selectedEntry);
        copounTicketDialog.setArguments(args);
        return copounTicketDialog;
    }

    /**
     * ButterKnife.bind must run before setView, because setView uses mRecyclerView, which only the
     * binder assigns. The layout is inflated with a null parent because the AlertDialog hosts the
     * view.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //首先创建基础视图
        final View contentView = LayoutInflater.from(getActivity())
                .inflate(R.layout.copoun_ticket_dialog_fragment, null);
        //绑定控件
        ButterKnife.bind(this, contentView);
        //设置视图数据
        setView();
        //填充到alertDialog中并返回dialog
        return new AlertDialog.Builder(getActivity())
                .setView(contentView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Posts the adapter's own list instance next to the positions, so the
                        // receiver can map each position in checkList to its coupon entry.
                        BusProvider.getInstance().post(new OnCheckedCouponsEvent(checkList, adapter.getList()));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * The adapter starts empty and getData fills it asynchronously, so rows appear only once the
     * response has been parsed.
     */
    private void setView() {
        adapter = new CopounTicketAdapter();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        getData();
    }

    private void clearData() {
        // The count is read before clear(), because getItemCount returns 0 once the list is empty.
        int size = adapter.getItemCount();
        adapter.getList().clear();
        adapter.notifyItemMoved(0, size);
    }

    private boolean hasMore() {
        // True while fewer entries are loaded than totalCount. For example, 5 loaded against a
        // totalCount of 12 gives true.
        return adapter.getList().size() < totalCount;
    }

    private int totalCount = 0;

    /**
     * Package-private so that the generated ViewBinder can assign it directly.
     */
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;


    /**
     * Builds params as {"app": {...}, "appserv": [...]}, where each appserv object copies one
     * selected entry's sbid, sbcode, sgcode and price plus the order-level zqje and ysje. For
     * example, two selected entries give two appserv objects with identical zqje and ysje. The
     * JSON text goes into a CallMethod, which sits inside a SoapBody inside the RequestEnvelope,
     * and the request is then sent.
     */
    public void getData() {
        RequestEnvelope requestEnvelope = new RequestEnvelope();
        try {
            String shopid = getArguments().getString("shopid");
            String tuaid = getArguments().getString("tuaid");
            String apprqsj = getArguments().getString("apprqsj");
            String hjje = getArguments().getString("hjje");
            String zqje = getArguments().getString("zqje");
            String ysje = getArguments().getString("ysje");
            // The unchecked cast relies on newInstance having stored a List of DataEntity under
            // OPTION.
            List<DesignerServiceOptionModel.DataEntity> serviceOptions = (List<DesignerServiceOptionModel.DataEntity>) getArguments().getSerializable(OPTION);

            JSONObject params = new JSONObject();
            JSONObject app = new JSONObject();
            app.put("shopid", shopid);
            // The user id comes from Preference, not from the arguments.
            app.put("uaid", Preference.getUaid());
            app.put("tuaid", tuaid);
            app.put("apprqsj", apprqsj);
            app.put("hjje", hjje);
            app.put("zqje", zqje);
            app.put("ysje", ysje);
            // accumulate on a key not yet present behaves like put, so "app" holds a single object
            // rather than an array.
            params.accumulate("app", app);

            JSONArray appserv = new JSONArray();
            // The selected list must be non-null; a null list makes size() throw here.
            int size = serviceOptions.size();
            for (int i = 0; i < size; i++) {
                JSONObject service = new JSONObject();
                service.put("sbid", serviceOptions.get(i).getSbid());
                service.put("sbcode", serviceOptions.get(i).getSbcode());
                service.put("sgcode", serviceOptions.get(i).getSgcode());
                service.put("price", serviceOptions.get(i).getPrice());
                service.put("zqje", zqje);
                service.put("ysje", ysje);
                appserv.put(service);
            }
            params.accumulate("appserv", appserv);

            String paramsStr = params.toString();
            Logger.json(paramsStr);

            CallMethod callMethod = new CallMethod();
            // The type string selects the remote call, and the same string serves as the log tag
            // for its reply.
            callMethod.setType("1.17.1");
            callMethod.setInpara(paramsStr);
            SoapBody soapBody = new SoapBody();
            soapBody.setCallMethod(callMethod);

            requestEnvelope.setBody(soapBody);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // Only statuses up to 300 reach parsing; a higher status leaves the dialog as it
                // is.
                if (response.getStatus() <= 300) {
                    //成功，做解析
                    if (simpleResponse.getResponseReturn() != null) {
                        Log.i("1.17.1=", simpleResponse.getResponseReturn());

                        // A reply that does not parse to a model leaves the dialog open and empty.
                        ReservationModel reservationModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), ReservationModel.class);
                        if (reservationModel != null) {
                            // Retcode "00" is treated as success. Any other code closes the dialog
                            // and shows the server's retmsg.
                            if ("00".equals(reservationModel.getRetcode())) {

                                //请求成功
                                if (reservationModel.data.size() > 0) {
                                    adapter.getList().addAll(reservationModel.data);
                                    // The start index is the new count minus the number added. For
                                    // example, 3 existing plus 4 returned gives a count of 7, so
                                    // the insert starts at 3 with a length of 4.
                                    adapter.notifyItemRangeInserted(adapter.getItemCount() - reservationModel.data.size(), reservationModel.data.size());
                                } else {
                                    ToastUtil.showMidShort(getActivity(), "没有可用券");
                                    // An empty result set shows a toast and closes the dialog.
                                    dismiss();
                                }
                            } else {
                                //失败提示信息
                                dismiss();
                                ToastUtil.showMidShort(getActivity(), reservationModel.getRetmsg());
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }


    //适配器
    class CopounTicketAdapter extends RecyclerView.Adapter<CopounTicketAdapter.ViewHolder> {

        /**
         * Backing list for the rows. getList hands out this same instance, so the dialog appends
         * to it and posts it directly.
         */
        List<ReservationModel.DataEntity> mList = new ArrayList<>();


        public List<ReservationModel.DataEntity> getList() {
            return mList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_copoun_ticket, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            Log.i("onBindViewHolder", "" + mList.get(position).znname);
            holder.tv_service_name.setText(mList.get(position).znname);
            // The label depends on ctype and mlevel: "01" means discount, "02" with mlevel above 0
            // means spend-threshold reduction, and "02" with mlevel 0 means cash. Any other
            // combination leaves the label as it was, so a recycled holder keeps its previous
            // text.
            if ("01".equals(mList.get(position).ctype)) {
                holder.tv_name_type.setText("折扣券");
            } else if ("02".equals(mList.get(position).ctype) && mList.get(position).mlevel > 0) {
                holder.tv_name_type.setText("满减券");
            } else if ("02".equals(mList.get(position).ctype) && mList.get(position).mlevel == 0) {
                holder.tv_name_type.setText("现金券");
            }
            bindChecked(holder, position);

        }

        @Override
        public int getItemCount() {
            return mList.size();
        }


        /**
         * The click listener captures the position from bind time. A tap opens the support action
         * mode with mSingleAction, marks the row in mSingleSelector, and replaces checkList with
         * that position. For example, tapping row 2 and then row 4 leaves checkList as [4].
         */
        private void bindChecked(ViewHolder holder, final int position) {
            holder.tv_service_name.setText(mList.get(position).znname);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host activity must be an AppCompatActivity, or this cast throws
                    // ClassCastException.
                    AppCompatActivity activity = (AppCompatActivity) getActivity();
                    activity.startSupportActionMode(mSingleAction);
                    // The adapter does not override getItemId, so this passes RecyclerView.NO_ID,
                    // and the selector tracks the row by position.
                    mSingleSelector.setSelected(position, getItemId(position), true);
                    checkList.clear();
                    checkList.add(position);
                }
            });
        }


        //    如果用不上ViewType，就不要写getItemViewType方法
        public class ViewHolder extends SwappingHolder {
            private final TextView tv_service_name;
            private final TextView tv_name_type;

            public ViewHolder(View itemView) {
                // Passing the shared selector lets the holder's appearance follow that row's
                // selected state in mSingleSelector.
                super(itemView, mSingleSelector);
                tv_service_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_name_type = (TextView) itemView.findViewById(R.id.tv_name_type);
            }
        }
    }

    /*
    * 当checkbox选择单选时使用
    * */
    private MultiSelector mSingleSelector = new SingleSelector();
    /**
     * Field initializers run in declaration order, so mSingleSelector already exists when this
     * callback is built around it. Returning false means no action-mode menu item is handled here.
     */
    private ActionMode.Callback mSingleAction = new ModalMultiSelectorCallback(mSingleSelector) {
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }
    };


}
