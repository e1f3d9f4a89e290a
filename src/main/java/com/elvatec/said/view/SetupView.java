/*
 * Builds the content view for an exit confirmation prompt with cancel and confirm buttons from the
 * fragment_setup_dialog layout, and passes each button click to its own OnConfirmListener. It is
 * built the same way as ServiceView, without the phone line.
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
public class SetupView implements View.OnClickListener {
    private View mView;
    private Context mContext;
    private ArrayList<String> mList = new ArrayList<String>();

    private OnConfirmListener listener;
    private Button negativeButton, positiveButton;
    private TextView title_back;


    public SetupView(Context mContext, OnConfirmListener listener) {
        super();
        initView(mContext, listener);
    }

    public static SetupView getInstance(Context mContext, OnConfirmListener listener) {
        return new SetupView(mContext, listener);
    }

    /**
     * Stores the listener before wiring the buttons; a null listener is accepted here but makes
     * either click throw a NullPointerException.
     */
    public void initView(Context mContext, OnConfirmListener listener) {
        this.listener = listener;
        this.mContext = mContext;
        mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_setup_dialog, null);
        findViewById();
        setListener();
    }

    public void findViewById() {
        title_back = (TextView) mView.findViewById(R.id.title_back);
        // The title text is set in code and overrides whatever the layout gives title_back.
        title_back.setText("是否确定退出");
        negativeButton = (Button) mView.findViewById(R.id.negativeButton);
        positiveButton = (Button) mView.findViewById(R.id.positiveButton);

    }

    private void setListener() {
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }

    /**
     * Returns the same inflated view on every call; it has no parent until the caller adds it
     * somewhere.
     */
    public View getView() {
        return mView;
    }


    @Override
    public void onClick(View v) {
        // The negative button maps to onCancelBack and the positive button to onSureBack; any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.negativeButton:
                listener.onCancelBack();
                break;
            case R.id.positiveButton:
                listener.onSureBack();
                break;
        }
    }

    /**
     * This is a separate type from ServiceView.OnConfirmListener despite the same name, so an
     * implementation of one is not accepted by the other.
     */
    public interface OnConfirmListener {
        public void onCancelBack();

        public void onSureBack();
    }
}
