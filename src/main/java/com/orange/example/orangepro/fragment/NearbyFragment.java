/*
 * Shows a nearby-jobs screen made of a banner carousel, a searchable job list, three filter popups
 * and a city picker, all feeding one request helper. init builds the views first. It then asks the
 * server for the job list, the banner images and the filter options. Each reply moves to the UI
 * thread before it touches views or shared fields. Every search, filter choice, city change and
 * re-show calls getListData again, which replaces the list contents. The filter options in bean
 * stay null until their reply arrives, so each popup checks bean first and shows a wait toast
 * otherwise.
 */
package com.orange.example.orangepro.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.orange.example.orangepro.MainActivity;
import com.orange.example.orangepro.R;
import com.orange.example.orangepro.activity.JobDetailActivity;
import com.orange.example.orangepro.activity.LoginActivity;
import com.orange.example.orangepro.adapter.JobAdapter;
import com.orange.example.orangepro.adapter.JobScreeBasicPopAdapter;
import com.orange.example.orangepro.adapter.JobScreeDegreePopAdapter;
import com.orange.example.orangepro.adapter.JobScreeOrderPopAdapter;
import com.orange.example.orangepro.adapter.JobScreeRangePopAdapter;
import com.orange.example.orangepro.adapter.JobScreeRecruitPopAdapter;
import com.orange.example.orangepro.bean.IndexBannerBean;
import com.orange.example.orangepro.bean.JobListBean;
import com.orange.example.orangepro.bean.JobScreenInfoBean;
import com.orange.example.orangepro.bean.LocGetCityNameBean;
import com.orange.example.orangepro.httpServer.CommonManager;
import com.orange.example.orangepro.interfaces.UnionCallBack;
import com.orange.example.orangepro.utils.PreferenceUtil;
import com.orange.example.orangepro.utils.UiUtil;
import com.orange.example.orangepro.view.MyListView;
import com.squareup.picasso.Picasso;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the banner's item-click listener and as the click listener for the filter bars and the
 * city label, and onClick dispatches on view id.
 */
public class NearbyFragment extends Fragment implements OnItemClickListener, View.OnClickListener {

