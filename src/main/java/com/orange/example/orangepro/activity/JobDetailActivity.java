/*
 * Shows the details of one job, identified by the jobId intent extra. onCreate binds the views,
 * getData requests the detail with the saved token, and the callback passes a JobDetailBean to
 * initData on the UI thread, which fills the text, welfare tags, company block and image banner.
 * The image tabs change which cached list the ConvenientBanner shows, and preImgId remembers which
 * tab is highlighted. collectStatus holds the collect flag from the response, is sent with each
 * toggle request, and is flipped only after that request succeeds. Auto-paging starts in onResume
 * and stops in onPause.
 */
package com.orange.example.orangepro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.orange.example.orangepro.R;
import com.orange.example.orangepro.bean.IndexBannerBean;
import com.orange.example.orangepro.bean.JobDetailBean;
import com.orange.example.orangepro.httpServer.AccountManager;
import com.orange.example.orangepro.httpServer.CommonManager;
import com.orange.example.orangepro.interfaces.UnionCallBack;
import com.orange.example.orangepro.utils.PreferenceUtil;
import com.orange.example.orangepro.utils.UiUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class JobDetailActivity extends Activity implements View.OnClickListener, OnItemClickListener {


    private List<IndexBannerBean> bannerBeanList = new ArrayList<>();
    /**
     * Holds the banner's first page set; initData copies allImgList into it before the first
     * setConvenientBanner call.
     */
    private List<String> mImageList = new ArrayList<>();
    private LinearLayout ll_index_job_fuli;
    /**
     * Id of the image tab that is currently highlighted. It starts as tv_img_all's id, and each
     * tab click uses it to restyle the previous tab.
     */
    private int preImgId;
    private ImageView iv_collect;
    /**
     * 1 means the job is collected and any other value means it is not. It is set from the bean
     * and toggled only after a successful collect request.
     */
    private int collectStatus;
    /**
     * Phone number from the detail response. It stays null until initData runs, so tapping contact
     * before the data arrives shows the no-phone toast.
     */
    private String contactTel;
    /**
     * The per-category image URL lists are filled by initData; allImgList holds the three
     * categories joined in real, work, life order.
     */
    private List<String> realImgList = new ArrayList<>();
    private List<String> workImgList = new ArrayList<>();
    private List<String> lifeImgList = new ArrayList<>();
    private List<String> allImgList = new ArrayList<>();
    private LinearLayout ll_to_join;
    private boolean resumed;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_detail);
        // jobId must be read before getData, because getData sends it with the detail request.
        jobId = getIntent().getStringExtra("jobId");
        // initView runs first so the view fields already exist when the detail callback later
        // fills them.
        initView();
        getData();
    }

    private String jobId;

    private void initView() {
        findViewById(R.id.btn_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

//找工作详情
        tv_job_title = ((TextView) findViewById(R.id.tv_job_title));
        tv_job_salary = ((TextView) findViewById(R.id.tv_job_salary));
        tv_job_settlement = ((TextView) findViewById(R.id.tv_job_settlement));
        tv_job_basic_salary = ((TextView) findViewById(R.id.tv_job_basic_salary));
        tv_job_age =((TextView) findViewById(R.id.tv_job_age));
        tv_job_degree = ((TextView) findViewById(R.id.tv_job_degree));
        tv_job_sex = ((TextView) findViewById(R.id.tv_job_sex));
        tv_job_comm_brief = ((TextView) findViewById(R.id.tv_job_comm_brief));
        ll_index_job_fuli = ((LinearLayout) findViewById(R.id.ll_index_job_fuli));
        iv_job_comm_logo =((ImageView) findViewById(R.id.iv_job_comm_logo));
        tv_job_comm_title = ((TextView) findViewById(R.id.tv_job_comm_title));
        rb_job_comm_level =((RatingBar) findViewById(R.id.rb_job_comm_level));
        tv_job_comm_info = ((TextView) findViewById(R.id.tv_job_comm_info));
        tv_job_comm_address =((TextView) findViewById(R.id.tv_job_comm_address));
        tv_job_shenhe_title = ((TextView) findViewById(R.id.tv_job_shenhe_title));
        tv_job_comm_shenhe_detail =((TextView) findViewById(R.id.tv_job_comm_shenhe_detail));
        // The contact row is handled in onClick, which dials contactTel.
        findViewById(R.id.ll_contact).setOnClickListener(this);


        convenientBanner =((ConvenientBanner) findViewById(R.id.convenientBanner));
        tv_img_real = ((TextView) findViewById(R.id.tv_img_real));
        tv_img_real.setOnClickListener(this);
        tv_img_work = ((TextView) findViewById(R.id.tv_img_work));
        tv_img_work.setOnClickListener(this);
        tv_img_life = ((TextView) findViewById(R.id.tv_img_life));
        tv_img_life.setOnClickListener(this);
        tv_img_all = ((TextView) findViewById(R.id.tv_img_all));
        tv_img_all.setOnClickListener(this);
        // The all tab counts as the initially selected tab, which matches initData showing every
        // image first.
        preImgId = tv_img_all.getId();


        iv_collect = ((ImageView) findViewById(R.id.iv_collect));
        iv_collect.setOnClickListener(this);
        ll_to_join = ((LinearLayout) findViewById(R.id.ll_to_join));
        ll_to_join.setOnClickListener(this);
    }

    /**
     * Starts auto-paging every 3000 ms. setConvenientBanner restarts it after the pages are
     * replaced, while the screen is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        //开始自动翻页
        convenientBanner.startTurning(3000);
    }

    private void getData() {
        // The login token saved under "token" in preferences is sent along with the job id.
        String token = PreferenceUtil.getString(this, "token");
        //找工作===开始
        CommonManager.getInstance().requestJobDetail(jobId,token, new UnionCallBack() {
            @Override
            public String onSuccess(final Object o) {
                // The callback may arrive off the main thread, so the cast and all view updates
                // are posted with runOnUiThread.
                JobDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JobDetailBean jobDetailBean = (JobDetailBean) o;
                        initData(jobDetailBean);
                    }
                });
                return null;
            }

            @Override
            public void onFailure(final String msg) {
                // A failed detail request only shows the returned message; the views keep their
                // layout defaults.
                JobDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.showShortToast(JobDetailActivity.this, msg);
                    }
                });

            }
        });
        //找工作===结束
    }


    private TextView tv_job_title;
    private TextView tv_job_salary ;
    private TextView tv_job_settlement ;
    private TextView tv_job_basic_salary ;
    private TextView tv_job_age ;
    private TextView tv_job_degree ;
    private TextView tv_job_sex ;
    private TextView tv_job_comm_brief ;
    private ImageView iv_job_comm_logo ;
    private TextView tv_job_comm_title ;
    private RatingBar rb_job_comm_level ;
    private TextView tv_job_comm_info ;
    private TextView tv_job_comm_address ;
    private TextView tv_job_shenhe_title;
    private TextView tv_job_comm_shenhe_detail ;

    /**
     * Copies the response fields into the bound views and caches the image lists. It touches
     * views, so it must run on the UI thread. The image lists are appended to and never cleared
     * here.
     */
    private void initData(JobDetailBean jobDetailBean) {
        //找工作===开始
        //初始化数据
        tv_job_title.setText(jobDetailBean.getTitle());
        tv_job_salary.setText(jobDetailBean.getSalary());
        // The settlement label and the salary are joined with a colon; a settlement A with salary
        // B shows "A:B".
        tv_job_settlement.setText(jobDetailBean.getSettlement()+":"+jobDetailBean.getSalary());
        // Appending an empty string turns the value into a String, so setText uses the text
        // overload and not, for an int, the resource-id overload.
        tv_job_basic_salary.setText(jobDetailBean.getBasic_salary()+"");
        tv_job_age.setText(jobDetailBean.getAge()+"");
        tv_job_degree.setText(jobDetailBean.getDegree());
        tv_job_sex.setText(jobDetailBean.getSex());
        tv_job_comm_brief.setText(jobDetailBean.getBrief());
        // The row is cleared before one tag view is inflated per welfare entry, so it shows
        // exactly the entries of this response.
        ll_index_job_fuli.removeAllViews();
        for (int i = 0; i < jobDetailBean.getWelfare().size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_job_detail_fuli_view, null);
            TextView tv_fuli_title = ((TextView) view.findViewById(R.id.tv_fuli_title));
            // Each welfare element is a string and becomes the text of its tag.
            tv_fuli_title.setText(jobDetailBean.getWelfare().get(i));
            ll_index_job_fuli.addView(view);
        }

            // Picasso is asked to load only a non-empty logo URL; otherwise the ImageView keeps
            // whatever the layout set.
            if (!TextUtils.isEmpty(jobDetailBean.getLogo())) {
                Picasso.get().load(jobDetailBean.getLogo()).into(iv_job_comm_logo);
            }

        tv_job_comm_title.setText(jobDetailBean.getCompany_name());
        // The bar's scale is capped at 5, and getStar's value is shown as the rating.
        rb_job_comm_level.setMax(5);
        rb_job_comm_level.setRating(jobDetailBean.getStar());
        // Nature and scale appear together, separated by a pipe.
        tv_job_comm_info.setText(jobDetailBean.getNature()+"|"+jobDetailBean.getScale());
        tv_job_comm_address.setText(jobDetailBean.getAddress());
        tv_job_shenhe_title.setText(jobDetailBean.getPublish());
        tv_job_comm_shenhe_detail.setText(jobDetailBean.getState());

        contactTel = jobDetailBean.getContact_tel();

        // Each category is also appended to allImgList in turn. For example, 2 real, 1 work and 0
        // life images give an allImgList of 3 entries, with the real ones first.
        if (jobDetailBean.getReal_scene().size() > 0) {
            realImgList.addAll(jobDetailBean.getReal_scene());
            allImgList.addAll(jobDetailBean.getReal_scene());
        }
        if (jobDetailBean.getWork_scene().size() > 0) {
            workImgList.addAll(jobDetailBean.getWork_scene());
            allImgList.addAll(jobDetailBean.getWork_scene());
        }
        if (jobDetailBean.getLife_scene().size() > 0) {
            lifeImgList.addAll(jobDetailBean.getLife_scene());
            allImgList.addAll(jobDetailBean.getLife_scene());
        }
        // mImageList gets its own copy of the entries, so the initial banner list is a separate
        // list object from allImgList.
        mImageList.addAll(allImgList);
        setConvenientBanner(mImageList);//默认展示全部的图片


        // Only 1 counts as collected. The icon is chosen from the response before collectStatus is
        // stored.
        if (jobDetailBean.getCollect() == 1) {
            iv_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_job_collect_press));
        } else {
            iv_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_job_collect));
        }
        collectStatus = jobDetailBean.getCollect();

        // When deliver is 1, the join bar is disabled, greyed out, relabelled, and its icon is
        // hidden. Otherwise it stays clickable and uses the highlight colour.
        if (jobDetailBean.getDeliver() == 1) {  //报名了
            ll_to_join.setClickable(false);
            ll_to_join.setBackgroundColor(getResources().getColor(R.color.c_eee));
            TextView tv_join = ((TextView) findViewById(R.id.tv_join));
            tv_join.setText("已经报名");
            findViewById(R.id.iv_join).setVisibility(View.GONE);
        } else {
            ll_to_join.setClickable(true);
            ll_to_join.setBackgroundColor(getResources().getColor(R.color.main_index_tv_pressed));
        }
        //找工作===结束
    }

    /**
     * Replaces the banner's pages with imgList, building each page with a LocalImageHolderView
     * from item_localimage. It then re-attaches the item click listener and the two-state dot
     * indicator, centred horizontally, and restarts auto-paging at 3000 ms while the screen is
     * resumed.
     */
    public void setConvenientBanner(List<String> imgList) {
        //自定义你的Holder，实现更多复杂的界面，不一定是图片翻页，其他任何控件翻页亦可。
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
                }, imgList)
                .setOnItemClickListener(this);//设置点击监听事件
        //设置指示器的图片和位置
        convenientBanner.setPageIndicator(new int[]{R.drawable.index_pager_adot, R.drawable.index_pager_adot_press})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        if (resumed) {
            convenientBanner.startTurning(3000);
        }
    }


    private ConvenientBanner convenientBanner;
    private TextView tv_img_real;
    private TextView tv_img_work;
    private TextView tv_img_life;
    private TextView tv_img_all;
    /**
     * Routes clicks from the collect icon, the four image tabs, the contact row and the join bar.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog wording depends on the current state: with collectStatus 1 it asks to
            // un-collect, otherwise to collect. updateCollect runs only after the user confirms.
            case R.id.iv_collect://收藏或者取消收藏
                String collectState = "";
                if (collectStatus == 1) {
                    collectState = "取消收藏";
                } else{
                    collectState = "收藏";
                }
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
                normalDialog.setTitle("提示");
                normalDialog.setMessage("确定" + collectState + "当前工作吗？");
                normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateCollect();
                    }
                });
                normalDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                normalDialog.show();
                break;
            case R.id.tv_img_all:
                // The previously highlighted tab is reset first and the clicked tab is highlighted
                // after. If the same tab is clicked again, both steps act on one view and the
                // second step leaves it highlighted.
                TextView  tvPre = ((TextView) findViewById(preImgId));
                tvPre.setTextColor(getResources().getColor(R.color.c_21));
                tvPre.setBackgroundColor(getResources().getColor(R.color.white));
                tv_img_all.setBackgroundColor(getResources().getColor(R.color.main_index_tv_pressed));
                tv_img_all.setTextColor(getResources().getColor(R.color.white));
                preImgId = v.getId();
                setConvenientBanner(allImgList);
                break;
            case R.id.tv_img_real:
                // Uses the same restyling steps as the all tab, then the banner shows only the
                // real-scene images.
                TextView  tvPre2 = ((TextView) findViewById(preImgId));
                tvPre2.setTextColor(getResources().getColor(R.color.c_21));
                tvPre2.setBackgroundColor(getResources().getColor(R.color.white));
                tv_img_real.setBackgroundColor(getResources().getColor(R.color.main_index_tv_pressed));
                tv_img_real.setTextColor(getResources().getColor(R.color.white));
                preImgId = v.getId();
                setConvenientBanner(realImgList);
                break;
            case R.id.tv_img_work:
                TextView  tvPre3 = ((TextView) findViewById(preImgId));
                tvPre3.setTextColor(getResources().getColor(R.color.c_21));
                tvPre3.setBackgroundColor(getResources().getColor(R.color.white));
                tv_img_work.setBackgroundColor(getResources().getColor(R.color.main_index_tv_pressed));
                tv_img_work.setTextColor(getResources().getColor(R.color.white));
                preImgId = v.getId();
                setConvenientBanner(workImgList);
                break;
            case R.id.tv_img_life:
                TextView  tvPre4 = ((TextView) findViewById(preImgId));
                tvPre4.setTextColor(getResources().getColor(R.color.c_21));
                tvPre4.setBackgroundColor(getResources().getColor(R.color.white));
                tv_img_life.setBackgroundColor(getResources().getColor(R.color.main_index_tv_pressed));
                tv_img_life.setTextColor(getResources().getColor(R.color.white));
                preImgId = v.getId();
                setConvenientBanner(lifeImgList);
                break;
            case R.id.ll_contact://电话联系
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call. An empty or null number shows a toast instead.
                if (!TextUtils.isEmpty(contactTel)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + contactTel);
                    intent.setData(data);
                    startActivity(intent);
                }else{
                    UiUtil.showShortToast(this, "很抱歉，暂未提供电话");
                }
                break;
            case R.id.ll_to_join://报名当前工作
                joinWork();
                break;
        }
    }

    /**
     * Asks for confirmation before joinWorkNet sends the sign-up; cancelling only dismisses the
     * dialog.
     */
    private void joinWork() {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("确定报名当前工作吗？");
        normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                joinWorkNet();
            }
        });
        normalDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        normalDialog.show();
    }

    /**
     * Sends the join request for jobId. On success it shows a toast and finishes the activity, so
     * the detail page closes rather than showing its joined state.
     */
    private void joinWorkNet() {
        AccountManager.getInstance().requestJobJoin(this, jobId, new UnionCallBack() {
            @Override
            public String onSuccess(Object o) {
                JobDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.showShortToast(JobDetailActivity.this, "报名成功");
                        JobDetailActivity.this.finish();
                    }
                });
                return null;
            }

            @Override
            public void onFailure(final String msg) {
                JobDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.showShortToast(JobDetailActivity.this, msg);
                    }
                });

            }
        });
    }

    /**
     * Sends the job id together with the current collectStatus, which is the state before the
     * toggle. The icon and collectStatus flip only when the request reports success; a failure
     * leaves both unchanged and shows the message.
     */
    private void updateCollect() {
        String token = PreferenceUtil.getString(this, "token");
        AccountManager.getInstance().requestJobCollectOrDelete(this, token, jobId, collectStatus, new UnionCallBack() {
            @Override
            public String onSuccess(Object o) {
                JobDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (collectStatus == 1) {
                            iv_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_job_collect));
                            collectStatus = 0;
                        } else {
                            iv_collect.setImageDrawable(getResources().getDrawable(R.drawable.icon_job_collect_press));
                            collectStatus = 1;
                        }
                    }
                });
                return null;
            }

            @Override
            public void onFailure(final String msg) {
                JobDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.showShortToast(JobDetailActivity.this, msg);
                    }
                });

            }
        });
    }


    /**
     * Stops auto-paging while the screen is not in the foreground, pairing with startTurning in
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        //停止翻页
        convenientBanner.stopTurning();
    }


    @Override
    public void onItemClick(int position) {
        // Item clicks only show a toast with the position the banner reports.
        Toast.makeText(this, "点击了第" + position + "个", Toast.LENGTH_SHORT).show();
    }


    /**
     * Page holder for the banner. It binds the ivPost ImageView from each item view and loads that
     * page's URL into it.
     */
    public class LocalImageHolderView extends Holder<String> {
        private ImageView imageView;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
            imageView = (ImageView) itemView.findViewById(R.id.ivPost);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void updateUI(String data) {
            // An empty or null URL falls back to the bundled index_test drawable instead of
            // calling Picasso.
            if (!TextUtils.isEmpty(data)) {
                Picasso.get().load(data).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.index_test);
            }
        }
    }
}
