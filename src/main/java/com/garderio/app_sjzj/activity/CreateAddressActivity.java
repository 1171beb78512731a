/*
 * A form that creates a delivery address, or edits one passed in as the "addressInfo" extra, and
 * posts it to the server. In edit mode onCreate copies the record's region codes, coordinates and
 * default flag into fields before initView runs, because initView reads defaultFlag and
 * addressInfo to set the checkbox, the endpoint and the title. The region and coordinates can
 * later be replaced through a broadcast receiver that the map and area-list screens answer.
 * createAddress validates the fields, builds the parameter map and sends it to the chosen url; on
 * success it broadcasts "refAddress" and closes. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.garderio.app_sjzj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.entity.AddressInfo;
import com.garderio.app_sjzj.entity.area.MyArea;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.view.Toasts;

import java.util.HashMap;
import java.util.Map;

public class CreateAddressActivity extends BaseActivity {
    private LinearLayout ll_back, ll_map;
    private TextView tv_address_name;

    private EditText et_sh_name, et_sh_phones, et_sh_address_desc;
    private ImageView img_01, img_02;
    private TextView tv_title;
    private TextView tv_submit;
    /**
     * Set only by the "newAddressName" broadcast; it fills the shown region text but is not itself
     * sent in the request.
     */
    private String addressTitle = "";
    private AddressInfo addressInfo;
    private CheckBox isSelect;

    private String sex = "";
    /**
     * Chosen once in initView: the create endpoint when addressInfo is null, otherwise the update
     * endpoint.
     */
    private String url = "";
    /**
     * Kept as strings and sent as-is; set from the edited record or from either broadcast,
     * whichever came last.
     */
    private String lng, lat;
    private MyArea myArea;
    /**
     * 1 means the address is the default. It is read by initView to tick the checkbox and is
     * overwritten from the checkbox at submit time.
     */
    private int defaultFlag=0;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Carries the address text plus lng and lat as strings, and updates only the display
            // text, not myArea.
            if (action.equals("newAddressName")) {
                if (intent.getExtras() != null) {
                    addressTitle = intent.getExtras().getString("newAddress");
                    lng = intent.getExtras().getString("lng");
                    lat = intent.getExtras().getString("lat");
                    tv_address_name.setText(addressTitle);
                }
            } else if (action.equals("area")) {
                // Replaces the whole region, so a later submit sends these province, city and area
                // ids instead of the ones loaded for editing.
                myArea = (MyArea) intent.getExtras().get("area");
                // Missing coordinates default to -1, so a reply without lat and lng stores the
                // text "-1.0" in both fields.
                lat = String.valueOf(intent.getDoubleExtra("lat",-1));
                lng = String.valueOf(intent.getDoubleExtra("lng",-1));
                tv_address_name.setText(myArea.getAllName());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_crate_address);
        // Any extras at all mean edit mode. The record's region codes are strings and are parsed
        // to ints because MyArea stores int ids.
        if (getIntent().getExtras() != null) {
            addressInfo = (AddressInfo) getIntent().getExtras().get("addressInfo");
            myArea=new MyArea();
            myArea.setProvinceId(Integer.valueOf(addressInfo.getProvinceCode()));
            myArea.setProvinceName(addressInfo.getProvinceName());
            myArea.setCityId(Integer.valueOf(addressInfo.getCityCode()));
            myArea.setCityName(addressInfo.getCityName());
            myArea.setAreaId(Integer.valueOf(addressInfo.getAreaCode()));
            myArea.setAreaName(addressInfo.getAreaName());
            lat=addressInfo.getLat();
            lng=addressInfo.getLng();
            defaultFlag=addressInfo.getDefaultFlag();
        }
        // myArea and defaultFlag must already be set here, since initView reads defaultFlag, and
        // initData and initClick need the views that initView finds.
        initView();
        initData();
        initClick();
        // Registered after the views exist because the receiver writes into tv_address_name.
        registerBoradcastReceiver();
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("newAddressName");
        myIntentFilter.addAction("area");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_map = (LinearLayout) findViewById(R.id.ll_map);
        tv_address_name = (TextView) findViewById(R.id.tv_address_name);
        et_sh_name = (EditText) findViewById(R.id.et_sh_name);
        et_sh_phones = (EditText) findViewById(R.id.et_sh_phones);
        et_sh_address_desc = (EditText) findViewById(R.id.et_sh_address_desc);
        img_01 = (ImageView) findViewById(R.id.img_01);
        img_02 = (ImageView) findViewById(R.id.img_02);
        tv_submit= (TextView) findViewById(R.id.tv_submit);
        isSelect= (CheckBox) findViewById(R.id.isSelect);

        // For a new address defaultFlag is still 0, so the box starts unticked.
        if(defaultFlag==1){
            isSelect.setChecked(true);
        }else{
            isSelect.setChecked(false);
        }
        tv_submit.setText("保存");
        // The same null test decides the success message in createAddress.
        if (addressInfo == null) {
            url = AppConfig.reqeust_create_address;
            tv_title.setText("新增收货地址");
        } else {
            url = AppConfig.reqeust_update_address;
            tv_title.setText("修改收货地址");
        }
    }

    @Override
    public void initData() {
        if (addressInfo != null) {
            et_sh_name.setText("" + addressInfo.getGoodsUser());
            et_sh_phones.setText("" + addressInfo.getMobilePhone());
            et_sh_address_desc.setText("" + addressInfo.getDoorplateAddress());
            // Filling the region text from the record lets the region check in createAddress pass
            // without picking a region again.
            tv_address_name.setText(addressInfo.getDetailAddress());
        }
    }

    @Override
    public void initClick() {
        // Every listener is this activity; onClick dispatches on the view id.
        ll_back.setOnClickListener(this);
        ll_map.setOnClickListener(this);
        img_01.setOnClickListener(this);
        img_02.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        findViewById(R.id.tv_select_area).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // img_01 and img_02 act as a two-way toggle: each click swaps the selected and
            // unselected drawables and records the choice in sex.
            case R.id.img_01:
                img_01.setBackgroundResource(R.drawable.img_yxz);
                img_02.setBackgroundResource(R.drawable.img_wxz);
                sex = "先生";
                break;
            case R.id.img_02:
                img_01.setBackgroundResource(R.drawable.img_wxz);
                img_02.setBackgroundResource(R.drawable.img_yxz);
                sex = "女士";
                break;
            case R.id.tv_submit:
                createAddress();
                break;
            case R.id.ll_map:
                // The map screen answers through the receiver's "area" broadcast rather than an
                // activity result.
                startActivity(new Intent(this, BaiduAmapActivity.class).putExtra("action", "area"));
                break;
            case R.id.tv_select_area:
                // The lists answer through the same "area" broadcast, without lat and lng.
                startActivity(new Intent(this, SelectAreaActivity.class).putExtra("action", "area"));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    public void createAddress() {
        String name = et_sh_name.getText().toString();
        String phone = et_sh_phones.getText().toString();
        String address_dec = et_sh_address_desc.getText().toString();
        String address_main = tv_address_name.getText().toString();

        // Checks run in order: phone empty, phone format, region, detail text. The first failure
        // shows a toast and stops. The recipient name is not checked.
        if (StringUtils.isEmpty(phone)) {
            Toasts.showTips(this, R.drawable.tips_error, "请输入收货人手机号");
            return;
        }
        if (!StringUtils.isMobileNum(phone)) {
            Toasts.showTips(this, R.drawable.tips_error, "请输入正确的手机号码");
            return;
        }

        // This is the displayed region text, filled either from edit data or from a picker
        // broadcast. A place tapped in the map fills the text but not myArea, so both are needed.
        if (myArea == null || StringUtils.isEmpty(address_main)) {
            Toasts.showTips(this, R.drawable.tips_error, "请选择省市区");
            return;
        }
        if (StringUtils.isEmpty(address_dec)) {
            Toasts.showTips(this, R.drawable.tips_error, "请输入详细地址");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        // addressId is added only in edit mode, identifying the record for the update endpoint.
        if (addressInfo != null) {
            map.put("addressId", addressInfo.getUuid());
        }
        map.put("goodsUser", name);
        map.put("mobilePhone", phone);
        map.put("detailAddress",""+address_main);
        // The checkbox's current state wins over the value loaded from the record.
        if(isSelect.isChecked()){
            defaultFlag=1;
        }
        else{
            defaultFlag=0;
        }
        map.put("defaultFlag",defaultFlag);
        // myArea is set in edit mode or by an "area" broadcast; the check above ensures it.
        map.put("provinceCode", myArea.getProvinceId());
        map.put("cityCode", myArea.getCityId());
        map.put("areaCode", myArea.getAreaId());
        map.put("doorplateAddress", address_dec);
        map.put("lat", lat);
        map.put("lng", lng);
        ApiClient.requestNetHandle(this, url, "加载中...", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                if(addressInfo==null){
                    Toasts.showTips(CreateAddressActivity.this, R.drawable.tips_success, "新增成功");
                }else{
                    Toasts.showTips(CreateAddressActivity.this, R.drawable.tips_success, "修改成功");
                }
                // Other screens listening for "refAddress" can reload their address lists before
                // this screen closes.
                sendBroadcast(new Intent("refAddress"));
                finish();
            }
            @Override
            public void onFailure(String msg) {
                // On failure the screen stays open with the input intact, so the user can submit
                // again.
                Toasts.showTips(CreateAddressActivity.this, R.drawable.tips_error, msg);
            }
        });
    }
}
