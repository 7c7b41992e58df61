/*
 * Runs the app's main screen: four bottom tabs, each backed by a fragment shown in one container.
 * Fragments are created on first use and then hidden or shown, never replaced. At start-up it
 * reads the login state from the stored token and starts a one-shot location request. It also asks
 * the server for the province/city/area tree, an upload token and update info. Every server reply
 * is handed to the UI thread with runOnUiThread before it touches views or the public static
 * fields. Other classes read those static fields: position, current city and the parallel picker
 * lists.
 */
package com.orange.example.orangepro;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.orange.example.orangepro.activity.LoginActivity;
import com.orange.example.orangepro.activity.SettingActivity;
import com.orange.example.orangepro.bean.CityAllBean;
import com.orange.example.orangepro.bean.LocGetCityNameBean;
import com.orange.example.orangepro.bean.QiNiuBean;
import com.orange.example.orangepro.bean.UpdateApkInfoBean;
import com.orange.example.orangepro.fragment.CommuFragment;
import com.orange.example.orangepro.fragment.IndexFragment;
import com.orange.example.orangepro.fragment.NearbyFragment;
import com.orange.example.orangepro.fragment.UserCenterFragment;
import com.orange.example.orangepro.httpServer.CommonManager;
import com.orange.example.orangepro.interfaces.UnionCallBack;
import com.orange.example.orangepro.updateapk.DownloadDialog;
import com.orange.example.orangepro.updateapk.UpdateManager;
import com.orange.example.orangepro.utils.AppUtils;
import com.orange.example.orangepro.utils.Cn2Spell;
import com.orange.example.orangepro.utils.LogUtil;
import com.orange.example.orangepro.utils.PreferenceUtil;
import com.zaaach.citypicker.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the four tab layouts; onClick tells them apart by view id.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {


    private FrameLayout realtabcontent;

    private LinearLayout ll_main_index, ll_main_commu, ll_main_nearby, ll_main_usercenter;
    private TextView tv_index, tv_commu, tv_nearby, tv_usercenter;
    private ImageView iv_icon_index, iv_icon_commu, iv_icon_nearby, iv_icon_usercenter;

    /**
     * Id of the tab layout currently drawn as selected; -1 only until initView sets it to the
     * index tab.
     */
    private int preIndexId = -1;

    /**
     * Read by onClick to choose between the user-center fragment and the login screen; set only in
     * onCreate from the stored token.
     */
    public static boolean isLogined = false; //登陆状态
    /**
     * Stay 0.0 until a location fix with error code 0 arrives; afterwards they hold the last
     * successful fix.
     */
    public static double lat = 0.00, lng = 0.00;
    /**
     * Empty until the server answers updateLoc; the code is the numeric city id turned into text.
     */
    public static String currentCityName = "";
    public static String currentCityCode = "";
    public static LocGetCityNameBean locBean;

    /**
     * Each tab fragment is null until its tab is first opened, except indexFragment, which
     * initView creates at once.
     */
    private IndexFragment indexFragment;
    private CommuFragment commuFragment;
    private NearbyFragment nearbyFragment;
    private UserCenterFragment userCenterFragment;

    /**
     * Shared by every MainActivity instance, since it is static.
     */
    private final static UpdateManager updateManager = new UpdateManager();
    /**
     * Starts true, and only result codes 3 and 4 from checkUpdate set it to false.
     */
    private static boolean isUpdating = true;



    /**
     * Parallel lists for a three-level picker. The *Items lists hold ids and the *str lists hold
     * names, with the same nesting. For example, Citystr.get(0).get(2) names the city whose id is
     * options2Items.get(0).get(2), in the province Provincestr.get(0).
     */
    public static ArrayList<Integer> options1Items = new ArrayList<>();
    public static ArrayList<ArrayList<Integer>> options2Items = new ArrayList<>();
    public static ArrayList<ArrayList<ArrayList<Integer>>> options3Items = new ArrayList<>();
    public static ArrayList<String> Provincestr = new ArrayList<>();
    public static ArrayList<ArrayList<String>> Citystr = new ArrayList<>();
    public static ArrayList<ArrayList<ArrayList<String>>> Areastr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab fragments are not restored: initView adds the index fragment afresh and the tabs
        // start over, so a recreated activity shows one page and not one over another.
        super.onCreate(null);
        // The layout must be set before initView looks views up by id.
        setContentView(R.layout.activity_main);
        //沉浸式状态栏
        try {
            // setStatusBarColor exists only from Lollipop on; any exception here is printed and
            // start-up goes on with the default bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.main_index_tv_pressed));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run before location(), because the location reply calls indexFragment.setLoc, and
        // indexFragment is created here.
        initView();
        // Any non-empty stored token counts as logged in; nothing checks that the token is still
        // valid.
        if (!TextUtils.isEmpty(PreferenceUtil.getString(this, "token"))) {
            isLogined = true;
        } else {
            isLogined = false;
        }
        location();
        // Also requests the upload token; both requests run in parallel with the location request,
        // in no set order.
        getCityInfo(); //初始化城市信息

        getUpdateApkInfo();

    }

    /**
     * 检查更新
     */
    private void getUpdateApkInfo() {

        // A failed request is ignored, so no update prompt is shown.
        CommonManager.getInstance().requestUpdateApkInfo(new UnionCallBack() {
            @Override
            public void onFailure(String errMsg) {

            }

            @Override
            public String onSuccess(Object o) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread, because updateApk may open a DownloadDialog.
                        UpdateApkInfoBean bean = (UpdateApkInfoBean) o;
                        updateApk(bean);
                    }
                });
                return null;
            }
        });
    }

    private void updateApk(UpdateApkInfoBean bean) {
        // Version numbers are compared as integers. For example, installed 12 and server 13 with a
        // URL starts checkUpdate, while server 12 or an empty URL does nothing.
        int currentVersionCode = AppUtils.getVersionCode(this);
        LogUtil.i("update==" + bean.getVersion_int() + ",url=" + bean.getPackage_url());
        if (bean.getVersion_int() > currentVersionCode && !TextUtils.isEmpty(bean.getPackage_url())) { //如果有新版本
            //需要更新,调用更新
            updateManager.checkUpdate(this, false,bean.getPackage_url(), new UnionCallBack() {
                @Override
                public String onSuccess(Object s) {
                    // The result comes back as a numeric string; a non-numeric one would make
                    // parseInt throw NumberFormatException.
                    int code = Integer.parseInt((String) s);
                    // Codes -1, 8 and 10 end the process, 3 and 4 only clear isUpdating, 7 and 9
                    // show the download dialog, and any other code is ignored.
                    switch (code) {
                        case -1:
                            LogUtil.i("AnyERR_INTERNAL");
                            // System.exit stops the whole process at once, so the break after it
                            // is never reached.
                            System.exit(0);
                            break;
                        case 3:
                            LogUtil.i("AnyUPDATE_CANCEL");
                            isUpdating = false;
                            break;
                        case 4:
                            isUpdating = false;
                            LogUtil.d("isAnyUpdating = " + isUpdating);
                            LogUtil.i("没有更新，正常启动");
                            break;
                        case 7:
                            LogUtil.i("AnyUPDATE_START");
                            new DownloadDialog(MainActivity.this).show();
                            break;
                        case 8:
                            LogUtil.i("AnyUPDATE_PAUSE");
                            System.exit(0);
                            break;
                        case 9:
                            LogUtil.i("AnyUPDATE_CONTINUE");
                            new DownloadDialog(MainActivity.this).show();
                            break;
                        case 10:
                            System.exit(0);
                            break;
                    }

                    return null;
                }

                @Override
                public void onFailure(String errMsg) {

                }
            });


        }

    }


    /**
     * 高德地图,定位
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * Only a non-null result with error code 0 is used; any other result leaves lat, lng and the
     * current city unchanged.
     */
    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation) {
                if (aMapLocation.getErrorCode() == 0) {
                    lat = aMapLocation.getLatitude(); //纬度
                    lng = aMapLocation.getLongitude(); //经度
                    // Passes the static fields just written, so the reply they trigger matches the
                    // stored position.
                    updateLoc(lat, lng);
                }

            }
        }

    };

    /**
     * Uses the application context, so the client does not keep this activity alive through its
     * context.
     */
    private void location() {
        // Assigned only here; onDestroy relies on this having run in onCreate.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mAMapLocationListener);

        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

        // With once-location set, the client delivers a single fix, so updateLoc normally runs
        // once per activity.
        mLocationOption.setOnceLocation(true);   //获取当前位置
        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }


    /**
     * 根据经纬度获取城市信息
     *
     * @param lat
     * @param lng
     */
    private void updateLoc(double lat, double lng) {
        // Coordinates are sent as their default Java string form; for example 31.23 becomes
        // "31.23".
        CommonManager.getInstance().requestLocGetCityName("" + lat, "" + lng, new UnionCallBack() {
            @Override
            public void onFailure(String errMsg) {
            }

            @Override
            public String onSuccess(Object o) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The static fields are written before the fragments are told, so a
                        // fragment reading them during setLoc sees the new values.
                        locBean = (LocGetCityNameBean) o;
                        currentCityName = locBean.getCity();
                        currentCityCode = "" + locBean.getCity_id();
                        // indexFragment is never null here, because initView created it before the
                        // request was sent.
                        indexFragment.setLoc(locBean);
                        // The nearby fragment exists only once its tab has been opened, so it is
                        // updated only in that case.
                        if (nearbyFragment != null) {
                            nearbyFragment.setLocData(locBean);
                        }
                    }
                });
                return null;
            }
        });

    }

    /**
     * 获取并处理城市信息
     */
    private void getCityInfo() {
        // Both requests in this method are independent, and their replies may arrive in either
        // order.
        CommonManager.getInstance().requestAllCity(new UnionCallBack() {
            @Override
            public void onFailure(String errMsg) {

            }

            @Override
            public String onSuccess(Object o) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unchecked cast; the reply must be a list of CityAllBean or this throws
                        // ClassCastException on the UI thread.
                        List<CityAllBean> bean = (List<CityAllBean>) o;
                        initCityInfo(bean); //处理城市信息
                    }
                });

                return null;
            }
        });

        CommonManager.getInstance().requestQiniuToken(new UnionCallBack() {
            @Override
            public void onFailure(String errMsg) {
            }

            @Override
            public String onSuccess(Object o) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        QiNiuBean bean = (QiNiuBean) o;
                        // All three upload values are stored only when the token is non-empty;
                        // otherwise values stored earlier stay in place.
                        if (!TextUtils.isEmpty(bean.getQiniu_token())) {
                            PreferenceUtil.putString(MainActivity.this, "qiniuToken", bean.getQiniu_token());
                            PreferenceUtil.putString(MainActivity.this, "qiniuUpdumain", bean.getUpload_domain());
                            PreferenceUtil.putString(MainActivity.this, "qiniuImgDomain", bean.getImg_domain());
                        }
                    }
                });

                return null;
            }
        });
    }

    /**
     * @param bean //拼接省份,城市,区/县数据
     */

    private void initCityInfo(List<CityAllBean> bean) {
        // The province, city and area lists are built in parallel. Index i in options1Items,
        // options2Items and options3Items refers to the same province as index i in Provincestr,
        // Citystr and Areastr, and the same holds for the nested j and k levels.
        // The static lists are cleared first, so a second call (a recreated activity) does not add
        // every province again.
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        Provincestr.clear();
        Citystr.clear();
        Areastr.clear();
        // Each province and each city must have a non-null sub list, since getSub().size() is
        // called on it directly.
        for (int i = 0; i < bean.size(); i++) { //遍历省份
            options1Items.add(bean.get(i).getId());
            Provincestr.add(bean.get(i).getName());
            ArrayList<Integer> cityBeanList = new ArrayList<>();
            ArrayList<String> cityStr = new ArrayList<>();
            ArrayList<ArrayList<Integer>> options3Items_id = new ArrayList<>();
            ArrayList<ArrayList<String>> options3Items_str = new ArrayList<>();
            for (int j = 0; j < bean.get(i).getSub().size(); j++) { //遍历市
                cityBeanList.add(bean.get(i).getSub().get(j).getId());
                cityStr.add(bean.get(i).getSub().get(j).getName());
                ArrayList<Integer> areaBeanList = new ArrayList<>();
                ArrayList<String> areaBeanstr = new ArrayList<>();
                for (int k = 0; k < (bean.get(i).getSub().get(j).getSub().size()); k++) { //遍历县、区
                    areaBeanList.add(bean.get(i).getSub().get(j).getSub().get(k).getId());
                    areaBeanstr.add(bean.get(i).getSub().get(j).getSub().get(k).getName());

                }
                // Added once per city after its areas are collected, so index j in the area lists
                // matches index j in the city lists.
                options3Items_str.add(areaBeanstr);
                options3Items_id.add(areaBeanList);

            }
            // Added once per province, keeping index i aligned across all six lists.
            options2Items.add(cityBeanList);
            Citystr.add(cityStr);
            options3Items.add(options3Items_id);
            Areastr.add(options3Items_str);
        }
        // This log needs at least one province with one city, or get(0) throws
        // IndexOutOfBoundsException.
        LogUtil.d("provi=" + options1Items.size() + " city = " + options2Items.get(0).size() + " area " + options3Items.get(0).get(0).size());
        // Runs after the picker lists are filled, from the same reply.
        initChoiceCityData(bean);
    }

    /**
     *  初始化选择城市页面数据
     */
    private void initChoiceCityData(List<CityAllBean> bean) {
        // Flattens only the second level: every city becomes one City carrying its own name, its
        // province's name, the pinyin of its name from Cn2Spell, and its id as text. Areas are
        // left out.
        List<City> list=new ArrayList<>();
        for (int i = 0; i < bean.size(); i++) { //遍历省份
            for (int j = 0; j < bean.get(i).getSub().size(); j++) { //遍历市
                String name=bean.get(i).getSub().get(j).getName();
                String province=bean.get(i).getName();
                String pinyin= Cn2Spell.getInstance().getSelling(name);
                String code=bean.get(i).getSub().get(j).getId()+"";
                City city=new City(name,province,pinyin,code);
                list.add(city);
            }
        }
        // The static list in IndexFragment is replaced, so repeated loads produce no duplicates.
        IndexFragment.allCity.clear();
        IndexFragment.allCity.addAll(list);
    }

    /**
     * 初始化View
     */
    private void initView() {
        tv_index = (TextView) findViewById(R.id.tv_index);
        tv_commu = (TextView) findViewById(R.id.tv_commu);
        tv_nearby = (TextView) findViewById(R.id.tv_nearby);
        tv_usercenter = (TextView) findViewById(R.id.tv_usercenter);
        iv_icon_index = (ImageView) findViewById(R.id.iv_icon_index);
        iv_icon_commu = (ImageView) findViewById(R.id.iv_icon_commu);
        iv_icon_nearby = (ImageView) findViewById(R.id.iv_icon_nearby);
        iv_icon_usercenter = (ImageView) findViewById(R.id.iv_icon_usercenter);
        ll_main_commu = (LinearLayout) findViewById(R.id.ll_main_commu);
        ll_main_index = (LinearLayout) findViewById(R.id.ll_main_index);
        ll_main_nearby = (LinearLayout) findViewById(R.id.ll_main_nearby);
        ll_main_usercenter = (LinearLayout) findViewById(R.id.ll_main_usercenter);
        ll_main_usercenter.setOnClickListener(this);
        ll_main_nearby.setOnClickListener(this);
        ll_main_index.setOnClickListener(this);
        ll_main_commu.setOnClickListener(this);
        realtabcontent = (FrameLayout) findViewById(R.id.realtabcontent);


        // Marks the index tab as current, so a tap on it right after start-up does nothing.
        preIndexId = ll_main_index.getId();

        // Only the index fragment is added at start; the others are added the first time their tab
        // is tapped.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        indexFragment = new IndexFragment();
        fragmentTransaction.add(R.id.realtabcontent, indexFragment);
        fragmentTransaction.show(indexFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {

        // A tap on the tab that is already current is ignored, so neither the fragments nor the
        // colours change.
        if (preIndexId != v.getId()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            switch (v.getId()) {
                case R.id.ll_main_index:
                    tv_index.setTextColor(getResources().getColor(R.color.main_index_tv_pressed));
                    iv_icon_index.setImageDrawable(getResources().getDrawable(R.drawable.icon_index_pressed));
                    // A new fragment is added in the same transaction that then hides and shows
                    // it, so adding and showing take effect together.
                    if (indexFragment == null) {
                        indexFragment = new IndexFragment();
                        fragmentTransaction.add(R.id.realtabcontent, indexFragment);
                    }
                    // hideFragment hides every existing fragment, including the one shown next.
                    // Transaction operations run in order, so the show that follows leaves only
                    // this one visible.
                    hideFragment(fragmentTransaction);
                    fragmentTransaction.show(indexFragment);
                    break;
                case R.id.ll_main_nearby:
                    tv_nearby.setTextColor(getResources().getColor(R.color.main_index_tv_pressed));
                    iv_icon_nearby.setImageDrawable(getResources().getDrawable(R.drawable.icon_nearby_pressed));
                    if (nearbyFragment == null) {
                        nearbyFragment = new NearbyFragment();
                        fragmentTransaction.add(R.id.realtabcontent, nearbyFragment);
                    }
                    hideFragment(fragmentTransaction);
                    fragmentTransaction.show(nearbyFragment);
                    break;
                case R.id.ll_main_commu:
                    tv_commu.setTextColor(getResources().getColor(R.color.main_index_tv_pressed));
                    iv_icon_commu.setImageDrawable(getResources().getDrawable(R.drawable.icon_commu_preessed));
                    if (commuFragment == null) {
                        commuFragment = new CommuFragment();
                        fragmentTransaction.add(R.id.realtabcontent, commuFragment);
                    }
                    hideFragment(fragmentTransaction);
                    fragmentTransaction.show(commuFragment);
                    break;
                case R.id.ll_main_usercenter:
                    // When logged out, the login screen opens instead, and the transaction commits
                    // with nothing in it. preIndexId still becomes the user-center id and the
                    // previous tab is reset below, so no tab looks selected until onActivityResult
                    // selects the index tab.
                    if (isLogined) {
                        tv_usercenter.setTextColor(getResources().getColor(R.color.main_index_tv_pressed));
                        iv_icon_usercenter.setImageDrawable(getResources().getDrawable(R.drawable.icon_usercenter_pressed));
                        if (userCenterFragment == null) {
                            userCenterFragment = new UserCenterFragment();
                            fragmentTransaction.add(R.id.realtabcontent, userCenterFragment);
                        }
                        hideFragment(fragmentTransaction);
                        fragmentTransaction.show(userCenterFragment);
                    } else {
                        startActivityForResult(new Intent(this, LoginActivity.class), 10001);
                    }
                    break;
            }
            fragmentTransaction.commit();

            // Resets the previously selected tab to its default colour and icon; the new tab was
            // highlighted above.
            switch (preIndexId) {
                case R.id.ll_main_index:
                    tv_index.setTextColor(getResources().getColor(R.color.main_index_tv_default));
                    iv_icon_index.setImageDrawable(getResources().getDrawable(R.drawable.icon_index_default));
                    break;
                case R.id.ll_main_commu:
                    tv_commu.setTextColor(getResources().getColor(R.color.main_index_tv_default));
                    iv_icon_commu.setImageDrawable(getResources().getDrawable(R.drawable.icon_commu_default));
                    break;
                case R.id.ll_main_nearby:
                    tv_nearby.setTextColor(getResources().getColor(R.color.main_index_tv_default));
                    iv_icon_nearby.setImageDrawable(getResources().getDrawable(R.drawable.icon_nearby_default));
                    break;
                case R.id.ll_main_usercenter:
                    tv_usercenter.setTextColor(getResources().getColor(R.color.main_index_tv_default));
                    iv_icon_usercenter.setImageDrawable(getResources().getDrawable(R.drawable.icon_usercenter_default));
                    break;
            }

            // Recorded last, so the reset above uses the old id.
            preIndexId = v.getId();
        }

    }

    /**
     * Only fragments that already exist are hidden; tabs never opened have nothing to hide.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (indexFragment != null) {
            fragmentTransaction.hide(indexFragment);
        }

        if (commuFragment != null) {
            fragmentTransaction.hide(commuFragment);
        }
        if (nearbyFragment != null) {
            fragmentTransaction.hide(nearbyFragment);
        }
        if (userCenterFragment != null) {
            fragmentTransaction.hide(userCenterFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login and settings screens both use 10001. Any return from them, whatever resultCode
        // says, goes through the index-tab click path. That path does nothing if the index tab is
        // already current.
        if (requestCode == 10001) { //登陆/设置页面返回
            // callOnClick runs onClick just as a real tap would, including the same-tab check.
            ll_main_index.callOnClick();
        }
    }

    @Override
    protected void onDestroy() {
        // mLocationClient is set in onCreate, so it is non-null by the time the activity is
        // destroyed.
        super.onDestroy();
        // The location client holds the listener, and through it this activity.
        mLocationClient.onDestroy();
    }

    /**
     * 跳转到SettingActivity
     */
    public void startToSetting(){
        // Shares request code 10001 with login, so returning from settings also switches to the
        // index tab.
        startActivityForResult(new Intent(this,SettingActivity.class),10001);
    }

    /**
     * 跳转到附近
     */
    public void callNearbyFragment(){
        // Goes through onClick, so the nearby fragment is created on first use and the tab colours
        // are updated just as for a tap.
        ll_main_nearby.callOnClick();
    }
}
