/*
 * Runs the review screen for one order. On creation it loads the shop's details with request 1.9
 * and fills the header, then lets the user rate three aspects, write text against a 200-character
 * counter and attach photos before submitting everything with request 1.22. Each photo passes
 * through a chain of activity results: a popup chooses gallery or camera, the chosen image goes to
 * a crop activity, and the crop result is previewed in the next avatar slot and uploaded with
 * OkHttp. Each upload response adds a server path to urlList, which save turns into numbered
 * photopath parameters. FileUtils.PHOTOPATH is shared state, set in startPhotoZoom and then read
 * by both the preview and the upload.
 */
package com.elvatec.said.activity.my.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.edu.lanmerex.coreprogress.helper.ProgressHelper;
import cn.edu.lanmerex.coreprogress.listener.impl.UIProgressRequestListener;

import com.elvatec.said.BuildConfig;
import com.elvatec.said.R;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.BaseDataModel;
import com.elvatec.said.model.datamodel.OrderInfoModel;
import com.elvatec.said.model.datamodel.StoreDetailModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.util.FileUtils;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.Preference;
import com.elvatec.said.util.SystemServiceUtil;
import com.elvatec.said.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderEvaluateActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener{

    /**
     * The bound fields are filled by ButterKnife.bind in onCreate and set to null by
     * ButterKnife.unbind in onDestroy. The null checks in setResult and in the upload callbacks
     * rely on this to skip views that are gone.
     */
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.sdv_store)
    SimpleDraweeView sdv_store;
    @Bind(R.id.tv_store_name)
    TextView tv_store_name;
    @Bind(R.id.tv_designer_skill)
    TextView tv_designer_skill;
    @Bind(R.id.tv_store_service)
    TextView tv_store_service;
    @Bind(R.id.tv_store_environment)
    TextView tv_store_environment;
    @Bind(R.id.tv_skill)
    TextView tv_skill;
    @Bind(R.id.tv_service)
    TextView tv_service;
    @Bind(R.id.tv_environment)
    TextView tv_environment;
    @Bind(R.id.rab_skill)
    RatingBar rab_skill;
    @Bind(R.id.rab_service)
    RatingBar rab_service;
    @Bind(R.id.rab_environment)
    RatingBar rab_environment;
    @Bind(R.id.edit_content)
    EditText edit_content;
    @Bind(R.id.tv_txt_len)
    TextView tv_txt_len;
    @Bind(R.id.sdv_avatar_1)
    SimpleDraweeView sdv_avatar_1;
    @Bind(R.id.sdv_avatar_2)
    SimpleDraweeView sdv_avatar_2;
    @Bind(R.id.sdv_avatar_3)
    SimpleDraweeView sdv_avatar_3;
    @Bind(R.id.sc_msg)
    SwitchCompat sc_msg;
    @Bind(R.id.btn_save)
    Button btn_save;

    /**
     * appid is sent with the review in save, and shopid picks the shop for request 1.9. Both are
     * read from intent extras, so each is null if the launching intent did not supply it.
     */
    private String appid;
    private String shopid;
    private OrderInfoModel.DataEntity dataEntity;
    private StoreDetailModel storeDetailModel;

    //照相界面code
    public static final int REQUEST_CODE_TAKE_PHOTO = 100;
    //相册界面code
    public static final int REQUEST_CODE_PICK_PIC = 101;
    //裁剪图片code
    private static final int REQUEST_CODE_CUT_PHOTO = 102;

    /**
     * Holds server paths of uploaded photos in the order their responses arrived, and entry i
     * becomes parameter photopath(i+1). Entries are only ever added here, never removed.
     */
    private List<String> urlList= new ArrayList<>();

    /**
     * One client is used for every photo upload. initClient configures it in onCreate before any
     * upload can start.
     */
    OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * The file Uri given to the camera as its output. It is kept in a field because the camera
     * branch of onActivityResult does not read the result intent.
     */
    private Uri takePhotoUri;
    private ProgressDialog dialog;
    /**
     * Counts completed crops. onActivityResult uses it to choose which avatar slot shows the
     * newest photo.
     */
    private int photoCount = 0;
    float currentRating = 4 * 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the views in it.
        setContentView(R.layout.order_evaluate_activity_layout);
        //初始化参数
        Intent intent = getIntent();
        appid = intent.getStringExtra("appid");
        shopid = intent.getStringExtra("shopid");
        // Binding comes before setupToolbar and requestData, which use mToolbar and the header
        // views.
        ButterKnife.bind(this);
        initClient();
        initDialog();
        setupToolbar();
        // requestData returns at once; the header views are filled later by setResult when the
        // response arrives.
        requestData();
    }

    /**
     * 初始化 dialog
     */
    protected void initDialog() {
        // The user cannot dismiss this dialog. Only the upload progress listener shows it and
        // updates its text, and only the upload callbacks dismiss it.
        dialog = new ProgressDialog(this,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setCancelable(false);
        dialog.setMessage("加载中..");
    }

    private void initClient() {
        // Only the connect timeout is changed, to one second. Read and write timeouts keep
        // OkHttp's defaults.
        mOkHttpClient.setConnectTimeout(1, TimeUnit.SECONDS);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setTitle("服务评价");
        }
    }

    /**
     * 统计输入字符串剩余长度
     */
    @OnTextChanged(value = R.id.edit_content, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void textLength(CharSequence cs) {
        // Empty text returns early without touching the counter.
        if (!TextUtils.isEmpty(cs)) {
            // The length is read from edit_content rather than from cs, but both hold the same
            // text here. For example, 185 characters give 200 - 185 = 15 in black, 200 give 0 in
            // red, and 203 give -3 in red.
            int len = edit_content.getText().toString().length();
            int remainLen = 200 - len;
            tv_txt_len.setText(remainLen + "");
            if (remainLen <= 0) {
                tv_txt_len.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            } else {
                tv_txt_len.setTextColor(getResources().getColor(android.R.color.black));
            }
        }
    }

    /**
     * 请求商家详情（接口 1.9）
     */
    private void requestData() {
        // Offline, the request is not sent and the header views keep their layout defaults.
        if (!SystemServiceUtil.checkNetworkStatus(this)) {
            ToastUtil.showMidLong(this, "请检查网络连接");
            return;
        }
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        // uaid is added only when the user is logged in; shopid is added in every case.
        if (Preference.isLogin())
            params.addParameters("uaid", Preference.getUaid());
        params.addParameters("shopid", shopid);

        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.9", params);
        APIProvider.getApi().getServices(requestEnvelope, new retrofit.Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                // A status of 300 or less counts as success. A null body string or a null parse
                // result is ignored, and nothing is shown to the user.
                if (response.getStatus() <= 300) {
                    if (simpleResponse.getResponseReturn() != null) {
                        Log.i("1.9 ", simpleResponse.getResponseReturn());
                        StoreDetailModel model = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), StoreDetailModel.class);
                        if (model != null) {
                            setResult(model);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Fills the header only when retcode is "00" and desilist is not empty. The shop name comes
     * from the first list entry, while the image path and the three rates come from data itself.
     */
    private void setResult(StoreDetailModel model) {
        // 界面已关闭（控件已解绑）时不再显示
        if (sdv_store == null) return;
        if ("00".equals(model.getRetcode())) {
            if (model.getData().getDesilist().size() != 0) {
                // The image URL is built from the build's SERVER_HOST, port 8081 and photopath1 of
                // the shop data.
                Uri avatarUri = Uri.parse("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/" + model.getData().getPhotopath1());
                sdv_store.setImageURI(avatarUri);
                tv_store_name.setText(model.getData().getDesilist().get(0).getShopname());
                // %s%% prints the rate followed by a literal percent sign, so a rate1 of "92" is
                // shown as 技术 92%.
                tv_designer_skill.setText(String.format("技术 %s%%", model.getData().getRate1()));
                tv_store_service.setText(String.format("服务 %s%%", model.getData().getRate2()));
                tv_store_environment.setText(String.format("环境 %s%%", model.getData().getRate3()));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts like the back key, and every other item is passed to the superclass.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @OnClick(R.id.sdv_avatar_1)
    void plusOne() {
        // The popup is anchored to edit_content, and this activity handles the chosen item. Which
        // slot was tapped does not matter, because photoCount in onActivityResult decides where
        // the next photo appears.
        PopupMenu popup = new PopupMenu(this, edit_content);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_upload_image, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.setGravity(Gravity.CENTER_HORIZONTAL);
        popup.show();
    }

    @OnClick(R.id.sdv_avatar_2)
    void plusTwo() {
        // Same behaviour as plusOne.
        PopupMenu popup = new PopupMenu(this, edit_content);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_upload_image, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.setGravity(Gravity.CENTER_HORIZONTAL);
        popup.show();
    }

    @OnClick(R.id.sdv_avatar_3)
    void plusThree() {
        // Same behaviour as plusOne.
        PopupMenu popup = new PopupMenu(this, edit_content);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_upload_image, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.setGravity(Gravity.CENTER_HORIZONTAL);
        popup.show();
    }

    /**
     * 提交评价（接口 1.22）
     */
    @OnClick(R.id.btn_save)
    void save() {
        /**
         * <ul>
         * <li>uaid：用户在服务器的唯一编号</li>
         * <li>appid</li>
         * <li>rate1：技术</li>
         * <li>rate2：服务</li>
         * <li>rate3：环境</li>
         * <li>photopath1~n：已上传图片的路径</li>
         * <li>sharecustshow：是否分享到顾客秀（Y表示是，N表示否）</li>
         * </ul>
         */
        if (!SystemServiceUtil.checkNetworkStatus(this)) {
            ToastUtil.showMidLong(this, "请检查网络连接");
            return;
        }
        // The network is checked before login, so an offline user who is not logged in sees the
        // network message.
        if (!Preference.isLogin()) {
            ToastUtil.showMidLong(this, "请先登录");
            return;
        }
        String content = edit_content.getText().toString().trim();
        RequestBodyParams bodyParams = new RequestBodyParams();
        RequestParams params = new RequestParams();
        // A review needs either text or at least one uploaded path. Text is trimmed first, so
        // whitespace alone counts as empty.
        if (urlList.size() == 0 && TextUtils.isEmpty(content)) {
            ToastUtil.showMidLong(this, "您没有输入任何内容和图片");
            return;
        } else if (TextUtils.isEmpty(content)) {
            content = "";
        }
        // Only photos whose upload response returned a path are in urlList. For example, two
        // finished uploads give photopath1 and photopath2.
        for (int i = 0; i < urlList.size(); i++) {
            params.addParameters("photopath" + (i + 1), urlList.get(i));
        }
        params.addParameters("uaid", Preference.getUaid());
        params.addParameters("appid", appid);
        // Each star rating is multiplied by ten and sent as a float string, so 4.5 stars become
        // "45.0".
        params.addParameters("rate1", String.valueOf(rab_skill.getRating() * 10));
        params.addParameters("rate2", String.valueOf(rab_service.getRating() * 10));
        params.addParameters("rate3", String.valueOf(rab_environment.getRating() * 10));
        params.addParameters("content", content);
        // Y when the switch is on, N when it is off.
        params.addParameters("sharecustshow", sc_msg.isChecked() ? "Y" : "N");

        RequestEnvelope requestEnvelope = bodyParams.setRequestBody("1.22", params);
        APIProvider.getApi().getServices(requestEnvelope, new retrofit.Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse simpleResponse, Response response) {
                Log.i("1.22=", simpleResponse.getResponseReturn());
                // When the status is 300 or less and retcode is "00", a toast is shown and the
                // screen closes. Any other retcode shows the server's retmsg and leaves the screen
                // open so the user can submit again.
                if (response.getStatus() <= 300) {
                    BaseDataModel baseDataModel = JsonParseUtil.jsonTobean(simpleResponse.getResponseReturn(), BaseDataModel.class);
                    if ("00".equals(baseDataModel.getRetcode())) {
                        ToastUtil.showMidShort(OrderEvaluateActivity.this, "上传评价成功");
                        finish(); // 界面已停止时也可关闭（返回键此时会抛出异常）
                    }else
                        ToastUtil.showMidShort(OrderEvaluateActivity.this, baseDataModel.getRetmsg());
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the gallery item disables the save button. Every other item in the menu goes to
        // takePhoto, which does not disable it. Returning true marks the click as handled.
        switch (item.getItemId()) {
            case R.id.action_selected_gallery:
                btn_save.setEnabled(false);
                pickPhoto();
                break;
            default:
                takePhoto();
        }
        return true;
    }

    /**
     * 调用系统相册
     */
    private void pickPhoto() {
        Intent intentPhotoPicker = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intentPhotoPicker.putExtra("android.intent.extra.durationLimit", "10240");
        startActivityForResult(intentPhotoPicker, REQUEST_CODE_PICK_PIC);
    }

    /**
     * 调用系统拍照,并将它存储
     */
    private void takePhoto() {
        try {
            // If getPathFile returns null, the camera is not started and takePhotoUri keeps its
            // previous value.
            File path = getPathFile();
            if (path != null) {
                // The Uri is saved before the launch so that onActivityResult can crop the file
                // the camera writes.
                takePhotoUri = Uri.fromFile(path);
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
                intentFromCapture.putExtra("android.intent.extra.durationLimit", "10240");
                startActivityForResult(intentFromCapture, REQUEST_CODE_TAKE_PHOTO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成存储照片的文件，外部存储不可用时返回 null
     */
    @Nullable
    private File getPathFile() {
        File path = null;
        try {
            String storageState = Environment.getExternalStorageState();
            // Photos go under tempImage in external storage. Each is named with
            // System.currentTimeMillis(), so photos taken at different moments get different
            // files.
            String pathUrl = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";

            // Storage that is not mounted leaves path null, which the @Nullable annotation on this
            // method reflects.
            if (Environment.MEDIA_MOUNTED.equals(storageState)) {
                File dirPath = new File(pathUrl);

                if (!dirPath.exists()) {
                    dirPath.mkdirs();
                }
                path = new File(pathUrl + System.currentTimeMillis() + ".JPEG");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    //获取接收数据的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("TAG", "onActivityResult");
        // Any result other than RESULT_OK, for any request code, re-enables btn_save. This undoes
        // the disable done before a gallery pick.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PHOTO:
                    if (takePhotoUri != null) {
                        startPhotoZoom(takePhotoUri);//拍照后进行裁剪
                    }
                    break;
                case REQUEST_CODE_PICK_PIC:
                    // data is read only for the gallery result, where it carries the Uri of the
                    // chosen image.
                    Uri photoUri = data.getData();
                    if (photoUri != null) {
                        startPhotoZoom(photoUri);//选择图片后进行裁剪
                    }
                    break;
                case REQUEST_CODE_CUT_PHOTO:
                    // For example, the first crop makes the count 1 and takes the default branch,
                    // which previews the photo in slot 1 and reveals slot 2. The second crop
                    // previews in slot 2 and reveals slot 3, and the third previews in slot 3. The
                    // preview and the upload that follows both read FileUtils.PHOTOPATH set in
                    // startPhotoZoom.
                    photoCount++;
                    switch (photoCount) {
                        case 2:
                            sdv_avatar_3.setVisibility(View.VISIBLE);
                            startAvatarPreview(sdv_avatar_2);
                            break;
                        case 3:
                            startAvatarPreview(sdv_avatar_3);
                            break;
                        default:
                            startAvatarPreview(sdv_avatar_1);
                            sdv_avatar_2.setVisibility(View.VISIBLE);
                    }
                    //上传裁剪的图片
                    uploadPhoto();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            // 选择或裁剪被取消，恢复保存按钮
            btn_save.setEnabled(true);
        }
    }

    /**
     * 截取图片
     */
    private void startPhotoZoom(Uri uri) {
        try {

            // The timestamp, down to the second, names the crop output file.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmss");//设置日期格式
            String nowStr = df.format(new Date());
            if (!FileUtils.isFileExist("")) {
                FileUtils.createSDDir("");
            }
            // The crop writes to imageUri, while PHOTOPATH is set to FileUtils.SDPATH plus the
            // same name. Preview and upload read PHOTOPATH, so both must point to the same file.
            Uri imageUri = Uri.parse("file:///sdcard/formats/" + nowStr + ".JPEG");
            FileUtils.PHOTOPATH = FileUtils.SDPATH + nowStr + ".JPEG";
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");// 已经选择的图片Uri
            intent.putExtra("crop", "true");
            // The crop is square at 1:1 and scaled to 480 by 480 pixels. With return-data false,
            // the crop activity writes to EXTRA_OUTPUT instead of returning a bitmap in the
            // intent.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 480);
            intent.putExtra("outputY", 480);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            intent.putExtra("return-data", false);
            startActivityForResult(intent, REQUEST_CODE_CUT_PHOTO);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void startAvatarPreview(SimpleDraweeView draweeView) {
        String schema = "file://";

        // If the crop output file is missing, the slot keeps its current image.
        if (FileUtils.fileIsExists(FileUtils.PHOTOPATH)) {
            draweeView.setImageURI(Uri.parse(schema + FileUtils.PHOTOPATH));
        }
    }

    /**
     * 上传图片
     */
    private void uploadPhoto() {
        // The button is enabled here first. The progress listener disables it again while bytes
        // are being sent.
        btn_save.setEnabled(true);
        String _path = FileUtils.PHOTOPATH;
        // If the crop file does not exist, nothing is uploaded and urlList stays unchanged.
        if (FileUtils.fileIsExists(_path)) {
            File file = new File(_path);
            // Builds a multipart form with a text part named type and the JPEG in a part named
            // img. Every photo is sent under the same filename.
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addPart(
                            Headers.of("Content-Disposition", "form-data; name=\"type\""),
                            RequestBody.create(null, "01")
                    )
                    .addPart(
                            Headers.of("Content-Disposition", "form-data; name=\"img\"; filename=\"idcardFront_user.jpg\""),
                            RequestBody.create(MediaType.parse("image/jpeg"), file)
                    )
                    .build();
            UIProgressRequestListener uploadProgressListener = new UIProgressRequestListener() {
                @Override
                public void onUIRequestProgress(long bytesWrite, long contentLength, boolean done) {
                    //ui层回调（界面已关闭时不再更新）
                    if (btn_save == null) return;
                    // The percentage is a whole number. For example, 51200 of 204800 bytes gives
                    // 100 * 51200 / 204800 = 25. Multiplying before dividing keeps integer
                    // division from making every partial value 0.
                    long sub = 100 * bytesWrite / contentLength;
                    Log.i("TAG", "bytesWrite:" + bytesWrite);
                    Log.i("TAG", "contentLength" + contentLength);
                    Log.i("TAG", sub + " % done ");
                    Log.i("TAG", "done:" + done);
                    Log.i("TAG", "================================");
                    // At 100 only the button is re-enabled. The dialog stays up until onFailure or
                    // onResponse dismisses it.
                    if (sub >= 100) {
                        //监听到上传完成,打开最后保存按钮
                        btn_save.setEnabled(true);
                    } else {
                        if (!dialog.isShowing())
                            dialog.show();
                        dialog.setMessage("上传中(" + sub + "%)");
                        btn_save.setEnabled(false);
                    }
                }
            };
            Request request = new Request.Builder()
                    .url("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/UploadImg")
                    .post(ProgressHelper.addProgressRequestListener(requestBody, uploadProgressListener))
                    .build();
            // enqueue runs the callbacks on an OkHttp worker thread. That is why onFailure changes
            // the button and shows its toast through runOnUiThread.
            mOkHttpClient.newCall(request).enqueue(new com.squareup.okhttp.Callback() {

                @Override
                public void onFailure(Request request, IOException e) {
                    Log.e("TAG", "error" + e.getMessage());
                    dialog.dismiss();
                    // 上传失败：在主线程恢复保存按钮（进度回调可能已禁用它）并提示（界面已关闭时不处理）
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (btn_save == null) return;
                            btn_save.setEnabled(true);
                            ToastUtil.showMidLong(OrderEvaluateActivity.this, "请检查网络连接");
                        }
                    });
                }

                @Override
                public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                    // The body is read in full as a string, and updatePhoto decides from the JSON
                    // alone whether a path came back. updatePhoto runs on the worker thread, and
                    // save reads urlList later on the main thread.
                    String s = response.body().string();
                    Log.i("tag", s);
                    updatePhoto(s);
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * If parsing fails, jsonObj stays null and nothing is added. A missing or empty backfilepath
     * also adds nothing, so urlList grows only by non-empty paths.
     */
    private void updatePhoto(String respBody) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(respBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObj != null) {
            String backfilepath = jsonObj.optString("backfilepath");
            if (!TextUtils.isEmpty(backfilepath)) {
                urlList.add(backfilepath);
                for (int i = 0; i < urlList.size(); i++) {
                    Log.i("backfilepath", urlList.get(i));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Delete the temporary image directories.
        FileUtils.deleteDir(FileUtils.SDPATH);
        FileUtils.deleteDir(FileUtils.SDPATH1);
        // unbind sets the view fields to null, and pending network callbacks check for that before
        // touching views. It runs before super.onDestroy.
        ButterKnife.unbind(this);
        super.onDestroy();
    }


}
