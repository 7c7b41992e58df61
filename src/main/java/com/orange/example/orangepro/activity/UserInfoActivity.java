/*
 * Shows and edits the signed-in user's profile. On creation it fetches the selectable option lists
 * and the stored profile from AccountManager, fills the form, and lets the user change fields
 * through single-column pickers or text boxes. The avatar runs from gallery or camera, through a
 * system crop activity that writes to a fixed file, to decoding that file, showing it and
 * uploading its PNG bytes to Qiniu, whose returned hash becomes avatarUrl. Picker choices and the
 * upload result wait in fields until the right title button calls update, which sends everything
 * with the saved token and closes the screen on success.
 */
package com.orange.example.orangepro.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orange.example.orangepro.R;
import com.orange.example.orangepro.bean.UserInfo;
import com.orange.example.orangepro.bean.UserInfoDetailBean;
import com.orange.example.orangepro.bean.UserInfoOptionBean;
import com.orange.example.orangepro.common.UploadManagerQiniu;
import com.orange.example.orangepro.httpServer.AccountManager;
import com.orange.example.orangepro.interfaces.UnionCallBack;
import com.orange.example.orangepro.pickerview.SingleOptionsPicker;
import com.orange.example.orangepro.utils.LogUtil;
import com.orange.example.orangepro.utils.PreferenceUtil;
import com.orange.example.orangepro.utils.UiUtil;
import com.orange.example.orangepro.view.CircleImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every row, the title save button and the two pop-up choices,
 * dispatching on view id in onClick.
 */
public class UserInfoActivity extends Activity implements View.OnClickListener {

    /**
     * Created fresh each time the avatar row is tapped; the gallery and camera branches dismiss it
     * before leaving the screen.
     */
    private PopupWindow popupWindow;
    private Button btn_common_right;
    private LinearLayout ll_resp_years, ll_nation, ll_marrystatus, ll_sex, ll_special, ll_logo;
    private TextView tv_resp_years, tv_nation, tv_marrystatus, tv_sex, tv_special_status;
    private EditText et_current_address, et_parent_address, et_realname, et_idcard;
    private CircleImageView iv_user_logo;
    /**
     * Request codes for startActivityForResult; onActivityResult matches the results by these
     * names.
     */
    public static final int PHONE_CAMERA = 10003;
    public static final int SCAN_OPEN_PHONE = 10002;
    /**
     * Used for both crop launches; its result is always read from mCutUri, not from the returned
     * Intent.
     */
    private static final int PHONE_CROP = 10004;
    /**
     * Set from the options callback in getData and read only by initData, which runs right after
     * it.
     */
    private UserInfoOptionBean options;
    /**
     * Ids and display values are kept as parallel lists: the i-th id belongs to the i-th value
     * because initData adds both in the same loop iteration, and the pickers map a chosen index
     * back to an id through this pairing.
     */
    private List<String> worklifeids = new ArrayList<>();
    private List<String> worklifevalues = new ArrayList<>();
    private List<String> nation_ids = new ArrayList<>();
    private List<String> nation_values = new ArrayList<>();
    private List<String> special_ids = new ArrayList<>();
    private List<String> special_values = new ArrayList<>();
    private List<String> marital_ids = new ArrayList<>();
    private List<String> marital_values = new ArrayList<>();
    /**
     * Ids sent by update; they stay null until either the stored profile arrives or the user picks
     * an option.
     */
    private String selectedWorklifeId,selectedNationId,selectedMaritalId,selectedSpecialId;
    /**
     * Points at the crop output file; CutForPhoto or CutForCamera set it before the crop starts,
     * and the PHONE_CROP result reads it.
     */
    private Uri mCutUri;
    /**
     * Stays empty until an upload succeeds, so saving without a new picture sends an empty avatar.
     */
    private String avatarUrl="";

