/*
 * Runs the account tab: it shows the signed-in user's avatar and name from the user info cached in
 * the AppContext singleton, and routes taps on its rows to other activities. onActivityCreated
 * binds the rows and sets this fragment as their click listener. Each onResume redraws from the
 * cache and also asks the server for fresh user info. When that reply arrives, it replaces the
 * cached record and updates the visibility of the order-management row. Most rows need a signed-in
 * user and open the login screen otherwise.
 */
package com.garderio.app_sjzj.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.activity.AddAddressActivity;
import com.garderio.app_sjzj.activity.CollectionAcitivity;
import com.garderio.app_sjzj.activity.CouponActivity;
import com.garderio.app_sjzj.activity.LoginActivity;
import com.garderio.app_sjzj.activity.MsgListActivity;
import com.garderio.app_sjzj.activity.MyOrderActivity;
import com.garderio.app_sjzj.activity.MyPLActivity;
import com.garderio.app_sjzj.activity.SetActivity;
import com.garderio.app_sjzj.activity.ShopOrderActivity;
import com.garderio.app_sjzj.activity.UserCenterActivity;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.app.AppUtils;
import com.garderio.app_sjzj.entity.AddressInfo;
import com.garderio.app_sjzj.entity.UserInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.view.CircleImageView;
import com.garderio.app_sjzj.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class Fragment_05 extends Fragment implements View.OnClickListener {

    private LinearLayout ll_login_or_userInfo;
    private LinearLayout ll_youhuiquan, ll_my_order, ll_call_phone, ll_order_gl, ll_my_coupon;
    private LinearLayout ll_conllection;
    private TextView tv_username;
    private LinearLayout ll_set_address;
    private LinearLayout ll_set;
    private CircleImageView my_head;
    /**
     * Written only inside the refresh callback and read right after it, so it holds the type from
     * the most recent successful refresh.
     */
    private String userType;
    private LinearLayout ll_my_pl;
    private LinearLayout ll_msg_list;
    private ImageView img;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.layout_fragment_05, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView and before any onResume, so every view field used by onResume
        // and onClick is already bound.
        initView();
    }

    public void initView() {

        // Lookups go through the host activity rather than the inflated view. They work because
        // the fragment's layout is already in the activity's hierarchy at this point, and each
        // returns the first view with that id.
        my_head = (CircleImageView) getActivity().findViewById(R.id.my_head);
        ll_my_pl = (LinearLayout) getActivity().findViewById(R.id.ll_my_pl);
        ll_order_gl = (LinearLayout) getActivity().findViewById(R.id.ll_order_gl);
        ll_call_phone = (LinearLayout) getActivity().findViewById(R.id.ll_call_phone);
        ll_conllection = (LinearLayout) getActivity().findViewById(R.id.ll_conllection);
        ll_my_order = (LinearLayout) getActivity().findViewById(R.id.ll_my_order);
        ll_youhuiquan = (LinearLayout) getActivity().findViewById(R.id.ll_youhuiquan);
        ll_my_coupon = (LinearLayout) getActivity().findViewById(R.id.ll_my_yhq);
        ll_login_or_userInfo = (LinearLayout) getActivity().findViewById(R.id.ll_login_or_userInfo);
        tv_username = (TextView) getActivity().findViewById(R.id.tv_username);
        ll_set_address = (LinearLayout) getActivity().findViewById(R.id.ll_set_address);
        ll_msg_list = (LinearLayout) getActivity().findViewById(R.id.ll_msg_list);
        ll_set = (LinearLayout) getActivity().findViewById(R.id.ll_set);

        // All eleven rows share one listener, and onClick tells them apart by view id.
        ll_login_or_userInfo.setOnClickListener(this);
        ll_set_address.setOnClickListener(this);
        ll_set.setOnClickListener(this);
        ll_my_order.setOnClickListener(this);
        ll_call_phone.setOnClickListener(this);
        ll_conllection.setOnClickListener(this);
        ll_order_gl.setOnClickListener(this);
        ll_my_pl.setOnClickListener(this);
        ll_my_coupon.setOnClickListener(this);
        ll_youhuiquan.setOnClickListener(this);
        ll_msg_list.setOnClickListener(this);

        // An empty or missing image name shows the bundled placeholder. Otherwise the image is
        // loaded by URL.
        if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getUserImg())) {
            my_head.setImageResource(R.drawable.img_head);
        } else {
            // The stored image value is a path relative to the server root, so an image
            // "upload/a.jpg" is loaded from mainUrl + "/upload/a.jpg".
            String pic = AppConfig.mainUrl + "/" + AppContext.getInstance().getUserInfo().getUserImg();
            ImageLoader.getInstance().displayImage(pic, my_head, AppUtils.image_display_options);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is asynchronous, so everything below still draws from the record cached
        // before the refresh. The new avatar and name appear only on a later onResume.
        getUserInfo();
        if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getUserImg())) {
            my_head.setImageResource(R.drawable.img_head);
        } else {
            ImageLoader.getInstance().displayImage(AppConfig.mainUrl + "/" + AppContext.getInstance().getUserInfo().getUserImg(), my_head, AppUtils.image_display_options);
        }
        // Signed in: the name is shown, and the order-management row follows the user type. A null
        // type leaves the row as it was.
        if (AppContext.getInstance().checkUser()) {
            if (!StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getUserImg())) {
                ImageLoader.getInstance().displayImage(AppConfig.mainUrl + "/" + AppContext.getInstance().getUserInfo().getUserImg(), my_head, AppUtils.image_display_options);
            }

            tv_username.setText(AppContext.getInstance().getUserInfo().getUsername());
            if (AppContext.getInstance().getUserInfo().getUserTypeOnC() != null) {
                // Only type "3" gets the order-management row, the same rule the refresh callback
                // applies.
                if (AppContext.getInstance().getUserInfo().getUserTypeOnC().equals("3")) {
                    ll_order_gl.setVisibility(View.VISIBLE);
                } else {
                    ll_order_gl.setVisibility(View.GONE);
                }
            }
        } else {
            // Signed out: this replaces the placeholder set above with the default head, keeps the
            // order-management row visible, and shows the tap-to-log-in prompt.
            my_head.setImageResource(R.drawable.default_head);
            ll_order_gl.setVisibility(View.VISIBLE);
            tv_username.setText("点我登录");
        }

    }

    private void getUserInfo(){
        Map<String, Object> map = new HashMap<>();
        // The query carries the app token and the cached user's uuid. When no one is signed in,
        // the uuid comes from whatever record the cache holds.
        map.put("token", AppConfig.token);
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        ApiClient.requestNetHandle(getContext(), AppConfig.get_userInfo, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                // The address is read from the old record before it is replaced. Whenever one was
                // cached, it overwrites whatever address the parsed reply held, so saving never
                // drops a locally known address.
                AddressInfo addressInfo = AppContext.getInstance().getUserInfo().getAddressInfo();
                UserInfo userInfo = JSON.parseObject(json, UserInfo.class);
                if(addressInfo!=null){
                    userInfo.setAddressInfo(addressInfo);
                }
                // Saving makes the new record the one every later getUserInfo() call returns,
                // including the reads in onResume and onClick.
                AppContext.getInstance().saveUserInfo(userInfo);

                // After a refresh, as in onResume, the row is shown only for type "3". Any other
                // non-null type hides it, and null leaves it unchanged.
                userType = AppContext.getInstance().getUserInfo().getUserTypeOnC();
                if (userType != null) {
                    if (!userType.equals("3")) {
                        ll_order_gl.setVisibility(View.GONE);
                    } else {
                        ll_order_gl.setVisibility(View.VISIBLE);
                    }
                }
            }

            // On failure, the cached record and the screen stay as they were, and nothing is shown
            // to the user.
            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through with no action.
        switch (v.getId()) {
            case R.id.ll_login_or_userInfo:
                if (AppContext.getInstance().checkUser()) {
                    startActivity(new Intent(getActivity(), UserCenterActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_youhuiquan:
                // The gate used by most rows: a signed-in user goes to the target screen;
                // otherwise a "please log in first" tip is shown and the login screen opens.
                if (AppContext.getInstance().checkUser()){
                    startActivity(new Intent(getActivity(), CouponActivity.class));
                }else {
                    Toasts.showTips(getActivity(),R.drawable.tips_success,"请先登陆");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_my_order:
                if (AppContext.getInstance().checkUser()){
                    startActivity(new Intent(getActivity(), MyOrderActivity.class));
                }else {
                    Toasts.showTips(getActivity(),R.drawable.tips_success,"请先登陆");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_order_gl:
                if (AppContext.getInstance().checkUser()){
                    startActivity(new Intent(getActivity(), ShopOrderActivity.class));
                }else {
                    Toasts.showTips(getActivity(),R.drawable.tips_success,"请先登陆");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_msg_list:
                if (AppContext.getInstance().checkUser()){
                    startActivity(new Intent(getActivity(), MsgListActivity.class));
                }else {
                    Toasts.showTips(getActivity(),R.drawable.tips_success,"请先登陆");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_my_yhq:
                // Opens the same screen as the row handled earlier, through the same login gate.
                if (AppContext.getInstance().checkUser()){
                    startActivity(new Intent(getActivity(), CouponActivity.class));
                }else {
                    Toasts.showTips(getActivity(),R.drawable.tips_success,"请先登陆");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_conllection:
                if (AppContext.getInstance().checkUser()) {
                    startActivity(new Intent(getActivity(), CollectionAcitivity.class));
                } else {
                    Toasts.showTips(getActivity(),R.drawable.tips_success,"请先登陆");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;

            case R.id.ll_call_phone:
                // 用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in. The user still has
                // to place the call, so no call permission is needed, and this row works without
                // signing in.
                Uri data = Uri.parse("tel:" + "5550100000");
                intent.setData(data);
                getContext().startActivity(intent);
                break;

            case R.id.ll_set_address:
                if (AppContext.getInstance().checkUser()){
                    startActivity(new Intent(getActivity(), AddAddressActivity.class));
                }else {
                    Toasts.showTips(getActivity(),R.drawable.tips_success,"请先登陆");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            case R.id.ll_my_pl:
                // Gated like the others, but a signed-out user goes straight to login with no tip.
                if (AppContext.getInstance().checkUser()) {
                    startActivity(new Intent(getActivity(), MyPLActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_set:
                // Settings opens for every user, signed in or not.
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
        }
    }


}
