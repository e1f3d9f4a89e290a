/*
 * Builds the content view for a customer-service call prompt: a title, the service phone number
 * and cancel and confirm buttons whose clicks go to an OnConfirmListener. The caller places the
 * view from getView in its own container and decides in the listener what each button does.
 */
package com.elvatec.said.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvatec.said.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ServiceView implements View.OnClickListener {
    private View mView;
    private Context mContext;
    private ArrayList<String> mList = new ArrayList<String>();

    private OnConfirmListener listener;
    private Button negativeButton, positiveButton;
    private TextView title_back, tv_phone;


    public ServiceView(Context mContext, OnConfirmListener listener) {
        super();
        initView(mContext, listener);
    }

    public static ServiceView getInstance(Context mContext, OnConfirmListener listener) {
        return new ServiceView(mContext, listener);
    }

    public void initView(Context mContext, OnConfirmListener listener) {
        this.listener = listener;
        this.mContext = mContext;
        mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_service_dialog, null);
        // findViewById must run before setListener, since setListener uses the button fields it
        // assigns.
        findViewById();
        setListener();
    }

    public void findViewById() {
        title_back = (TextView) mView.findViewById(R.id.title_back);
        title_back.setText("拨打客服电话");
        tv_phone = (TextView) mView.findViewById(R.id.tv_phone);
        // The number text comes from the string resource service_phone, so changing it needs no
        // code change.
        tv_phone.setText(R.string.service_phone);
        negativeButton = (Button) mView.findViewById(R.id.negativeButton);
        positiveButton = (Button) mView.findViewById(R.id.positiveButton);

    }

    private void setListener() {
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }

    public View getView() {
        return mView;
    }


    @Override
    public void onClick(View v) {
        // Only these two buttons are registered with this listener, and each id maps to one
        // callback.
        switch (v.getId()) {
            case R.id.negativeButton:
                listener.onCancelBack();
                break;
            case R.id.positiveButton:
                listener.onSureBack();
                break;
        }
    }

    public interface OnConfirmListener {
        public void onCancelBack();

        public void onSureBack();
    }
}
