/*
 * Builds the home screen: an auto-rotating image banner, a rotating notice strip, a weather line,
 * a hot-jobs list, a news list and a horizontal category row. onCreateView first runs init, which
 * binds each view to an adapter backed by one of the field lists, and then getData, which fires
 * independent requests through the CommonManager singleton. Each success callback drops the reply
 * if the fragment has no activity; otherwise it posts the list update to the UI thread. The
 * current city is shared through static fields of MainActivity, which the city picker writes and
 * onHiddenChanged reads. Banner rotation is started in onResume and stopped in onPause.
 */
package com.orange.example.orangepro.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.orange.example.orangepro.activity.MyWebActivity;
import com.orange.example.orangepro.adapter.IndexNewsAdapter;
import com.orange.example.orangepro.adapter.IndexTypeAdapter;
import com.orange.example.orangepro.adapter.JobAdapter;
import com.orange.example.orangepro.bean.IndexBannerBean;
import com.orange.example.orangepro.bean.IndexJobTypeBean;
import com.orange.example.orangepro.bean.IndexNewsBean;
import com.orange.example.orangepro.bean.IndexNoticeBean;
import com.orange.example.orangepro.bean.IndexWeatherBean;
import com.orange.example.orangepro.bean.JobListBean;
import com.orange.example.orangepro.bean.LocGetCityNameBean;
import com.orange.example.orangepro.common.OrangeCode.SPCode;
import com.orange.example.orangepro.httpServer.CommonManager;
import com.orange.example.orangepro.httpServer.Url;
import com.orange.example.orangepro.interfaces.UnionCallBack;
import com.orange.example.orangepro.utils.PreferenceUtil;
import com.orange.example.orangepro.utils.UiUtil;
import com.orange.example.orangepro.view.MyListView;
import com.squareup.picasso.Picasso;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现轮播效果 banner
 */
public class IndexFragment extends Fragment implements View.OnClickListener, OnItemClickListener {

    /**
     * Root view inflated in onCreateView and kept for the fragment's lifetime.
     */
    private View view;
    private ConvenientBanner convenientBanner;
    private ConvenientBanner convenient_notice;

    private TextView tv_loc_text;
    private TextView tv_weather_title;
    private TextView tv_weather_detail;
    private LinearLayout ll_search;
    private MyListView lv_job;
    /**
     * Built over jobLists in init. Because callbacks replace jobLists with a new list, the adapter
     * must be handed that list through setData.
     */
    private JobAdapter adapter;
    private MyListView lv_news;
    private RelativeLayout rl_to_railway;

    private Context context;
    /**
     * Picture URLs rebuilt by initData, one per banner bean in the same order.
     */
    private List<String> mImageList;
    /**
     * Notice titles rebuilt by initNotice in the same order as noticeBeans, so a click index in
     * the strip also indexes noticeBeans.
     */
    private List<String> mNoticeList;

    /**
     * 5个bean
     */

    // Banner 图
    private List<IndexBannerBean> bannerBeanList = new ArrayList<>();
    // 热招岗位
    private List<JobListBean> jobLists = new ArrayList<>();
    // 新闻列表
    private List<IndexNewsBean> newsBeanList = new ArrayList<>();
    // 分类标签
    private List<IndexJobTypeBean> typeBeans = new ArrayList<>();
    // 轮播公告
    private List<IndexNoticeBean> noticeBeans = new ArrayList<>();

    private IndexNewsAdapter newsAdapter;
    IndexTypeAdapter typeAdapter;
    private RecyclerView recycleview;

    private List<HotCity> hotCities;
    /**
     * Shared static list of cities given to the picker. Tapping the city label opens the picker
     * only when this list is non-empty; otherwise a wait toast is shown.
     */
    public static List<City> allCity = new ArrayList<>();

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is captured right after inflation, and init must run before getData because
        // every callback updates views and adapters that init creates.
        view = inflater.inflate(R.layout.fragment_index, null);
        context = getContext();

        init(view);