    /**
     * initView runs first because the callbacks started in getData write into the widgets it looks
     * up.
     */
    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        initView();
        getData();
    }

    private void getData() {
        // The options callback calls initData directly, without posting to the UI thread; initData
        // only fills lists and touches no view.
        AccountManager.getInstance().requestUserInfoOptions(this, new UnionCallBack() {
            @Override
            public String onSuccess(Object o) {
                options = (UserInfoOptionBean) o;
                initData();
                return null;
            }

            @Override
            public void onFailure(String msg) {

            }
        });
        // update reads the same stored token again; whatever PreferenceUtil returns for a missing
        // key is passed on as it is.
        String token = PreferenceUtil.getString(this, "token");
        AccountManager.getInstance().requestUserInfoDetail(this, token, new UnionCallBack() {
            @Override
            public String onSuccess(Object o) {

                // Widgets may only be changed on the main thread, so the cast and the form fill
                // are posted there.
                UserInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserInfoDetailBean bean= (UserInfoDetailBean) o;
                        initInfoData(bean);
                    }
                });
                return null;
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Copies each stored field into its widget and seeds the selected ids, so a save without
     * touching a picker resends the current values. For instance a work-life entry with key id 3
     * shows its value text and sets selectedWorklifeId to "3". Sex 1 shows "男" and 2 shows "女";
     * an unset sex leaves tv_sex empty.
     */
    private void initInfoData(UserInfoDetailBean bean) {
        et_realname.setText(bean.getReal_name());
        et_idcard.setText(bean.getId_card());
        tv_sex.setText(bean.getSex() == 1 ? "男" : bean.getSex() == 2 ? "女" : "");
        tv_resp_years.setText(bean.getWork_life().getValue());
        selectedWorklifeId =""+bean.getWork_life().getKey_id();
        tv_nation.setText(bean.getNation().getValue());
        selectedNationId=""+bean.getNation().getKey_id();
        tv_marrystatus.setText(bean.getMarital_status().getValue());
        selectedMaritalId=""+bean.getMarital_status().getKey_id();
        et_parent_address.setText(bean.getPermanent_address());
        et_current_address.setText(bean.getCurrent_address());
        tv_special_status.setText(bean.getSpecial_status().getValue());
        selectedSpecialId=""+bean.getSpecial_status().getKey_id();
        // An empty or null avatar leaves the layout's default image; otherwise Picasso loads the
        // address asynchronously into the circle view.
        if (!TextUtils.isEmpty(bean.getAvatar())){
            Picasso.get().load(bean.getAvatar()).into(iv_user_logo);
        }
    }

    /**
     * Appends and never clears, so each list holds one entry per option only because getData runs
     * once per activity instance. Until this runs, the pickers get empty lists.
     */
    private void initData() {
        for (int i = 0; i < options.getWork_life().size(); i++) {
            worklifeids.add(options.getWork_life().get(i).getKey_id());
            worklifevalues.add(options.getWork_life().get(i).getValue());
        }
        for (int i = 0; i < options.getMarital().size(); i++) {
            marital_ids.add(options.getMarital().get(i).getKey_id());
            marital_values.add(options.getMarital().get(i).getValue());
        }
        for (int i = 0; i < options.getNation().size(); i++) {
            nation_ids.add(options.getNation().get(i).getKey_id());
            nation_values.add(options.getNation().get(i).getValue());
        }
        for (int i = 0; i < options.getSpecial().size(); i++) {
            special_ids.add(options.getSpecial().get(i).getKey_id());
            special_values.add(options.getSpecial().get(i).getValue());
        }
    }

    private void initView() {
        findViewById(R.id.btn_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_common_title)).setText("个人资料");
        // This button is the save action; it is made visible here and routed to onClick, which
        // calls update.
        btn_common_right = findViewById(R.id.btn_common_right);
        btn_common_right.setVisibility(View.VISIBLE);
        btn_common_right.setOnClickListener(this);

        ll_resp_years = findViewById(R.id.ll_resp_years);
        ll_resp_years.setOnClickListener(this);
        tv_resp_years = findViewById(R.id.tv_resp_years);

        ll_nation = findViewById(R.id.ll_nation);
        ll_nation.setOnClickListener(this);
        tv_nation = findViewById(R.id.tv_nation);

        ll_marrystatus = findViewById(R.id.ll_marrystatus);
        ll_marrystatus.setOnClickListener(this);
        tv_marrystatus = findViewById(R.id.tv_marrystatus);

        ll_sex = findViewById(R.id.ll_sex);
        ll_sex.setOnClickListener(this);
        tv_sex = findViewById(R.id.tv_sex);

        et_current_address = findViewById(R.id.et_current_address);
        et_parent_address = findViewById(R.id.et_parent_address);

        tv_special_status = findViewById(R.id.tv_special_status);
        ll_special = findViewById(R.id.ll_special);
        ll_special.setOnClickListener(this);

        et_realname = findViewById(R.id.et_realname);
        et_idcard = findViewById(R.id.et_idcard);

        ll_logo = findViewById(R.id.ll_logo);
        ll_logo.setOnClickListener(this);
        iv_user_logo = findViewById(R.id.iv_user_logo);
    }

    @Override
    public void onClick(View v) {
        // Rows open pickers and the title button saves. pop_pic and pop_camera come from the
        // pop-up inflated in the ll_logo case, which registers this activity as their listener.
        switch (v.getId()) {
            case R.id.btn_common_right:
                update();
                break;
            case R.id.ll_logo:
                View contentView = LayoutInflater.from(this).inflate(R.layout.pop_pick_image_options, null);
                contentView.findViewById(R.id.pop_pic).setOnClickListener(this);
                contentView.findViewById(R.id.pop_camera).setOnClickListener(this);
                // A full-screen, focusable window; with a transparent background and outside
                // touches enabled, touches outside its content close it.
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, true);
                contentView.findViewById(R.id.pop_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                });

                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                popupWindow.showAtLocation(ll_logo, Gravity.CENTER, 0, 0);
                break;
            case R.id.ll_sex:
                // The list is rebuilt on each tap; index 0 is "男" and index 1 is "女", which update
                // turns into 1 and 2.
                final List<String> sexOptions = new ArrayList<>();
                sexOptions.add("男");
                sexOptions.add("女");
                // The third argument and the target view go to SingleOptionsPicker as they stand;
                // these listeners use only options1, the chosen row index.
                SingleOptionsPicker.openOptionsPicker(this, sexOptions, 1, tv_sex, new SingleOptionsPicker.OnPickerOptionsClickListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View view) {
                        tv_sex.setText(sexOptions.get(options1));
                    }
                });
                break;
            case R.id.ll_resp_years:
                SingleOptionsPicker.openOptionsPicker(this, worklifevalues, 1, tv_resp_years, new SingleOptionsPicker.OnPickerOptionsClickListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View view) {
                        tv_resp_years.setText(worklifevalues.get(options1));
                        // The same index reads both parallel lists: picking row 2 shows
                        // worklifevalues.get(2) and stores worklifeids.get(2).
                        selectedWorklifeId = worklifeids.get(options1);
                    }
                });
                break;
            case R.id.ll_nation:
                // Unlike the other pickers, this one passes 2 as the third argument.
                SingleOptionsPicker.openOptionsPicker(this, nation_values, 2, tv_nation, new SingleOptionsPicker.OnPickerOptionsClickListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View view) {
                        tv_nation.setText(nation_values.get(options1));
                        selectedNationId = nation_ids.get(options1);
                    }
                });
                break;
            case R.id.ll_marrystatus:
                SingleOptionsPicker.openOptionsPicker(this, marital_values, 1, tv_marrystatus, new SingleOptionsPicker.OnPickerOptionsClickListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View view) {
                        tv_marrystatus.setText(marital_values.get(options1));
                        selectedMaritalId = marital_ids.get(options1);
                    }
                });
                break;
            case R.id.ll_special:
                SingleOptionsPicker.openOptionsPicker(this, special_values, 1, tv_special_status, new SingleOptionsPicker.OnPickerOptionsClickListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View view) {
                        tv_special_status.setText(special_values.get(options1) + "");
                        selectedSpecialId = special_ids.get(options1);
                    }
                });
                break;
            case R.id.pop_pic:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Picks from shared images; the result Uri arrives under SCAN_OPEN_PHONE and goes
                // on to cropping.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, SCAN_OPEN_PHONE);
                break;
            case R.id.pop_camera:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                cameraPic();
                break;
        }
    }

    /**
     * 启动拍照程序
     */
    private void cameraPic() {
        Uri imageUri;
        // The photo always goes to output.png in the app's external cache; onActivityResult
        // rebuilds the same path for the crop, so the two names must stay in step.
        File outputImage = new File(getExternalCacheDir(), "output.png");
        try {
            // Deleting first leaves an empty file for the camera to write into; an exception here
            // is only printed and the capture still starts.
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(UserInfoActivity.this, "com.example.studyapp.fileprovider", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image to that Uri and returns no data,
        // which is why the result handler reads the file by its path.
        camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(camera, PHONE_CAMERA);
    }

    /**
     * Collects the trimmed text fields, the selected ids and the uploaded avatar address into a
     * UserInfo and sends it. Nothing is checked here, so empty strings and null ids reach the
     * server unchanged.
     */
    private void update() {
        String current_address = et_current_address.getText().toString().trim();
        String permanent_address = et_parent_address.getText().toString().trim();
        String real_name = et_realname.getText().toString().trim();
        String id_card = et_idcard.getText().toString().trim();
        UserInfo userInfo = new UserInfo();
        userInfo.setCurrent_address(current_address);
        userInfo.setPermanent_address(permanent_address);
        userInfo.setSpecial_status(selectedSpecialId);
        userInfo.setNation(selectedNationId);
        userInfo.setWorkLife(selectedWorklifeId);
        userInfo.setReal_name(real_name);
        userInfo.setIdCard(id_card);
        userInfo.setMarital_status(selectedMaritalId);
        // Any text other than "男", including the layout's initial text when sex was never picked,
        // is sent as 2.
        userInfo.setSex(tv_sex.getText().toString().equals("男")?1:2);
        userInfo.setAvatar(avatarUrl);
        String token = PreferenceUtil.getString(UserInfoActivity.this, "token");
        AccountManager.getInstance().requestUpdateUserInfo(UserInfoActivity.this, token, userInfo, new UnionCallBack() {
            @Override
            public String onSuccess(Object o) {
                // The toast and finish are posted to the main thread, as is the failure branch's
                // toast.
                UserInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.showShortToast(UserInfoActivity.this,"保存成功");
                        finish();
                    }
                });
                return null;
            }

            @Override
            public void onFailure(String msg) {
                UiUtil.showShortToastOnUiThread(UserInfoActivity.this,"保存失败，"+msg);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the avatar stays as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SCAN_OPEN_PHONE:
                    // A gallery result carries the picked image's Uri in data; the crop reads its
                    // source from there.
                    Uri imageUri = data.getData();
                    Intent intent = CutForPhoto(imageUri);
                    if (intent != null) {
                        startActivityForResult(intent, PHONE_CROP);
                    }
                    break;
                case PHONE_CAMERA:
                    // Rebuilds the cache path used by cameraPic instead of reading data, which
                    // carries no image when EXTRA_OUTPUT was set.
                    String cameraPath = getExternalCacheDir().getPath();
                    String imgName = "output.png";
                    Intent cutIntent = CutForCamera(cameraPath, imgName);
                    if (cutIntent != null) {
                        startActivityForResult(cutIntent, PHONE_CROP);
                    }
                    break;
                case PHONE_CROP:
                    try (InputStream in = getContentResolver().openInputStream(mCutUri)) {
                        // Reads the cropped file through mCutUri and closes it. If that file can't
                        // be opened, the IOException is only printed and neither the preview nor
                        // the upload happens.
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        iv_user_logo.setImageBitmap(bitmap);
                        uploadImg(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /***
     * bitmap转化成Bytes
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        // Encodes as PNG; PNG is lossless, so the quality value of 100 has no effect, and the
        // whole encoded image is held in memory.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Builds a new UploadManagerQiniu for each upload. The null key lets the service name the
     * object, the upload token is read from preferences under "qiniuToken", and the final null
     * means default upload options.
     */
    private void uploadImg(Bitmap bitmap) {
        UploadManagerQiniu uploadManagerQiniu = new UploadManagerQiniu(UserInfoActivity.this);
        UploadManager uploadManager = uploadManagerQiniu.getUploadManager();
        uploadManager.put(Bitmap2Bytes(bitmap),
                null, PreferenceUtil.getString(UserInfoActivity.this, "qiniuToken"),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            Log.i("qiniu", "Upload Success");
                            UiUtil.showShortToast(UserInfoActivity.this, "头像上传成功");
                            try {
                                String hash = response.getString("hash");
                                // Only a successful upload sets avatarUrl: the stored
                                // "qiniuImgDomain" prefix followed by the returned content hash,
                                // so prefix P and hash H give PH. A failed upload keeps the
                                // previous avatarUrl.
                                avatarUrl = PreferenceUtil.getString(UserInfoActivity.this, "qiniuImgDomain") + hash;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.i("qiniu", "Upload Fail");
                        }
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                    }
                }, null
        );
    }

    @Nullable
    private Intent CutForPhoto(Uri uri) {
        // Both crop builders write into the same cutcamera.png at the root of external storage and
        // set mCutUri before returning, so only one crop can be pending at a time. When that file
        // can't be created they return null, and no crop starts.
        try {
            //直接裁剪
            Intent intent = new Intent("com.android.camera.action.CROP");
            //设置裁剪之后的图片路径文件
            File cutfile = new File(Environment.getExternalStorageDirectory().getPath(),
                    "cutcamera.png");
            if (cutfile.exists()) { //如果已经存在，则先删除
                cutfile.delete();
            }
            cutfile.createNewFile();
            //初始化 uri
            Uri imageUri = uri; //返回来的 uri
            // The crop output is a plain file Uri on every API level, unlike the FileProvider
            // input that CutForCamera uses from API 24.
            Uri outputUri = Uri.fromFile(cutfile); //真实的 uri
            mCutUri = outputUri; //这个uri指向这个文件
            LogUtil.d("CutForPhoto: "+cutfile);
            LogUtil.d("mCameraUri: "+mCutUri);
            //下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
            intent.putExtra("crop", true);
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX,outputY 是剪裁图片的宽高
            intent.putExtra("outputX", UiUtil.dip2px(this, 100));
            intent.putExtra("outputY", UiUtil.dip2px(this, 100));
            intent.putExtra("scale", true);
            // With return-data false, the cropper writes to EXTRA_OUTPUT instead of putting a
            // bitmap in the result Intent, which is why PHONE_CROP decodes mCutUri.
            intent.putExtra("return-data", false);  //设置为不返回数据
            if (imageUri != null) {
                intent.setDataAndType(imageUri, "image/*");
            }
            if (outputUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            }
            intent.putExtra("noFaceDetection", true);
            // Asks for JPEG output although the file name ends in .png; BitmapFactory decodes by
            // content, not by file name.
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            return intent;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when creating cutcamera.png throws an IOException.
        return null;
    }

    /**
     * Same as CutForPhoto, but the source is the camera file named by cameraPath and imgName,
     * turned into a Uri that the crop app is allowed to read.
     */
    @Nullable
    private Intent CutForCamera(String cameraPath, String imgName) {
        try {
            //设置裁剪之后的图片路径文件
            File cutfile = new File(Environment.getExternalStorageDirectory().getPath(),
                    "cutcamera.png");
            if (cutfile.exists()) { //如果已经存在，则先删除
                cutfile.delete();
            }
            cutfile.createNewFile();
            //初始化 intent
            Intent intent = new Intent("com.android.camera.action.CROP");
            //剪裁的图片路径
            File picture = new File(cameraPath, imgName);
            Uri imageUri;
            //Android 兼容7.0拍照
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Grants the crop activity read access to the content Uri; from API 24 another app
                // can't open a FileProvider Uri without this grant.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                imageUri = FileProvider.getUriForFile(UserInfoActivity.this, "com.example.studyapp.fileprovider", picture);

            } else {
                imageUri = Uri.fromFile(picture);
            }

            // The output stays a file Uri and is remembered in mCutUri for onActivityResult.
            Uri outputUri = Uri.fromFile(cutfile);
            mCutUri = outputUri;
            //下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
            intent.putExtra("crop", true);// crop为true是设置在开启的intent中设置显示的view可以剪裁
            intent.putExtra("aspectX", 1);// 裁剪框比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", UiUtil.dip2px(this, 100));// 输出图片大小
            intent.putExtra("outputY", UiUtil.dip2px(this, 100));
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            if (imageUri != null) {
                intent.setDataAndType(imageUri, "image/*");
            }
            if (outputUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);// 保存路径
            }
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 返回格式
            return intent;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
