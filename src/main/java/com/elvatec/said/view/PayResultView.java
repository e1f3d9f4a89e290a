/*
 * Builds the payment-result panel from the pay_result layout and hands the inflated view to the
 * caller through getView. Construction inflates the layout, binds fields through ButterKnife,
 * styles the order link and wires the back button, in that order. Both the back button and the
 * tappable order text end by calling OnBackListener.onBack.
 */
package com.elvatec.said.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvatec.said.R;
import com.elvatec.said.util.IntentUtil;

@SuppressLint("InflateParams")
public class PayResultView implements View.OnClickListener {
    private View mView;
    private Context mContext;
    private OnBackListener listener;
    @Bind(R.id.go_order)
    TextView tv_order;
    @Bind(R.id.pay_status)
    TextView pay_status;
    @Bind(R.id.btn_back)
    Button btn_back;

    public PayResultView(Context mContext, OnBackListener listener) {
        super();
        initView(mContext, listener);
    }

    public static PayResultView getInstance(Context mContext, OnBackListener listener) {
        return new PayResultView(mContext, listener);
    }

    public void initView(Context mContext, OnBackListener listener) {
        this.listener = listener;
        this.mContext = mContext;
        mView = LayoutInflater.from(mContext).inflate(R.layout.pay_result, null);
        ButterKnife.bind(this, mView);
        // setupView uses tv_order, so it must run after ButterKnife.bind has filled the field.
        setupView();
        setListener();
    }

    public void setupView() {
        String content = "(可去 我的订单 中查看预约状态)";
        SpannableStringBuilder ss = new SpannableStringBuilder(content);
        // Indices 4 to 8, end exclusive, cover the four characters 我的订单: index 0 is the bracket, 1
        // and 2 the first word and 3 a space.
        ss.setSpan(new ForegroundColorSpan(Color.BLUE), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextSpanClick(tv_order.getContext()), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_order.setText(ss);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
        tv_order.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setListener() {

        btn_back.setOnClickListener(this);

    }

    public View getView() {
        return mView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                listener.onBack();
                break;
        }
    }

    public interface OnBackListener {
        public void onBack();
    }

    private final class TextSpanClick extends ClickableSpan {

        private Context mContext;

        public TextSpanClick(Context context) {
            this.mContext = context;

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Calling super first applies the link colour; only the underline is then switched
            // off.
            ds.setUnderlineText(false);

        }

        /**
         * Opens the order page and then calls onBack; the cast requires the Context given to the
         * constructor to be an Activity, and any other Context throws ClassCastException here.
         */
        @Override
        public void onClick(View v) {
            //  我的订单
            IntentUtil.createIntentOrder((Activity) mContext);  //  跳到订单页面
            listener.onBack();

        }
    }


}
