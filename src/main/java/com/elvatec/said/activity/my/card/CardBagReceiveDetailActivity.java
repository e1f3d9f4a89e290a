/*
 * Shows one received membership card: its QR code, barcode, printed code, cash balance and bonus
 * balance, all read from the CardbagEntity passed in the starting intent under "card_detail".
 * onCreate binds the views, sets up the toolbar, stores the entity in cardDeatil and fills the
 * views once, and every later handler reads that same field. Taps on the two images open popups
 * that draw the code again. The two buttons go through onOptionsItemSelected to open the consume
 * screen with the card's csmid, or the store screen with its shopid.
 */
package com.elvatec.said.activity.my.card;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.ActionMenuItem;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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

@SuppressWarnings("ALL")
public class CardBagReceiveDetailActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.appbar)
    AppBarLayout appbar;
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
     * Set once in onCreate from the intent extra and never replaced; it is null when the extra is
     * missing, and then setupView fills nothing.
     */
    private CardBagListModel.CardbagEntity cardDeatil;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_bag_detail_activity);
        // Binding must follow setContentView so the views exist, and must come before setupToolbar
        // and the listener setup below, which use mToolbar and the two buttons.
        ButterKnife.bind(this);
        setupToolbar();
        Intent intent = getIntent();
        cardDeatil = (CardBagListModel.CardbagEntity) intent.getSerializableExtra("card_detail");
        setupView();
        // The two buttons run the cases of onOptionsItemSelected under their own ids.
        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view id becomes the menu item id (group, order and category 0, no title), so
                // the switch matches R.id.btn_card_consume or R.id.btn_shop_name directly.
                onOptionsItemSelected(new ActionMenuItem(CardBagReceiveDetailActivity.this, 0, v.getId(), 0, 0, null));
            }
        };
        btn_card_consume.setOnClickListener(buttonListener);
        btn_shop_name.setOnClickListener(buttonListener);
    }

    private void setupView() {
        // The one csmcode feeds three views: the QR image, the barcode image and the text shown
        // under them.
        if (cardDeatil != null) {
            create2Code(cardDeatil.getCsmcode(), iv_qr_code);
            createBarCode(cardDeatil.getCsmcode(), iv_Barcode);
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

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            // Reached from the two buttons; both cases read cardDeatil without a null check.
            case R.id.btn_card_consume:
                Intent intent = new Intent(CardBagReceiveDetailActivity.this, CardBagConsumeActivity.class);
                intent.putExtra("csmid", cardDeatil.getCsmid());
                startActivity(intent);

                return true;

            case R.id.btn_shop_name:
                Intent intent1 = new Intent(CardBagReceiveDetailActivity.this, StoreDeatilsActivity.class);
                intent1.putExtra("shopid", cardDeatil.getShopid());
                startActivity(intent1);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    private Bitmap create2Code(String value, ImageView imageView) {
        Bitmap bitmap = null;
        try {
            // On either encoding exception the image view keeps whatever it showed and null is
            // returned; the caller gets no other signal.
            bitmap = EncodingHandler.create2Code(value, LocalDisplay.dp2px(400));
            imageView.setImageBitmap(bitmap);


        } catch (WriterException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @OnClick(R.id.iv_qr_code)
    void qrCode() {

        // show the QR code enlarged in a popup

        final ImageView qrCodeView = new ImageView(this);
        create2Code(cardDeatil.getCsmcode(), qrCodeView);


        // The popup is as wide as the window and as tall as the QR image; the last argument makes
        // it focusable, so it takes key events such as back.
        final PopupWindow popupWindow = new PopupWindow(qrCodeView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background drawable is set so that the outside-touchable setting can
        // dismiss the popup when the user taps around it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        popupWindow.update();
        // appbar only supplies the window to attach to; Gravity.CENTER with zero offsets centres
        // the popup in that window.
        popupWindow.showAtLocation(appbar, Gravity.CENTER, 0, 0);

        // Tapping the enlarged image closes the popup; the isShowing check skips the dismiss once
        // it is already closed.
        qrCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

    }

    @OnClick(R.id.iv_Barcode)
    void barCode() {
        // Inflated with no parent, so the popup's own size arguments set its width and height, not
        // the layout root's params.
        View barCodeView = LayoutInflater.from(this).inflate(R.layout.bar_code, null);

        final PopupWindow popupWindow = new PopupWindow(barCodeView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // These lookups search only the inflated popup layout, so they return its own image and
        // text views even though the activity uses the same ids.
        ImageView barCode = (ImageView) barCodeView.findViewById(R.id.iv_Barcode);
        TextView code = (TextView) barCodeView.findViewById(R.id.tv_qr_code);
        createBarCode(cardDeatil.getCsmcode(), barCode);
        code.setText(cardDeatil.getCsmcode());


        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        popupWindow.update();
        popupWindow.showAtLocation(appbar, Gravity.CENTER, 0, 0);

        barCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

    }

    private Bitmap createBarCode(String value, ImageView imageView) {
        Bitmap bitmap = null;
        try {
            // The barcode spans the screen width and is 90 dp tall, both converted to pixels
            // through dp2px.
            bitmap = EncodingHandler.createBarCode(value, LocalDisplay.dp2px(LocalDisplay.SCREEN_WIDTH_DP), LocalDisplay.dp2px(90));
            imageView.setImageBitmap(bitmap);


        } catch (Exception e) {
            // Any failure, such as content the barcode format cannot encode, shows this toast and
            // returns null with the image unchanged.
            Toast.makeText(this, "输入的内容条形码不支持！", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return bitmap;
    }


    public void setMoney(String mon) {

        // The label is five characters long, so index 5 is the newline, and both spans cover the
        // newline and the amount; for example, mon "12.50" gives an 11-character text spanned from
        // 5 to 11.
        String text = "卡金余额:\n" + mon;
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 5, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.setSpan(new RelativeSizeSpan(1.5f), 5, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_money.setText(style);
    }

    public void setcredit(String s) {
        // The five-character label is followed by s and one closing character, so the span from 5
        // to length minus 1 enlarges only s; for example, s "20" gives an 8-character text with 5
        // to 7 enlarged.
        String text = "赠送余额:" + s + "元";
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new RelativeSizeSpan(1.5f), 5, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_credit.setText(style);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy clears the bound view fields through the ViewBinder.
        ButterKnife.unbind(this);
    }
}