        getData();
        return view;
    }

    public void init(View view) {
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        convenient_notice = (ConvenientBanner) view.findViewById(R.id.convenient_notice);

        tv_loc_text = (TextView) view.findViewById(R.id.tv_loc_text);
        tv_loc_text.setOnClickListener(this);
        // The label starts from the shared current city name in MainActivity.
        tv_loc_text.setText(MainActivity.currentCityName);
        tv_weather_title = (TextView) view.findViewById(R.id.tv_weather_title);
        tv_weather_detail = (TextView) view.findViewById(R.id.tv_weather_detail);

        // 热招岗位
        lv_job = (MyListView) view.findViewById(R.id.lv_job);
        adapter = new JobAdapter(getContext(), jobLists);
        lv_job.setAdapter(adapter);
        lv_job.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A login token is required to open a job detail. With an empty or missing token
                // the login screen is started with request code 10001 instead.
                String token = PreferenceUtil.getString(getContext(), SPCode.TOKEN);
                if (TextUtils.isEmpty(token)) {
                    startActivityForResult(new Intent(getContext(), LoginActivity.class), 10001);
                } else {
                    Intent intent = new Intent(getContext(), JobDetailActivity.class);
                    // The recruit id is turned into a String by concatenation, so an id of 42 is
                    // sent as the extra "42".
                    intent.putExtra("jobId", "" + jobLists.get(position).getRecruit_id());
                    startActivity(intent);
                }
            }
        });
        // 新闻列表
        lv_news = (MyListView) view.findViewById(R.id.lv_news);
        newsAdapter = new IndexNewsAdapter(getContext(), newsBeanList);
        lv_news.setAdapter(newsAdapter);
        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes newsBeanList directly, which matches the rows because the
                // adapter is given this same list.
                String url = newsBeanList.get(position).getUrl();
                String title = newsBeanList.get(position).getTitle();
                Intent intent = new Intent(getContext(), MyWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });

        rl_to_railway = (RelativeLayout) view.findViewById(R.id.rl_to_railway);
        rl_to_railway.setOnClickListener(this);

        recycleview = (RecyclerView) view.findViewById(R.id.recycleview_type);
        // Horizontal layout manager, so the category tags scroll sideways in one row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recycleview.setLayoutManager(linearLayoutManager);
        typeAdapter = new IndexTypeAdapter(getContext(), typeBeans);
        recycleview.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new IndexTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String data, String title) {
                // The chosen category id and title are stored in NearbyFragment's static fields
                // before callNearbyFragment runs, so both are already set when the switch happens.
                NearbyFragment.jobRecruitId = data;
                NearbyFragment.jobRecruitValue = title;
                ((MainActivity) getActivity()).callNearbyFragment();

            }
        });

        ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(3000);
        convenient_notice.startTurning();

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When fragments are shown and hidden rather than replaced, onResume is not called again,
        // so this is where a city picked elsewhere is applied to the label and weather.
        if (!hidden) {// 切换回来后,刷新定位城市
            tv_loc_text.setText(MainActivity.currentCityName);
            getWeather(MainActivity.currentCityName);
        }
    }


    /**
     * Fires the banner, weather, hot-jobs, news, category and notice requests one after another
     * without waiting. Replies can arrive in any order, and each one updates only its own section.
     * Failures are ignored, so a section keeps whatever it last showed.
     */
    private void getData() {
        // banner
        CommonManager.getInstance().requestIndexBanner(new UnionCallBack() {
            @Override
            public String onSuccess(Object o) {
                // The whole list is replaced by the reply before the activity check; initBanner
                // then reads this field on the UI thread.
                bannerBeanList = (List<IndexBannerBean>) o;
                // A reply that arrives after the fragment has been detached (getActivity() is then
                // null) is dropped.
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
        // 天气
        getWeather("\u4e1c\u839e\u5e02");
        // 热招岗位
        CommonManager.getInstance().requestIndexJobList(new UnionCallBack() {
            @Override
            public String onSuccess(Object o) {
                if (getActivity() == null) {
                    return null;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The field is reassigned, not filled, so the item click handler, which
                        // reads jobLists, sees the same rows as the adapter.
                        jobLists = (List<JobListBean>) o;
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
        // 列表新闻
        CommonManager.getInstance().requestIndexNewsList(new UnionCallBack() {
            @Override
            public String onSuccess(Object o) {
                if (getActivity() == null) {
                    return null;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<IndexNewsBean> data = (List<IndexNewsBean>) o;
                        // The news reply is appended to the existing list, so each successful
                        // reply adds its rows after any already shown.
                        newsBeanList.addAll(data);
                        newsAdapter.setData(newsBeanList);
                        newsAdapter.notifyDataSetChanged();
                    }
                });
                return null;
            }

            @Override
            public void onFailure(String msg) {

            }

        });

        // 分类
        CommonManager.getInstance().requestIndexTypeInfo(new UnionCallBack() {
            @Override
            public String onSuccess(Object o) {
                if (getActivity() == null) {
                    return null;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<IndexJobTypeBean> beans = (List<IndexJobTypeBean>) o;
                        // Clearing before adding makes a repeated reply replace the category tags
                        // rather than duplicate them.
                        typeBeans.clear();
                        typeBeans.addAll(beans);
                        typeAdapter.setData(typeBeans);
                        typeAdapter.notifyDataSetChanged();
                    }
                });
                return null;
            }

            @Override
            public void onFailure(String msg) {

            }

        });

        // 公告
        CommonManager.getInstance().requestIndexNoticeInfo(new UnionCallBack() {
            @Override
            public String onSuccess(Object o) {
                if (getActivity() == null) {
                    return null;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<IndexNoticeBean> datas = (List<IndexNoticeBean>) o;
                        // The list is refilled in place before initNotice, which rebuilds the
                        // title list and pages from it.
                        noticeBeans.clear();
                        noticeBeans.addAll(datas);
                        initNotice();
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
     * Requests weather for the given city name and, on success, shows it through initWeather on
     * the UI thread. The reply is dropped if the fragment has been detached.
     */
    public void getWeather(String city) {
        CommonManager.getInstance().requestIndexWeather(city, new UnionCallBack() {
            @Override
            public String onSuccess(Object o) {
                if (getActivity() == null) {
                    return null;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IndexWeatherBean bean = (IndexWeatherBean) o;
                        initWeather(bean);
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
     * Updates the label and weather from a location result. Unlike a pick in the city picker, it
     * leaves MainActivity's shared city fields unchanged.
     */
    public void setLoc(LocGetCityNameBean bean) {
        tv_loc_text.setText(bean.getCity());
        getWeather(bean.getCity());
    }

    private void initWeather(final IndexWeatherBean bean) {

        tv_weather_title.setText(bean.getCity());
        // The detail line is the temperature and the weather text joined by a single space.
        tv_weather_detail.setText(bean.getTemperature() + " " + bean.getWeather());

    }

    private void initNotice() {
        mNoticeList = new ArrayList<String>();
        for (int i = 0; i < noticeBeans.size(); i++)
            mNoticeList.add(noticeBeans.get(i).getTitle());

        // Each title becomes one page of the notice strip, using the item_index_notice layout and
        // LocalNoticeHolderView.
        convenient_notice.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public LocalNoticeHolderView createHolder(View itemView) {
                        return new LocalNoticeHolderView(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_index_notice;
                    }
                }, mNoticeList)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int i) {

                        // The page index i maps back into noticeBeans; this holds only while
                        // mNoticeList was built from noticeBeans in the same order.
                        String url = noticeBeans.get(i).getUrl();
                        String title = noticeBeans.get(i).getTitle();
                        Intent intent = new Intent(getContext(), MyWebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", title);
                        startActivity(intent);
                    }
                });

    }

    private void initBanner() {
        initData();
    }

    /**
     * Rebuilds the banner pages from bannerBeanList's picture URLs. It sets the two-state dot
     * indicator, centred horizontally, and routes page clicks to this fragment's onItemClick(int).
     */
    public void initData() {
        mImageList = new ArrayList<String>();
        for (int i = 0; i < bannerBeanList.size(); i++)
            mImageList.add(bannerBeanList.get(i).getPicture());

        convenientBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public LocalImageHolderView createHolder(View itemView) {
                        return new LocalImageHolderView(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_localimage;
                    }
                }, mImageList)
                //设置指示器
                .setPageIndicator(new int[]{R.drawable.index_pager_adot, R.drawable.index_pager_adot_press})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_loc_text:
                // The picker is built fresh on every tap: it takes the label text, a fixed
                // province string and MainActivity's current city code as the located city, and
                // allCity as the full list.
                if (allCity.size() != 0) {
                    //选择城市
                    CityPicker.from(this)
                            .enableAnimation(false)
                            .setLocatedCity(new LocatedCity(tv_loc_text.getText().toString(), "\u6d59\u6c5f", MainActivity.currentCityCode))
                            .setAllCity(allCity)
                            .setOnPickListener(new OnPickListener() {
                                @Override
                                @RequiresApi(api = Build.VERSION_CODES.M)
                                public void onPick(int position, City data) {
                                    // A pick refreshes the weather and label and writes the name
                                    // and code to MainActivity's shared fields, so onHiddenChanged
                                    // and the next picker opening start from it.
                                    getWeather(data.getName());
                                    tv_loc_text.setText(data.getName());
                                    MainActivity.currentCityName = data.getName();
                                    MainActivity.currentCityCode = data.getCode();
                                }

                                @Override
                                @TargetApi(Build.VERSION_CODES.M)
                                public void onCancel() {
                                    Toast.makeText(getContext(), "\u53d6\u6d88\u9009\u62e9", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onLocate() {
                                    //模拟定位,3秒后返回固定城市
                                    new Handler().postDelayed(new Runnable() {
                                        // The Handler is created on the UI thread that runs this
                                        // click, so after 3000 ms the runnable reports a fixed
                                        // located city to the picker with fixed arguments.
                                        @Override
                                        public void run() {
                                            //定位完成之后更新数据
                                            CityPicker.from(IndexFragment.this)
                                                    .locateComplete(new LocatedCity("\u6df1\u5733", "\u5e7f\u4e1c", "101280601"), 132);

                                        }
                                    }, 3000);
                                }
                            })
                            .show();
                } else
                    UiUtil.showShortToast(getContext(),"\u6b63\u5728\u521d\u59cb\u5316\u6570\u636e\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                break;
            case R.id.ll_search:
                ((MainActivity) getActivity()).callNearbyFragment();
                break;
            // Opens Url.RAILWAYURL in the in-app web screen with a fixed title string.
            case R.id.rl_to_railway:// 火车票
                Intent intent = new Intent(getContext(), MyWebActivity.class);
                intent.putExtra("url", Url.RAILWAYURL);
                intent.putExtra("title", "\u8d2d\u7968");
                startActivity(intent);
                break;
        }
    }

    /**
     * Mirrors onResume, so neither strip keeps turning while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
        convenient_notice.stopTurning();
    }

    /**
     * Banner page clicks land here and only show a toast with the clicked position, which starts
     * at 0.
     */
    @Override
    public void onItemClick(int position) {
        Toast.makeText(getContext(), "\u70b9\u51fb\u4e86\u7b2c" + position + "\u4e2a", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds one banner page per URL for the banner library. The image view is found once in
     * initView and reused by each updateUI call.
     */
    public class LocalImageHolderView extends Holder<String> {
        private ImageView imageView;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.ivPost);
            // FIT_XY stretches every picture to fill the page exactly, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void updateUI(String imgUrl) {
            // A null or empty URL falls back to the bundled index_test drawable instead of calling
            // Picasso.
            if (!TextUtils.isEmpty(imgUrl))
                Picasso.get().load(imgUrl).into(imageView);
            else
                imageView.setImageResource(R.drawable.index_test);
        }
    }

    /**
     * Builds one notice page per title string; the text view is found once in initView.
     */
    public class LocalNoticeHolderView extends Holder<String> {
        private TextView tv;

        public LocalNoticeHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            tv = (TextView) itemView.findViewById(R.id.tv_notice_title);
        }

        @Override
        public void updateUI(String title) {
            tv.setText(title);
        }
    }

}
