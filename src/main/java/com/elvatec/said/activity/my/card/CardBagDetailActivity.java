/*
 * Shows one member card passed in through the intent. On create it reads the serialized card
 * entity and renders its csmcode three ways: as a QR image, as a barcode and as plain text. It
 * also fills the balance, the value from getZs and the shop name. Tapping either code image shows
 * an enlarged copy in a centred popup that closes on tap. The consume and shop buttons open other
 * screens carrying the card's ids. Every click handler dereferences cardDeatil, so each assumes
 * the extra was present.
 */
package com.elvatec.said.activity.my.card;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvatec.said.R;
import com.elvatec.said.activity.base.BaseActivity;
import com.elvatec.said.activity.store.StoreDeatilsActivity;
import com.elvatec.said.model.datamodel.CardBagListModel;
import com.elvatec.said.util.LocalDisplay;
import com.elvatec.said.zxing.encode.EncodingHandler;
import com.google.zxing.WriterException;

import java.io.UnsupportedEncodingException;

public class CardBagDetailActivity extends BaseActivity {


    @Bind(R.id.appbar)
    AppBarLayout appbar;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.tv_money)
    TextView tv_money;
    @Bind(R.id.tv_credit)
    TextView tv_credit;
    @Bind(R.id.iv_qr_code)
    ImageView iv_qr_code;
    @Bind(R.id.iv_Barcode)
    ImageView iv_Barcode;
    @Bind(R.id.tv_qr_code)
    TextView tv_qr_code;

    @Bind(R.id.btn_card_consume)
    Button btn_card_consume;
    @Bind(R.id.btn_shop_name)
    Button btn_shop_name;

    /**
     * Set once in onCreate from the "card_detail" extra; it is null if the extra is missing, and
     * setupView then leaves the views unfilled.
     */
    private CardBagListModel.CardbagEntity cardDeatil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.card_bag_detail_activity);
        // Binding must follow setContentView so the ids resolve, and must precede setupToolbar and
        // setupView, which use the bound fields.
        ButterKnife.bind(this);
        setupToolbar();
        // The cast assumes the extra holds a CardbagEntity; any other Serializable type throws
        // ClassCastException here.
        cardDeatil = (CardBagListModel.CardbagEntity) getIntent().getSerializableExtra("card_detail");
        setupView();
    }

    private void setupView() {
        if (cardDeatil != null) {
            // The same csmcode drives the QR image, the barcode and the caption below.
            create2Code(cardDeatil.getCsmcode(),iv_qr_code);
            createBarCode(cardDeatil.getCsmcode(),iv_Barcode);
            setMoney(cardDeatil.getMoney());
            setcredit(cardDeatil.getZs());

            btn_shop_name.setText(cardDeatil.getShopname());

            tv_qr_code.setText(cardDeatil.getCsmcode());

        }
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle("会员卡详情");
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            // The home id is the toolbar's up arrow enabled in setupToolbar and acts like back;
            // every other item goes to the superclass, whose result is returned.
            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @OnClick(R.id.btn_card_consume)
    void consume(){
        Intent intent = new Intent(this, CardBagConsumeActivity.class);
        // Only csmid is passed, under the "csmid" key.
        intent.putExtra("csmid",cardDeatil.getCsmid());
        startActivity(intent);
    }
    @OnClick(R.id.btn_shop_name)
    void shop(){
        Intent intent = new Intent(this, StoreDeatilsActivity.class);
        intent.putExtra("shopid",cardDeatil.getShopid());
        startActivity(intent);
    }
    /**
     * Encodes the text as a square QR bitmap 400 dp wide, converted to pixels, puts it in the
     * given view and returns it. On an encoding failure the trace is printed, the view is left
     * unchanged and null is returned; callers ignore the return value.
     */
    private Bitmap create2Code(String url, ImageView iv_qr_code) {
        Bitmap qrCode = null;
        try {
            qrCode = EncodingHandler.create2Code(
                    url, LocalDisplay.dp2px(400));
            iv_qr_code.setImageBitmap(qrCode);

        } catch (WriterException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return qrCode;

    }


    @OnClick(R.id.iv_qr_code)
    void qrCode() {
        // A fresh view lets the popup show its own larger copy without detaching iv_qr_code from
        // the layout.
        ImageView qr_code = new ImageView(this);
        create2Code(cardDeatil.getCsmcode(),qr_code);
        final PopupWindow popupWindow = new PopupWindow(qr_code, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // ColorDrawable takes ARGB, and 0xffffff has a zero alpha byte, so the background is fully
        // transparent; a background is set so outside touches can dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
        popupWindow.update();
        // appbar only supplies the window to attach to; the popup is centred with no offset.
        popupWindow.showAtLocation(appbar, Gravity.CENTER, 0, 0);
        qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss(); //当popupWindow处于显示状态，则使popupWindow消失
                }
            }
        });


    }

    @OnClick(R.id.iv_Barcode)
    void barCode() {
        View popView = LayoutInflater.from(this).inflate(R.layout.bar_code, null);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // These lookups search the popup's own layout, so the locals shadow the same-named fields
        // and the on-screen views stay untouched.
        ImageView iv_Barcode = (ImageView) popView.findViewById(R.id.iv_Barcode);
        TextView tv_qr_code = (TextView) popView.findViewById(R.id.tv_qr_code);
        createBarCode(cardDeatil.getCsmcode(),iv_Barcode);
        tv_qr_code.setText(cardDeatil.getCsmcode());
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
        popupWindow.update();
        popupWindow.showAtLocation(appbar, Gravity.CENTER, 0, 0);
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss(); //当popupWindow处于显示状态，则使popupWindow消失
                }
            }
        });
    }
    /**
     * Builds a barcode bitmap as wide as the screen and 90 dp high, both converted to pixels. Any
     * exception, such as text the barcode cannot encode, shows a short toast and returns null
     * without changing the view.
     */
    private Bitmap createBarCode(String url, ImageView iv_Barcode) {
        Bitmap qrCode = null;
        try {
            qrCode = EncodingHandler.createBarCode(
                    url, LocalDisplay.dp2px(LocalDisplay.SCREEN_WIDTH_DP),
                    LocalDisplay.dp2px(90));
            iv_Barcode.setImageBitmap(qrCode);
        } catch (Exception e) {
            Toast.makeText(this, "输入的内容条形码不支持！", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return qrCode;

    }

    /**
     * 卡金余额
     */
    public void setMoney(String money) {

        // The prefix "卡金余额:\n" is six characters, so the span from index 5 covers the newline plus
        // the amount. For money "100" the string has length 9, and indices 5 to 9 are coloured and
        // enlarged 1.5 times; a null money is shown as "null".
        String moneyStr = "卡金余额:\n" + money;
        SpannableStringBuilder style = new SpannableStringBuilder(moneyStr);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 5, moneyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new RelativeSizeSpan(1.5f), 5, moneyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_money.setText(style);


    }

    /**
     * 赠送余额
     */
    public void setcredit(String credit) {

        // The prefix "赠送余额:" is five characters and the suffix one, so the span from 5 to length-1
        // covers only the amount. For credit "20", "赠送余额:20元" has length 8, and indices 5 to 7 are
        // enlarged.
        String creditStr = "赠送余额:" + credit + "元";
        SpannableStringBuilder style2 = new SpannableStringBuilder(creditStr);
        style2.setSpan(new RelativeSizeSpan(1.5f), 5, creditStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_credit.setText(style2);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the view binder's unbind once the activity is torn
        // down.
        ButterKnife.unbind(this);
    }

}
