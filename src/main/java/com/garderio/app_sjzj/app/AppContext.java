/*
 * Starts the image loader, with the shared placeholder options as its default, and push when the
 * process starts, and publishes itself through getInstance. The user is read from disk at most
 * once per process, on the first getUserInfo, and cached; saveUserInfo replaces the cache and
 * rewrites the file, and checkUser and requestRefAddress both go through getUserInfo. It also
 * keeps a list of activities so that finishs can close them all at once.
 */
package com.garderio.app_sjzj.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.entity.AddressInfo;
import com.garderio.app_sjzj.entity.UserInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.http.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: sets up the image loader and push, and keeps the logged-in user. The user is
 * stored as a serialized UserInfo in the app's files; an empty UserInfo means logged out.
 */
public class AppContext extends Application {
    /**
     * Null until onCreate has run.
     */
    private static AppContext instance;
    /**
     * Null only before the first getUserInfo; after that it is never null.
     */
    private UserInfo userInfo;
    private List<Activity> activities = new ArrayList<>();

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must run before any displayImage call; calls without their own options get
        // AppUtils.image_display_options.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(AppUtils.image_display_options).build());
        JPushInterface.init(this);
    }

    /**
     * One fixed file in internal storage, shared by reading and writing.
     */
    private File userFile() {
        return new File(getFilesDir(), "user");
    }

    public UserInfo getUserInfo() {
        if (userInfo == null) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(userFile()))) {
                userInfo = (UserInfo) in.readObject();
            } catch (Exception e) {
                userInfo = new UserInfo();
            }
        }
        return userInfo;
    }

    public void saveUserInfo(UserInfo info) {
        // The cache changes first, so if the write fails the new user holds for this process only.
        userInfo = info;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(userFile()))) {
            out.writeObject(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkUser() {
        return !StringUtils.isEmpty(getUserInfo().getUuid());
    }

    /**
     * Loads the user's addresses and keeps the default one (defaultFlag 1) in the stored user.
     * No dialog: the caller closes right after.
     */
    public void requestRefAddress(Context context) {
        Map<String, Object> map = new HashMap<>();
        // Only the first page of at most 100 addresses is asked for, so a default beyond it is not
        // found.
        map.put("userId", getUserInfo().getUuid());
        map.put("token", AppConfig.token);
        map.put("pageNo", "1");
        map.put("pageSize", "100");
        ApiClient.requestNetHandle(context, AppConfig.reqeust_address_list, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                List<AddressInfo> infos = JSON.parseArray(json, AddressInfo.class);
                // A null parse result leaves the stored user as it was.
                if (infos == null) {
                    return;
                }
                for (AddressInfo info : infos) {
                    // Every address with flag 1 is saved, each with its own file write, so with
                    // several the last one wins; with none the stored address is unchanged.
                    if (info.getDefaultFlag() == 1) {
                        UserInfo user = getUserInfo();
                        user.setAddressInfo(info);
                        saveUserInfo(user);
                    }
                }
            }

            // Failures are ignored; the stored address stays as it was.
            @Override
            public void onFailure(String msg) {

            }
        });
    }

    public void addActivity(Activity activity) {
        // No duplicate check, and nothing removes an activity before finishs.
        activities.add(activity);
    }

    public void finishs() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Cleared so finished activities are neither held nor finished again.
        activities.clear();
    }
}
