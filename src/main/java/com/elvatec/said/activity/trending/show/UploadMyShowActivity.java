/*
 * Lets a logged-in user post text with up to three pictures. Tapping one of the three picture
 * slots records its index in current and hands the tapped view to the inherited picking flow. When
 * an upload finishes, onUploaded stores the returned server path in that slot. publish checks
 * network, login and text, then sends request 1.18.3 with the non-null paths, and closes the
 * screen on retcode 00.
 */
package com.elvatec.said.activity.trending.show;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elvatec.said.R;
import com.elvatec.said.activity.my.profile.UploadImageActivity;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.BaseDataModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.Preference;
import com.elvatec.said.util.SystemServiceUtil;
import com.elvatec.said.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 上传我的秀：输入文字，最多上传三张图片，然后发布（接口 1.18.3）
 */
public class UploadMyShowActivity extends UploadImageActivity {

    private EditText edit_content;
    /**
     * 三个图片位置上传后得到的路径，未上传的为 null
     */
    private String[] photoPaths = new String[3];
    /**
     * 正在选择图片的位置
     */
    private int current;

    /**
     * Overrides the base hook to inflate this layout; the final copy of i lets each listener
     * remember its own slot.
     */
    @Override
    protected void setupView() {
        setContentView(R.layout.upload_my_show_activity);
        setupToolbar("上传我的秀");
        edit_content = (EditText) findViewById(R.id.edit_content);
        int[] ids = {R.id.sdv_avatar_1, R.id.sdv_avatar_2, R.id.sdv_avatar_3};
        for (int i = 0; i < ids.length; i++) {
            final int index = i;
            findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // current is set before selectPhoto because onUploaded uses it to choose the
                    // slot for the returned path.
                    current = index;
                    mPreview = (SimpleDraweeView) v;
                    selectPhoto(v);
                }
            });
        }
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    /**
     * Called with the server path of a finished upload; uploading again for the same slot replaces
     * the earlier path.
     */
    @Override
    protected void onUploaded(String backfilepath) {
        photoPaths[current] = backfilepath;
    }

    /**
     * 发布我的秀（接口 1.18.3）
     */
    private void publish() {
        if (!SystemServiceUtil.checkNetworkStatus(this)) {
            ToastUtil.showMidLong(this, "请检查网络连接");
            return;
        }
        if (!Preference.isLogin()) {
            ToastUtil.showMidLong(this, "请先登录");
            return;
        }
        String content = edit_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showMidShort(this, "请输入内容");
            return;
        }
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        params.addParameters("uaid", Preference.getUaid());
        params.addParameters("content", content);
        // Paths are numbered by count, not by slot, so the keys have no gaps: pictures in slots 0
        // and 2 are sent as photopath1 and photopath2, and with no pictures no photopath key is
        // sent.
        int count = 0;
        for (String path : photoPaths) {
            if (path != null) {
                count++;
                params.addParameters("photopath" + count, path);
            }
        }
        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.18.3", params);
        APIProvider.getApi().getServices(requestEnvelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // An HTTP status above 300, or a body that does not parse, ends the callback
                // without any message to the user.
                if (response.getStatus() > 300) {
                    return;
                }
                BaseDataModel model = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), BaseDataModel.class);
                if (model == null) {
                    return;
                }
                // Retcode 00 means the post was accepted and the screen closes; any other code
                // shows the server's retmsg.
                if ("00".equals(model.getRetcode())) {
                    ToastUtil.showMidShort(UploadMyShowActivity.this, "发布成功");
                    finish();
                } else {
                    ToastUtil.showMidShort(UploadMyShowActivity.this, model.getRetmsg());
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
}
