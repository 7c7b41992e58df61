package com.orange.example.orangepro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orange.example.orangepro.R;

/**
 * 交流
 */

public class CommuFragment extends Fragment {

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_commu, container, false);
        initView();
        return view;
    }

    private void initView() {
        // A tab page has nothing to go back to, so the title bar's back button is hidden.
        view.findViewById(R.id.btn_common_back).setVisibility(View.GONE);
        TextView tv_common_title = (TextView) view.findViewById(R.id.tv_common_title);
        tv_common_title.setText("交流");
    }
}
