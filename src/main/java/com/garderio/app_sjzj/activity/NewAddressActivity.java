/*
 * A city picker screen: it asks the server for the city list, passing the saved token, and shows
 * the city names in a list. On a successful reply the letter buckets are merged into two parallel
 * lists, one of names and one of codes, which share indexes. A tap on a row reads both lists at
 * that row's position. It then broadcasts the city, saves it in preferences and closes the screen.
 * The lists must be created in initView before initData runs, because the network callback appends
 * to them.
 */
package com.garderio.app_sjzj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.entity.maininfo.MyCityInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.storage.Preference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills the initView, initData, initClick and onClick hooks that onCreate and the back row call.
 */
public class NewAddressActivity extends BaseActivity{

    private ListView lv_new_address;
    private LinearLayout ll_back;
    private TextView tv_title;
    private MyCityInfo info;
    /**
     * One field per letter bucket of the parsed reply, each replaced on every successful response;
     * a bucket is null when the reply carries nothing for that letter.
     */
    private List<MyCityInfo.ABean> cityListA;
    private List<MyCityInfo.BBean> cityListB;
    private List<MyCityInfo.CBean> cityListC;
    private List<MyCityInfo.DBean> cityListD;
    private List<MyCityInfo.EBean> cityListE;
    private List<MyCityInfo.FBean> cityListF;
    private List<MyCityInfo.GBean> cityListG;
    private List<MyCityInfo.HBean> cityListH;
    private List<MyCityInfo.IBean> cityListI;
    private List<MyCityInfo.JBean> cityListJ;
    private List<MyCityInfo.KBean> cityListK;
    private List<MyCityInfo.LBean> cityListL;
    private List<MyCityInfo.MBean> cityListM;
    private List<MyCityInfo.NBean> cityListN;
    private List<MyCityInfo.OBean> cityListO;
    private List<MyCityInfo.PBean> cityListP;
    private List<MyCityInfo.QBean> cityListQ;
    private List<MyCityInfo.RBean> cityListR;
    private List<MyCityInfo.SBean> cityListS;
    private List<MyCityInfo.TBean> cityListT;
    private List<MyCityInfo.WBean> cityListW;
    private List<MyCityInfo.XBean> cityListX;
    private List<MyCityInfo.YBean> cityListY;
    private List<MyCityInfo.VBean> cityListV;
    private List<MyCityInfo.UBean> cityListU;
    private List<MyCityInfo.ZBean> cityListZ;
    /**
     * Display names in merge order; this is the list the adapter shows, so row position equals
     * index here.
     */
    private List<String> nameList;
    /**
     * City codes kept index-aligned with nameList: both are appended together for every city, so
     * codeList.get(position) is the code of the tapped name.
     */
    private List<String> codeList;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        // initView must run before initData, since the reply handler writes into nameList and
        // codeList and uses lv_new_address, all set up in initView.
        initView();
        initData();
        initClick();
    }


    @Override
    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("设置所在城市");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        lv_new_address = (ListView) findViewById(R.id.lv_new_address);
        // Created once per screen and never cleared, so each successful reply appends to whatever
        // is already there.
        nameList = new ArrayList<>();
        codeList = new ArrayList<>();
    }

    @Override
    public void initData() {
        // The only request parameter is the token held in AppConfig.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", AppConfig.token);
        // Asynchronous; the list stays empty until onSuccess runs, and the row click handler is
        // only attached there.
        ApiClient.requestNetHandle(NewAddressActivity.this, AppConfig.reqeust_citys2, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                // Maps the reply onto MyCityInfo, whose getters return one list per initial
                // letter.
                info = JSON.parseObject(json, MyCityInfo.class);
                Log.d("jsona", json);
                cityListA = info.getA();
                cityListB = info.getB();
                cityListC = info.getC();
                cityListD = info.getD();
                cityListE = info.getE();
                cityListF = info.getF();
                cityListG = info.getG();
                cityListH = info.getH();
                cityListI = info.getI();
                cityListJ = info.getJ();
                cityListK = info.getK();
                cityListL = info.getL();
                cityListM = info.getM();
                cityListN = info.getN();
                cityListO = info.getO();
                cityListP = info.getP();
                cityListQ = info.getQ();
                cityListR = info.getR();
                cityListS = info.getS();
                cityListT = info.getT();
                cityListW = info.getW();
                cityListV = info.getV();
                cityListU = info.getU();
                cityListX = info.getX();
                cityListY = info.getY();
                cityListZ = info.getZ();
                // Buckets are merged A through T, then W, U, V, X, Y, Z, skipping null ones. For
                // example, A with two cities, B null and C with one gives names [A0, A1, C0], and
                // tapping position 2 picks C0 with codeList.get(2).
                if (cityListA != null){
                    for (int i = 0; i < cityListA.size(); i++){
                        nameList.add(cityListA.get(i).getCityName());
                        codeList.add(cityListA.get(i).getCityCode());
                    }
                }
                if (cityListB != null){
                    for (int i = 0; i < cityListB.size(); i++){
                        nameList.add(cityListB.get(i).getCityName());
                        codeList.add(cityListB.get(i).getCityCode());
                    }
                }
                if (cityListC != null){
                    for (int i = 0; i < cityListC.size(); i++){
                        nameList.add(cityListC.get(i).getCityName());
                        codeList.add(cityListC.get(i).getCityCode());
                    }
                }
                if (cityListD != null){
                    for (int i = 0; i < cityListD.size(); i++){
                        nameList.add(cityListD.get(i).getCityName());
                        codeList.add(cityListD.get(i).getCityCode());
                    }
                }
                if (cityListE != null){
                    for (int i = 0; i < cityListE.size(); i++){
                        nameList.add(cityListE.get(i).getCityName());
                        codeList.add(cityListE.get(i).getCityCode());
                    }
                }
                if (cityListF != null){
                    for (int i = 0; i < cityListF.size(); i++){
                        nameList.add(cityListF.get(i).getCityName());
                        codeList.add(cityListF.get(i).getCityCode());
                    }
                }
                if (cityListG != null){
                    for (int i = 0; i < cityListG.size(); i++){
                        nameList.add(cityListG.get(i).getCityName());
                        codeList.add(cityListG.get(i).getCityCode());
                    }
                }
                if (cityListH != null){
                    for (int i = 0; i < cityListH.size(); i++){
                        nameList.add(cityListH.get(i).getCityName());
                        codeList.add(cityListH.get(i).getCityCode());
                    }
                }
                if (cityListI != null){
                    for (int i = 0; i < cityListI.size(); i++){
                        nameList.add(cityListI.get(i).getCityName());
                        codeList.add(cityListI.get(i).getCityCode());
                    }
                }
                if (cityListJ != null){
                    for (int i = 0; i < cityListJ.size(); i++){
                        nameList.add(cityListJ.get(i).getCityName());
                        codeList.add(cityListJ.get(i).getCityCode());
                    }
                }
                if (cityListK != null){
                    for (int i = 0; i < cityListK.size(); i++){
                        nameList.add(cityListK.get(i).getCityName());
                        codeList.add(cityListK.get(i).getCityCode());
                    }
                }
                if (cityListL != null){
                    for (int i = 0; i < cityListL.size(); i++){
                        nameList.add(cityListL.get(i).getCityName());
                        codeList.add(cityListL.get(i).getCityCode());
                    }
                }
                if (cityListM != null){
                    for (int i = 0; i < cityListM.size(); i++){
                        nameList.add(cityListM.get(i).getCityName());
                        codeList.add(cityListM.get(i).getCityCode());
                    }
                }
                if (cityListN != null){
                    for (int i = 0; i < cityListN.size(); i++){
                        nameList.add(cityListN.get(i).getCityName());
                        codeList.add(cityListN.get(i).getCityCode());
                    }
                }
                if (cityListO != null){
                    for (int i = 0; i < cityListO.size(); i++){
                        nameList.add(cityListO.get(i).getCityName());
                        codeList.add(cityListO.get(i).getCityCode());
                    }
                }
                if (cityListP != null){
                    for (int i = 0; i < cityListP.size(); i++){
                        nameList.add(cityListP.get(i).getCityName());
                        codeList.add(cityListP.get(i).getCityCode());
                    }
                }
                if (cityListQ != null){
                    for (int i = 0; i < cityListQ.size(); i++){
                        nameList.add(cityListQ.get(i).getCityName());
                        codeList.add(cityListQ.get(i).getCityCode());
                    }
                }
                if (cityListR != null){
                    for (int i = 0; i < cityListR.size(); i++){
                        nameList.add(cityListR.get(i).getCityName());
                        codeList.add(cityListR.get(i).getCityCode());
                    }
                }
                if (cityListS != null){
                    for (int i = 0; i < cityListS.size(); i++){
                        nameList.add(cityListS.get(i).getCityName());
                        codeList.add(cityListS.get(i).getCityCode());
                    }
                }
                if (cityListT != null){
                    for (int i = 0; i < cityListT.size(); i++){
                        nameList.add(cityListT.get(i).getCityName());
                        codeList.add(cityListT.get(i).getCityCode());
                    }
                }
                // The merge order here is W, U, V, which differs from the field order above; rows
                // appear in this merge order.
                if (cityListW != null){
                    for (int i = 0; i < cityListW.size(); i++){
                        nameList.add(cityListW.get(i).getCityName());
                        codeList.add(cityListW.get(i).getCityCode());
                    }
                }
                if (cityListU != null){
                    for (int i = 0; i < cityListU.size(); i++){
                        nameList.add(cityListU.get(i).getCityName());
                        codeList.add(cityListU.get(i).getCityCode());
                    }
                }
                if (cityListV != null){
                    for (int i = 0; i < cityListV.size(); i++){
                        nameList.add(cityListV.get(i).getCityName());
                        codeList.add(cityListV.get(i).getCityCode());
                    }
                }
                if (cityListX != null){
                    for (int i = 0; i < cityListX.size(); i++){
                        nameList.add(cityListX.get(i).getCityName());
                        codeList.add(cityListX.get(i).getCityCode());
                    }
                }
                if (cityListY != null){
                    for (int i = 0; i < cityListY.size(); i++){
                        nameList.add(cityListY.get(i).getCityName());
                        codeList.add(cityListY.get(i).getCityCode());
                    }
                }
                if (cityListZ != null){
                    for (int i = 0; i < cityListZ.size(); i++){
                        nameList.add(cityListZ.get(i).getCityName());
                        codeList.add(cityListZ.get(i).getCityCode());
                    }
                }
                // Logs both merged lists so their alignment can be checked side by side.
                Log.d("nameList", nameList.toString());
                Log.d("codeList", codeList.toString());
                // Each row uses the item_for_city layout and shows the name in its R.id.tv
                // TextView; the adapter is built on nameList, so rows follow the merge order.
                ArrayAdapter adapter = new ArrayAdapter(
                        getApplicationContext(), R.layout.item_for_city, R.id.tv, nameList);
                lv_new_address.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Attached only after a successful load, so a failed request leaves a list with no
                // rows and no click handling.
                lv_new_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Broadcast the chosen city within this app, remember it and close
                        Intent intent = new Intent().setPackage(getPackageName());
                        // Receivers must register for the "send_location" action to get the chosen
                        // city.
                        intent.setAction("send_location");
                        // Name and code are read at the same position, which relies on the two
                        // lists staying index-aligned.
                        intent.putExtra("city_name", nameList.get(position)).putExtra("city_code", codeList.get(position));
                        // The choice is stored under new_city_name and new_city_code so it is
                        // still available after this screen finishes, and under cityName and
                        // cityCode, the keys place search, goods search and flash sale read.
                        Preference.saveStringPreferences(NewAddressActivity.this, "new_city_name", nameList.get(position));
                        // The code goes under a key matching the name key, so both halves of the
                        // choice can be read back together.
                        Preference.saveStringPreferences(NewAddressActivity.this, "new_city_code", codeList.get(position));
                        // The same choice is written a second time under the shorter keys, so
                        // readers of either key pair see the newest city.
                        Preference.saveStringPreferences(NewAddressActivity.this, "cityName", nameList.get(position));
                        Preference.saveStringPreferences(NewAddressActivity.this, "cityCode", codeList.get(position));
                        // Preferences are saved before the broadcast is sent, so a receiver that
                        // reads them on receipt already sees the new city.
                        sendBroadcast(intent);
                        // Closes the picker after one choice; the caller gets the result only
                        // through the broadcast and preferences, not through an activity result.
                        finish();

                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // A failure is only logged: no message is shown, the list stays empty, and the
                // user can only leave with the back row.
                Log.d("need_json", msg);
            }
        });

    }

    @Override
    public void initClick() {

    }

    @Override
    public void onClick(View v) {
        // Only the back row is handled; its listener is registered in initView, and other ids fall
        // through with no effect.
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
