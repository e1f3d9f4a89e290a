package com.elvatec.said.activity.my.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import cn.edu.lanmerex.coreprogress.helper.ProgressHelper;
import cn.edu.lanmerex.coreprogress.listener.impl.UIProgressRequestListener;

import com.elvatec.said.BuildConfig;
import com.elvatec.said.R;
import com.elvatec.said.activity.base.BaseActivity;
import com.elvatec.said.model.SimpleResponse;
import com.elvatec.said.model.datamodel.BaseDataModel;
import com.elvatec.said.network.APIProvider;
import com.elvatec.said.network.RequestBodyParams;
import com.elvatec.said.network.RequestEnvelope;
import com.elvatec.said.network.RequestParams;
import com.elvatec.said.util.FileUtils;
import com.elvatec.said.util.JsonParseUtil;
import com.elvatec.said.util.Preference;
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
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 上传头像：从相册选择或拍照，裁剪后上传到图片服务器，再保存为头像（接口 1.23.1）
 */
public class UploadImageActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {

    //照相界面code
    public static final int REQUEST_CODE_TAKE_PHOTO = 100;
    //相册界面code
    public static final int REQUEST_CODE_PICK_PIC = 101;
    //裁剪图片code
    private static final int REQUEST_CODE_CUT_PHOTO = 102;

    private OkHttpClient mOkHttpClient = new OkHttpClient();
    private Uri takePhotoUri;
    /**
     * 显示裁剪后图片的控件
     */
    protected SimpleDraweeView mPreview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOkHttpClient.setConnectTimeout(1, TimeUnit.SECONDS);
        initDialog();
        setupView();
    }

    protected void setupView() {
        setContentView(R.layout.upload_image_activity);
        setupToolbar("修改头像");
        mPreview = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        mPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto(v);
            }
        });
    }

    protected void setupToolbar(String title) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 弹出菜单：从相册选择或拍照
     */
    protected void selectPhoto(View anchor) {
        PopupMenu popup = new PopupMenu(this, anchor);
        popup.getMenuInflater().inflate(R.menu.menu_upload_image, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_selected_gallery) {
            pickPhoto();
        } else {
            takePhoto();
        }
        return true;
    }

    /**
     * 调用系统相册
     */
    private void pickPhoto() {
        Intent intentPhotoPicker = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intentPhotoPicker, REQUEST_CODE_PICK_PIC);
    }

    /**
     * 调用系统拍照，照片存到 FileUtils.SDPATH1
     */
    private void takePhoto() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ToastUtil.showMidShort(this, "存储卡不可用");
            return;
        }
        try {
            File dirPath = new File(FileUtils.SDPATH1);
            dirPath.mkdirs();
            takePhotoUri = Uri.fromFile(new File(dirPath, System.currentTimeMillis() + ".JPEG"));
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
            startActivityForResult(intentFromCapture, REQUEST_CODE_TAKE_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:
                startPhotoZoom(takePhotoUri);//拍照后进行裁剪
                break;
            case REQUEST_CODE_PICK_PIC:
                if (data != null && data.getData() != null) {
                    startPhotoZoom(data.getData());//选择图片后进行裁剪
                }
                break;
            case REQUEST_CODE_CUT_PHOTO:
                if (FileUtils.fileIsExists(FileUtils.PHOTOPATH)) {
                    mPreview.setImageURI(Uri.parse("file://" + FileUtils.PHOTOPATH));
                    uploadImage(FileUtils.PHOTOPATH);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 裁剪图片，结果存到 FileUtils.PHOTOPATH
     */
    private void startPhotoZoom(Uri uri) {
        try {
            String nowStr = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
            if (!FileUtils.isFileExist("")) {
                FileUtils.createSDDir("");
            }
            FileUtils.PHOTOPATH = FileUtils.SDPATH + nowStr + ".JPEG";
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 480);
            intent.putExtra("outputY", 480);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtils.PHOTOPATH)));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("return-data", false);
            startActivityForResult(intent, REQUEST_CODE_CUT_PHOTO);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传图片，成功后在界面线程调用 onUploaded
     */
    private void uploadImage(String path) {
        RequestBody requestBody = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"type\""),
                        RequestBody.create(null, "01"))
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"img\"; filename=\"idcardFront_user.jpg\""),
                        RequestBody.create(MediaType.parse("image/jpeg"), new File(path)))
                .build();
        UIProgressRequestListener uploadProgressListener = new UIProgressRequestListener() {
            @Override
            public void onUIRequestProgress(long bytesWrite, long contentLength, boolean done) {
                if (contentLength > 0) {
                    dialog.setMessage("上传中(" + 100 * bytesWrite / contentLength + "%)");
                }
            }
        };
        Request request = new Request.Builder()
                .url("http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/UploadImg")
                .post(ProgressHelper.addProgressRequestListener(requestBody, uploadProgressListener))
                .build();
        dialog.setMessage("上传中..");
        dialog.show();
        mOkHttpClient.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                uploaded(null);
            }

            @Override
            public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                String backfilepath = null;
                try {
                    backfilepath = new JSONObject(response.body().string()).optString("backfilepath");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                uploaded(backfilepath);
            }
        });
    }

    private void uploaded(final String backfilepath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (TextUtils.isEmpty(backfilepath)) {
                    ToastUtil.showMidShort(UploadImageActivity.this, "上传失败");
                } else {
                    onUploaded(backfilepath);
                }
            }
        });
    }

    /**
     * 保存为头像（接口 1.23.1），成功后返回个人资料
     */
    protected void onUploaded(String backfilepath) {
        RequestBodyParams params = new RequestBodyParams();
        RequestParams requestParams = new RequestParams();
        if (Preference.isLogin()) {
            requestParams.addParameters("uaid", Preference.getUaid());
        }
        requestParams.addParameters("photopath1", backfilepath);
        RequestEnvelope envelope = params.setRequestBody("1.23.1", requestParams);
        APIProvider.getApi().getServices(envelope, new Callback<SimpleResponse>() {
            @Override
            public void success(SimpleResponse responseModel, Response response) {
                if (response.getStatus() <= 300) {
                    BaseDataModel model = JsonParseUtil.jsonTobean(responseModel.getResponseReturn(), BaseDataModel.class);
                    if (model != null && "00".equals(model.getRetcode())) {
                        ToastUtil.showMidShort(UploadImageActivity.this, "修改成功");
                        finish();
                    } else if (model != null) {
                        ToastUtil.showMidShort(UploadImageActivity.this, model.getRetmsg());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // 删除临时图片目录
        FileUtils.deleteDir(FileUtils.SDPATH);
        FileUtils.deleteDir(FileUtils.SDPATH1);
        super.onDestroy();
    }
}
