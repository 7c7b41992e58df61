/*
 * Shows the signed-in user's profile summary and sends taps to the profile, resume, interview,
 * collection and settings screens. onCreateView inflates the layout, creates an AccountManager and
 * binds the views and their click listeners. onResume then asks AccountManager for the user info
 * with the stored token, so the numbers are fetched again each time the fragment comes back to the
 * foreground. The reply goes through setData, which moves to the UI thread before writing the
 * name, counts and pictures into the views bound earlier.
 */
package com.orange.example.orangepro.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orange.example.orangepro.MainActivity;
import com.orange.example.orangepro.R;
import com.orange.example.orangepro.activity.CollectActivity;
import com.orange.example.orangepro.activity.InterviewActivity;
import com.orange.example.orangepro.activity.ResumeActivity;
import com.orange.example.orangepro.activity.UserInfoActivity;
import com.orange.example.orangepro.bean.UserInfo;
import com.orange.example.orangepro.httpServer.AccountManager;
import com.orange.example.orangepro.interfaces.UnionCallBack;
import com.orange.example.orangepro.utils.LogUtil;
import com.orange.example.orangepro.utils.PreferenceUtil;
import com.squareup.picasso.Picasso;

/**
 * 用户中心
 */

public class UserCenterFragment extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; initView finds every child through it, so it must be set before
     * initView runs.
     */
    private View view;
    private ImageView iv_user_logo;
    private TextView tv_user_nickname;
    private TextView tv_resume_prosses;
    private TextView tv_interview;
    private TextView tv_collet;
    private ImageView iv_setting;
    private LinearLayout ll_resume;
    private LinearLayout ll_interview;
    private LinearLayout ll_collect;


    /**
     * Created in onCreateView, which the lifecycle runs before onResume, so getUserInfo finds it
     * set.
     */
    private AccountManager accountManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root is not attached here; the fragment manager adds the
        // returned view to the container.
        view = inflater.inflate(R.layout.fragment_usercenter, null);
        accountManager = new AccountManager();
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so changes made in the screens opened from
        // onClick show up on return.
        getUserInfo();

    }

    private void getUserInfo() {
        // The value stored under the key "token" is passed on as the authorization for the
        // request.
        String token = PreferenceUtil.getString(getContext(), "token");
        LogUtil.d("response token==" + token);
        accountManager.requestUserInfo(getContext(), token, new UnionCallBack() {
            @Override
            public String onSuccess(Object o) {
                // The result is cast to UserInfo with no type check, so a reply of any other type
                // throws ClassCastException here; the return value is null.
                UserInfo userInfo = (UserInfo) o;
                setData(userInfo);
                return null;
            }

            // A failed request changes nothing, so the views keep what they last showed, or the
            // layout defaults on the first load.
            @Override
            public void onFailure(String msg) {

            }
        });
    }

    private void setData(UserInfo userInfo) {
        // The callback may arrive after the fragment has left its activity, and getActivity()
        // then returns null: the reply is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            // This runs on the UI thread because the request callback is not assumed to be on it.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void run() {
                tv_user_nickname.setText(userInfo.getReal_name());
                // Progress is shown as a percentage, e.g. a process of 60 becomes "60%".
                tv_resume_prosses.setText(userInfo.getResume_process() + "%");
                // Appending an empty string turns each count into text, e.g. 3 becomes "3".
                tv_interview.setText(userInfo.getInterview() + "");
                tv_collet.setText(userInfo.getCollect() + "");

                // Sex code 2 selects the female default picture; every other value, including 0 or
                // unknown codes, gets the male one.
                if (userInfo.getSex() == 2) {
                    // Context.getDrawable exists only from API 21, which is why run is marked for
                    // Lollipop.
                    iv_user_logo.setImageDrawable(getContext().getDrawable(R.drawable.user_feman));
                } else {
                    iv_user_logo.setImageDrawable(getContext().getDrawable(R.drawable.user_man));
                }
                // The default picture is set first, so it shows until Picasso finishes loading the
                // avatar URL into the same view; an empty or null avatar keeps the default.
                if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                    Picasso.get().load(userInfo.getAvatar()).into(iv_user_logo);
                }
            }
        });

    }

    /**
     * Must run after view is inflated; the avatar and the nickname share this listener and open
     * the same screen.
     */
    private void initView() {
        iv_user_logo = (ImageView) view.findViewById(R.id.iv_user_logo);
        iv_user_logo.setOnClickListener(this);
        tv_user_nickname = (TextView) view.findViewById(R.id.tv_user_nickname);
        tv_resume_prosses = (TextView) view.findViewById(R.id.tv_resume_prosses);
        tv_interview = (TextView) view.findViewById(R.id.tv_interview);
        tv_collet = (TextView) view.findViewById(R.id.tv_collet);
        iv_setting = (ImageView) view.findViewById(R.id.iv_setting);
        iv_setting.setOnClickListener(this);
        tv_user_nickname.setOnClickListener(this);
        ll_resume = (LinearLayout) view.findViewById(R.id.ll_resume);
        ll_resume.setOnClickListener(this);
        ll_interview = (LinearLayout) view.findViewById(R.id.ll_interview);
        ll_interview.setOnClickListener(this);
        ll_collect = (LinearLayout) view.findViewById(R.id.ll_collect);
        ll_collect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_logo:
                startActivity(new Intent(getContext(), UserInfoActivity.class));
                break;
            // Settings is handed to the host activity, so this fragment must sit in MainActivity
            // or the cast throws ClassCastException.
            case R.id.iv_setting:
                ((MainActivity) getActivity()).startToSetting();
                break;
            case R.id.tv_user_nickname:

                startActivity(new Intent(getContext(), UserInfoActivity.class));
                break;
            case R.id.ll_resume:

                startActivity(new Intent(getContext(), ResumeActivity.class));

                break;
            case R.id.ll_interview:

                startActivity(new Intent(getContext(), InterviewActivity.class));
                break;
            case R.id.ll_collect:
                startActivity(new Intent(getContext(), CollectActivity.class));
                break;
        }
    }


}
