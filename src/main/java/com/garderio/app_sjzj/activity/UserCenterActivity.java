/*
 * Shows the signed-in user's name, phone and avatar, taken from the user cached in AppContext, and
 * lets the user replace the avatar. Both onCreate and onResume fetch the profile from the server
 * and store it back into AppContext, keeping the locally held address. Tapping the head row opens
 * a menu that starts either the in-app camera (request 2) or the gallery picker (request 1).
 * onActivityResult then sends the chosen file to a crop activity (request 4), saves the cropped
 * bitmap, shows it and asks whether to upload, and submitUserInfo posts it and refetches the
 * profile. currImagePath is the state shared along this whole chain.
 */
package com.garderio.app_sjzj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.app.AppUtils;
import com.garderio.app_sjzj.entity.AddressInfo;
import com.garderio.app_sjzj.entity.UserInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import self.androidbase.activity.CameraActivity;
import self.androidbase.views.SelfAlertView;
import self.androidbase.views.SelfOptionMenuView;

public class UserCenterActivity extends BaseActivity {

    private TextView tv_add_name;
    private RelativeLayout rl_head;
    private ImageView img_head;
    private TextView tv_phone;
    private LinearLayout ll_back;
    private TextView tv_title;

    /**
     * Created on the main thread, so the Runnables posted from the menu listeners run on the UI
     * thread after the current click handling returns.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        initView();
        initData();
        initClick();
        // onResume also runs right after onCreate, so a fresh launch sends this profile request
        // twice.
        getUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
    }

    /**
     * 得到个人信息
     */
    private void getUserInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());

        Log.d("mapp", map.toString());
        ApiClient.requestNetHandle(this, AppConfig.get_userInfo, "", map, new ResultListener() {
            @Override
            public void onSuccess(String content) {
                // The address is read before parsing because the parsed UserInfo replaces the
                // cached object entirely; a non-null cached address is copied onto it so it
                // survives the refresh.
                AddressInfo addressInfo = AppContext.getInstance().getUserInfo().getAddressInfo();
                UserInfo userInfo = JSON.parseObject(content, UserInfo.class);
                if (addressInfo != null) {
                    userInfo.setAddressInfo(addressInfo);
                }
                AppContext.getInstance().saveUserInfo(userInfo);
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    @Override
    public void initView() {
        tv_add_name = ((TextView) findViewById(R.id.tv_add_name));
        rl_head = ((RelativeLayout) findViewById(R.id.rl_head));
        img_head = ((ImageView) findViewById(R.id.img_head));
        tv_phone = ((TextView) findViewById(R.id.tv_phone));
        ll_back = (LinearLayout) this.findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("个人中心");
    }

    @Override
    public void initData() {
        // Reads only the cached AppContext user, so it shows whatever was stored when it is
        // called; it does not wait for getUserInfo.
        tv_add_name.setText(AppContext.getInstance().getUserInfo().getUsername());
        tv_phone.setText(AppContext.getInstance().getUserInfo().getMobile());

        if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getUserImg())) {
            img_head.setImageResource(R.drawable.img_head);
        } else {
            // The image URL is mainUrl, a slash, then the stored relative path, e.g. userImg
            // "upload/a.jpg" gives mainUrl + "/upload/a.jpg".
            ImageLoader.getInstance().displayImage(AppConfig.mainUrl + "/" + AppContext.getInstance().getUserInfo().getUserImg(), img_head, AppUtils.image_display_options);
        }
    }

    @Override
    public void initClick() {
        ll_back.setOnClickListener(this);
        rl_head.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.rl_head:
                this.selectImages();
                break;
            default:
                break;
        }

    }

    public String currImagePath;

    public void selectImages() {
        // A new millisecond-stamped name is chosen on each tap, so each capture gets its own file;
        // the camera writes here, while a gallery pick later overwrites this field with the picked
        // file's path.
        currImagePath = "mnt/sdcard/zjsj/Cache/" + System.currentTimeMillis() + ".jpg";
        LinkedHashMap<String, View.OnClickListener> menus = new LinkedHashMap<String, View.OnClickListener>();
        menus.put("程序相机拍照", new View.OnClickListener() {
            public void onClick(View v) {
                handler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(UserCenterActivity.this, "启动相机中…", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(UserCenterActivity.this, CameraActivity.class);
                        intent.putExtra("imgPath", currImagePath);
                        // Request code 2 tells onActivityResult the image is already at
                        // currImagePath, so it goes straight to cropping.
                        startActivityForResult(intent, 2);
                    }
                });
            }
        });
        menus.put("相册", new View.OnClickListener() {
            public void onClick(View v) {
                handler.post(new Runnable() {
                    public void run() {
                        // Failure to launch the picker, such as no matching activity or a
                        // permission error, is caught here and turned into a tip asking the user
                        // to allow album access.
                        try {
                            Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(picture, 1);
                        } catch (Exception e) {
                            Toasts.showTips(UserCenterActivity.this, 0, "请打开相册权限");
                        }
                    }
                });
            }
        });
        SelfOptionMenuView.showMenu(this, menus, "更换头像");
    }

    Dialog dialog;

    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == Activity.RESULT_OK) {
                // Codes 1, 2 and 3 all lead to the crop step; only code 1 must first turn the
                // returned Uri into a file path.
                if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                    if (requestCode == 1) {
                        Uri selectedImage = data.getData();
                        if (selectedImage.toString().startsWith("content")) {
                            String[] filePathColumns = {MediaStore.Images.Media.DATA};
                            Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                            c.moveToFirst();
                            int columnIndex = c.getColumnIndex(filePathColumns[0]);
                            currImagePath = c.getString(columnIndex);
                            c.close();
                        } else if (selectedImage.toString().startsWith("file")) {
                            currImagePath = selectedImage.getPath();
                        }
                    }
                    // The crop request asks for a 1:1 square scaled to 100x100, with return-data
                    // set so the result comes back as a Bitmap under the "data" extra, which the
                    // requestCode 4 branch reads.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(Uri.fromFile(new File(currImagePath)), "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);// setup for crop
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 100);
                    intent.putExtra("outputY", 100);
                    intent.putExtra("return-data", true);

                    startActivityForResult(intent, 4);
                } else if (requestCode == 4) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        Bitmap2Bytes(photo);

                        // The cropped bitmap overwrites the file at currImagePath and is then
                        // decoded back from disk, so the preview shows exactly the file that
                        // submitUserInfo will encode.
                        AppUtils.saveBitmapToPath(photo, currImagePath);
                        img_head.setImageBitmap(BitmapFactory.decodeFile(currImagePath));

                        LinkedHashMap<String, View.OnClickListener> menus = new LinkedHashMap<String, View.OnClickListener>();
                        menus.put("立即上传", new View.OnClickListener() {
                            public void onClick(View v) {
                                handler.post(new Runnable() {
                                    public void run() {
                                        submitUserInfo(currImagePath);
                                    }
                                });
                            }
                        });
                        menus.put("下次再说", new View.OnClickListener() {
                            public void onClick(View v) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                    initData();
                                }
                            }
                        });
                        // The dialog cannot be cancelled, so the user must pick one of the two
                        // entries; "下次再说" dismisses it and reruns initData, putting back the
                        // avatar from the cached profile.
                        dialog = SelfAlertView.showAlertView(this, R.drawable.img_head, "系统提醒", "是否立即上传头像？", menus);
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                }
            }
        } catch (Error e) {
            Toast.makeText(this, "系统Error：" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this, "系统Exception：" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Compresses to PNG into memory and returns the bytes; PNG is lossless, so the quality value
     * of 100 has no effect on the output.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public void submitUserInfo(String imgPath) {
        Map<String, Object> map = new HashMap<>();
        // The image is sent inline as a base64 string read from the file at imgPath, alongside the
        // token and the user's uuid.
        map.put("imgStr", AppUtils.imgToBase64(imgPath, null, null));
        map.put("token", AppConfig.token);
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        Log.d("mapmap", map.toString());
        ApiClient.requestNetHandle(this, AppConfig.send_picture, "上传中..", map, new ResultListener() {
            @Override
            public void onSuccess(String content) {
                Log.d("send_result", "成功了");
                Toasts.showTips(UserCenterActivity.this, R.drawable.tips_success, "上传成功");
                // Refetching the profile stores the server's new image path in AppContext, so the
                // next initData shows the uploaded avatar.
                getUserInfo();
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.d("send_result", "失败了");
                Toasts.showTips(UserCenterActivity.this, R.drawable.tips_error, "上传失败");
            }
        });
    }
}