    /**
     * Root of the inflated layout; initView finds every child through it, so initView may only run
     * after onCreateView has assigned it.
     */
    private View view;
    private ConvenientBanner convenientBanner;
    private Context context;
    private LinearLayout ll_scree_recruit, ll_screen_order, ll_screen_fuli;
    private MyListView lv_nearby_job;
    private JobAdapter adapter;
    /**
     * Shared by the adapter and the item-click handler. It is reassigned on each reply and pushed
     * to the adapter in the same step, so a clicked position indexes the list that is on screen.
     */
    private List<JobListBean> jobLists = new ArrayList<>();
    /**
     * Assigned on the callback thread in getData before the hop to the UI thread; initData reads
     * it there to build the banner pages.
     */
    private List<IndexBannerBean> bannerBeanList = new ArrayList<>();
    private List<String> mImageList;
    /**
     * Filter options for all popups; null until requestJobScreenInfo succeeds, and this class
     * never clears it once set.
     */
    private JobScreenInfoBean bean;
    /**
     * Shared by the position and welfare popups so their inner listeners can dismiss them; the
     * order popup uses a local variable instead.
     */
    private PopupWindow popupWindow;
    private JobScreeRecruitPopAdapter recruitPopAdapter;
    /**
     * Static, so a chosen position key outlives this fragment instance and is re-sent by init and
     * onHiddenChanged; an empty string sends no position key.
     */
    public static String jobRecruitId = "";
    /**
     * Read by this class only: when non-empty it is copied onto the position filter label in
     * initView and onHiddenChanged.
     */
    public static String jobRecruitValue = "";
    /**
     * Sort key from the order popup; only the position and order popups send it, and it is reused
     * by whichever of them fires next.
     */
    private String jobOrderId = "";
    private EditText et_search;
    private TextView tv_screen_recruit, tv_screen_order;
    private TextView tv_loc_text;
    /**
     * Welfare keys checked at the last submit; the submit button and the reset button both clear
     * it first.
     */
    public static List<String> selectFuli = new ArrayList<>();

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, and the context is cached before init because the adapters
        // built there need it.
        view = inflater.inflate(R.layout.fragment_nearby, null);
        context = getContext();
        init(view);
        return view;
    }

    @Override
    public void onResume() {
        // Auto-paging every 3000 ms starts here and stops in onPause, so the carousel turns only
        // while the fragment is resumed.
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(3000);
    }

    /**
     * Order matters: initView must create the adapter before getListData, because the reply
     * callback calls adapter.setData.
     */
    public void init(View view) {
        initView();
        // Passes the static position key so a filter chosen earlier still applies on the first
        // load; the other filters go out empty.
        getListData("", "1", "10", MainActivity.lat + "", MainActivity.lng + "", jobRecruitId, "", "", "", "", MainActivity.currentCityCode);
        getData();
    }

    /**
     * Reloads with MainActivity's current coordinates and city code, not the bean's, and drops
     * every filter; only the label text comes from the bean.
     */
    public void setLocData(LocGetCityNameBean bean) {
        getListData("", "1", "10", MainActivity.lat + "", MainActivity.lng + "", "", "", "", "", "", MainActivity.currentCityCode);
        tv_loc_text.setText(bean.getCity());
    }

    /**
     * Every argument is passed through as a string. All callers ask for page "1" with limit "10",
     * so each call replaces the list with the first ten results rather than paging.
     */
    private void getListData(String title, String page, String limit, String lat, String lng, String position_id, String order,
            String degree, String salary_range, String welfare, String cityId) {
        CommonManager.getInstance().requestNearbyJobList(title, page, limit, lat, lng, position_id, order, degree, salary_range, welfare,
                cityId, new UnionCallBack() {
                    @Override
                    public String onSuccess(final Object o) {
                        // getActivity() returns null once the fragment is detached, so a reply
                        // that arrives after that point is dropped.
                        if (getActivity() == null) {
                            return null;
                        }
                        // The swap of jobLists and the adapter notify both run inside the posted
                        // runnable, so the list view never sees new data before the notify.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The reply object is cast to a list of JobListBean, and
                                // adapter.setData receives the same reference that item clicks
                                // index into.
                                jobLists = ((List<JobListBean>) o);
                                adapter.setData(jobLists);
                                adapter.notifyDataSetChanged();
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
     * Sends two independent requests; their replies may arrive in either order, since the banner
     * and the filter options don't depend on each other.
     */
    private void getData() {
        CommonManager.getInstance().requestIndexBanner(new UnionCallBack() {
            @Override
            public String onSuccess(Object o) {
                // Stored before the detach check, so the list is kept even when no activity
                // remains to build the banner.
                bannerBeanList = ((List<IndexBannerBean>) o);
                if (getActivity() == null) {
                    return null;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initBanner();
                    }
                });
                return null;
            }

            @Override
            public void onFailure(String msg) {

            }
        });
        CommonManager.getInstance().requestJobScreenInfo(new UnionCallBack() {
            @Override
            public String onSuccess(final Object o) {
                if (getActivity() == null) {
                    return null;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Assigned on the UI thread, where the popup click handlers read it, so
                        // they never see a half-applied value.
                        bean = ((JobScreenInfoBean) o);
                    }
                });
                return null;
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    private void initBanner() {
        initData();
    }

    /**
     * Builds a fresh list of picture URLs in banner order. An empty banner reply gives the
     * carousel no pages, and an entry with an empty URL shows the placeholder from updateUI.
     */
    public void initData() {
        mImageList = new ArrayList<>();
        for (int i = 0; i < bannerBeanList.size(); i++) {
            mImageList.add(bannerBeanList.get(i).getPicture());
        }
        // Each page gets a LocalImageHolderView inflated from item_localimage. The chained
        // setOnItemClickListener(this) routes page taps to onItemClick(int) below.
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public LocalImageHolderView createHolder(View itemView) {
                return new LocalImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_localimage;
            }
        }, mImageList)
                //设置指示器的图片
                .setPageIndicator(new int[]{
                        R.drawable.index_pager_adot, R.drawable.index_pager_adot_press
                })
                //设置指示器的方向（左、中、右）
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener
                        (this)
        ;
    }

    public void initView() {
        //轮播图
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        //job列表
        lv_nearby_job = (MyListView) view.findViewById(R.id.lv_nearby_job);
        // The adapter starts on the empty jobLists and fills when the first getListData reply
        // calls setData.
        adapter = new JobAdapter(getContext(), jobLists);
        lv_nearby_job.setAdapter(adapter);
        lv_nearby_job.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A missing or empty token opens LoginActivity with request code 10001 instead of
                // the detail screen.
                String token = PreferenceUtil.getString(getContext(), "token");
                if (TextUtils.isEmpty(token)) {
                    startActivityForResult(new Intent(getContext(), LoginActivity.class), 10001);
                } else {
                    //点击进入职位详情
                    Intent intent = new Intent(getContext(), JobDetailActivity.class);
                    // The recruit id is turned into a string with "" + and sent as the jobId
                    // extra.
                    intent.putExtra("jobId", "" + jobLists.get(position).getRecruit_id());
                    startActivity(intent);
                }
            }
        });

        ll_scree_recruit = (LinearLayout) view.findViewById(R.id.ll_scree_recruit);
        ll_scree_recruit.setOnClickListener(this);
        tv_screen_recruit = (TextView) view.findViewById(R.id.tv_screen_recruit);
        // Restores the static label so the bar matches the static position key that init sends.
        if (!TextUtils.isEmpty(jobRecruitValue)) {
            tv_screen_recruit.setText(jobRecruitValue);
        }

        ll_screen_order = (LinearLayout) view.findViewById(R.id.ll_screen_order);
        ll_screen_order.setOnClickListener(this);
        tv_screen_order = (TextView) view.findViewById(R.id.tv_screen_order);
        //筛选福利待遇
        ll_screen_fuli = (LinearLayout) view.findViewById(R.id.ll_screen_fuli);
        ll_screen_fuli.setOnClickListener(this);

        tv_loc_text = (TextView) view.findViewById(R.id.tv_loc_text);
        tv_loc_text.setOnClickListener(this);
        // Starts with MainActivity's current city name; onHiddenChanged and the picker keep it
        // updated.
        tv_loc_text.setText(MainActivity.currentCityName);

        et_search = (EditText) view.findViewById(R.id.et_search);
        // On the search action the keyboard is hidden with the root view's window token, then the
        // list reloads by keyword.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //执行请求
                    String keyWord = v.getText().toString();
                    //隐藏软件盘
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    boolean isOpen = imm.isActive();// 判断软键盘是否打开
                    if (isOpen) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);//隐藏软键盘
                    }
                    // A keyword search sends only the keyword and the city code, so the position,
                    // order and welfare filters are all dropped.
                    getListData(keyWord, "1", "10", MainActivity.lat + "", MainActivity.lng + "", "", "", "", "", "", MainActivity.currentCityCode);
                }
                // Returns true for every editor action, so other actions are consumed too.
                return true;
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, re-reads the static city name and position label, then reloads with
        // the position key but no order, degree, salary or welfare.
        if (!hidden) {
            tv_loc_text.setText(MainActivity.currentCityName);
            if (!TextUtils.isEmpty(jobRecruitValue)) {
                tv_screen_recruit.setText(jobRecruitValue);
            }
            getListData("", "1", "10", MainActivity.lat + "", MainActivity.lng + "", jobRecruitId, "", "", "", "", MainActivity.currentCityCode);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }

    //点击事件的回调
    @Override
    public void onItemClick(int position) {
        // A banner tap only shows a toast with the tapped page position; it does not navigate
        // anywhere.
        Toast.makeText(getContext(), "点击了第" + position + "个", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_loc_text:
            //当前位置选择点击事件
            if (IndexFragment.allCity.size() != 0) {
                // The picker is seeded with the label's current text, a fixed province string and
                // MainActivity's city code as the located city.
                CityPicker.from(this)                                            //activity或者fragment
                        .enableAnimation(false)                                        //关闭动画效果
                        .setLocatedCity(new LocatedCity(tv_loc_text.getText().toString(), "浙江", MainActivity.currentCityCode))  //当前显示的城市作为已定位城市
                        .setAllCity(IndexFragment.allCity)                                  //APP自身已经加载的所有的城市
                        .setOnPickListener(new OnPickListener() {                      //监听选择点击事件及城市选择结果
                            @Override
                            @RequiresApi(api = Build.VERSION_CODES.M)
                            public void onPick(int position, City data) {
                                // A pick writes the name and code into MainActivity's static
                                // fields, so later reloads from this class use the new city; this
                                // reload drops every filter.
                                tv_loc_text.setText(data.getName());
                                MainActivity.currentCityName = data.getName();
                                MainActivity.currentCityCode = data.getCode();
                                getListData("", "1", "10", MainActivity.lat + "", MainActivity.lng + "", "", "", "", "", "", MainActivity.currentCityCode);
                            }

                            @Override
                            @TargetApi(Build.VERSION_CODES.M)
                            public void onCancel() {
                                Toast.makeText(getContext(), "取消选择", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLocate() {
                                //开始定位，这里模拟一下定位
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // After a 3000 ms delay on a Handler of the calling
                                        // thread, the picker receives a fixed LocatedCity and the
                                        // constant 132.
                                        CityPicker.from(NearbyFragment.this).locateComplete(new LocatedCity("深圳", "广东", "101280601"), 132);
                                    }
                                }, 3000);
                            }
                        })
                        .show();
            } else {
                UiUtil.showShortToast(getContext(), "正在初始化数据，请稍后再试");
            }

            break;

        case R.id.ll_scree_recruit:
            //招聘职位筛选点击事件
            if (bean != null && bean.getRecruit_position().size() > 0) {
                View contentview = LayoutInflater.from(getContext()).inflate(R.layout.pop_job_scree_degree, null);
                ListView listView = (ListView) contentview.findViewById(R.id.lv_job_scree_recruit);
                recruitPopAdapter = new JobScreeRecruitPopAdapter(getContext(), bean.getRecruit_position());
                listView.setAdapter(recruitPopAdapter);
                // Stored in the shared field before the item listener runs, so the listener can
                // dismiss it; focusable is true.
                popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Updates the static key, so the choice carries over to init and
                        // onHiddenChanged. The reload keeps the current sort key.
                        jobRecruitId = "" + bean.getRecruit_position().get(position).getKey_id();
                        tv_screen_recruit.setText(bean.getRecruit_position().get(position).getValue());
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        getListData("", "1", "10", MainActivity.lat + "", MainActivity.lng + "", jobRecruitId, jobOrderId, "", "", "", MainActivity.currentCityCode);
                    }
                });
                popupWindow.setOutsideTouchable(true);
                // A transparent background is set together with outside-touch so taps outside the
                // popup dismiss it.
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.showAsDropDown(ll_scree_recruit);

            } else {
                UiUtil.showShortToast(getContext(), "正在加载数据，请稍后再试");
            }

            break;

        case R.id.ll_screen_order:
            //排序筛选
            if (bean != null && bean.getRecruit_order().size() > 0) {
                View contentview = LayoutInflater.from(getContext()).inflate(R.layout.pop_job_scree_degree, null);
                ListView listView = (ListView) contentview.findViewById(R.id.lv_job_scree_recruit);
                final JobScreeOrderPopAdapter orderPopAdapter = new JobScreeOrderPopAdapter(getContext(), bean.getRecruit_order());
                listView.setAdapter(orderPopAdapter);
                // A local popup, separate from the field, captured by the final item listener
                // below.
                final PopupWindow popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Stored for the next position or order reload; the reload here sends both
                        // keys.
                        jobOrderId = bean.getRecruit_order().get(position).getKey_id();
                        tv_screen_order.setText(bean.getRecruit_order().get(position).getValue());
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        getListData("", "1", "10", MainActivity.lat + "", MainActivity.lng + "", jobRecruitId, jobOrderId, "", "", "", MainActivity.currentCityCode);
                    }
                });
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.showAsDropDown(ll_screen_order);

            } else {
                UiUtil.showShortToast(getContext(), "正在加载数据，请稍后再试");
            }

            break;

        case R.id.ll_screen_fuli:
            //福利按钮
            showFuliPop();
            break;
        default:
            break;
        }
    }

    private void showFuliPop() {
        // Opens only when bean is loaded and its order list is non-empty; the grids themselves use
        // the welfare, degree and salary lists.
        if (bean != null && bean.getRecruit_order().size() > 0) {
            final View contentview = LayoutInflater.from(getContext()).inflate(R.layout.pop_job_scree_fuli, null);
            final GridView gv_fu_basic = (GridView) contentview.findViewById(R.id.gv_fu_basic);
            final GridView gv_fuli_degree = (GridView) contentview.findViewById(R.id.gv_fuli_degree);
            final GridView gv_fuli_range = (GridView) contentview.findViewById(R.id.gv_fuli_range);
            final JobScreeBasicPopAdapter basicPopAdapter = new JobScreeBasicPopAdapter(getContext(), bean.getWelfare());
            gv_fu_basic.setAdapter(basicPopAdapter);
            final JobScreeDegreePopAdapter degreePopAdapter = new JobScreeDegreePopAdapter(getContext(), bean.getDegree());
            gv_fuli_degree.setAdapter(degreePopAdapter);
            final JobScreeRangePopAdapter rangePopAdapter = new JobScreeRangePopAdapter(getContext(), bean.getSalary());
            gv_fuli_range.setAdapter(rangePopAdapter);
            // Degree and salary are single choice: the adapter stores one checked position, and
            // notifyDataSetInvalidated redraws the grid.
            gv_fuli_degree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    degreePopAdapter.setChecked(position);
                    degreePopAdapter.notifyDataSetInvalidated();
                }
            });
            gv_fuli_range.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    rangePopAdapter.setChecked(position);
                    rangePopAdapter.notifyDataSetInvalidated();
                }
            });

            // Assigned to the shared field so the submit listener dismisses this popup.
            popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            TextView tv_screen_fu_submit = (TextView) contentview.findViewById(R.id.tv_screen_fu_submit);
            tv_screen_fu_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // Reads each checkbox from the grid child at index i and pairs it with the
                    // welfare entry at the same index.
                    selectFuli.clear();
                    for (int i = 0; i < basicPopAdapter.getCount(); i++) {
                        View linearLayout = gv_fu_basic.getChildAt(i);
                        CheckBox cb_fuli = (CheckBox) linearLayout.findViewById(R.id.cb_fuli_title);
                        String id = bean.getWelfare().get(i).getKey_id() + "";
                        if (cb_fuli.isChecked()) {
                            selectFuli.add(id);
                        }
                    }
                    // A checked index of -1 means nothing is selected, which sends an empty degree
                    // key; the salary key below follows the same rule.
                    String degreeId = "";
                    if (degreePopAdapter.getChecked() != -1) {
                        degreeId = bean.getDegree().get(degreePopAdapter.getChecked()).getKey_id() + "";
                    }
                    String rangeId = "";
                    if (rangePopAdapter.getChecked() != -1) {
                        rangeId = bean.getSalary().get(rangePopAdapter.getChecked()).getKey_id() + "";
                    }
                    // Joins the keys with commas and no trailing comma, e.g. ["3","7"] gives "3,7"
                    // and an empty list gives "".
                    String welfare = "";
                    for (int i = 0; i < selectFuli.size(); i++) {
                        if (i != selectFuli.size() - 1) {
                            welfare += selectFuli.get(i) + ",";
                        } else {
                            welfare += selectFuli.get(i);
                        }
                    }
                    //执行福利筛选逻辑
                    getListData("", "1", "10", MainActivity.lat + "", MainActivity.lng + "", "", "", degreeId, rangeId, welfare, MainActivity.currentCityCode);
                }
            });

            TextView tv_screen_fu_reset = (TextView) contentview.findViewById(R.id.tv_screen_fu_reset);
            tv_screen_fu_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset clears the stored keys, hands the welfare list back to the basic
                    // adapter and unchecks degree and salary. It neither reloads the list nor
                    // closes the popup.
                    selectFuli.clear();
                    basicPopAdapter.setData(bean.getWelfare());
                    basicPopAdapter.notifyDataSetChanged();

                    degreePopAdapter.setChecked(-1);
                    degreePopAdapter.notifyDataSetInvalidated();

                    rangePopAdapter.setChecked(-1);
                    rangePopAdapter.notifyDataSetInvalidated();
                }
            });

            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // Anchored under the order bar, the same anchor the order popup uses.
            popupWindow.showAsDropDown(ll_screen_order);

        } else {
            UiUtil.showShortToast(getContext(), "正在加载数据，请稍后再试");
        }
    }

    //Holder中的imageView根据需求自己定义，这里默认为ImageView
    public class LocalImageHolderView extends Holder<String> {

        /**
         * Set in initView and used by updateUI for every page this holder binds.
         */
        private ImageView imageView;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View view) {
            // FIT_XY stretches each banner image to fill the view, ignoring its aspect ratio.
            imageView = (ImageView) view.findViewById(R.id.ivPost);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void updateUI(String data) {
            // An empty URL shows the local placeholder; otherwise Picasso loads the URL into the
            // view.
            if (!TextUtils.isEmpty(data)) {
                Picasso.get().load(data).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.index_test);
            }
        }
    }
}
