/*
 * Feeds a list with the recruit position options of JobScreenInfoBean, one row per
 * RecruitPositionBean showing its value text. getView inflates a row only when there is none to
 * reuse, and keeps its TextView in a ViewHolder stored as the row's tag, so recycled rows skip
 * findViewById. The list is the caller's own reference, so edits to it show after the caller
 * notifies the adapter.
 */
package com.orange.example.orangepro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.orange.example.orangepro.R;
import com.orange.example.orangepro.bean.JobScreenInfoBean;

import java.util.List;

/**
 * Recruit position options in the position filter popup, one name per row; the caller handles the
 * tap.
 */
public class JobScreeRecruitPopAdapter extends BaseAdapter {

    private List<JobScreenInfoBean.RecruitPositionBean> data;
    private LayoutInflater layoutInflater;

    public JobScreeRecruitPopAdapter(Context context, List<JobScreenInfoBean.RecruitPositionBean> datas) {
        data = datas;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever rows before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_job_scree_recruit, parent, false);
            holder = new ViewHolder();
            holder.tv_scree_recruit_title = (TextView) convertView.findViewById(R.id.tv_scree_recruit_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JobScreenInfoBean.RecruitPositionBean bean = data.get(position);
        // Only the value text is shown; the int key_id stays on the bean that getItem returns.
        holder.tv_scree_recruit_title.setText(bean.getValue());

        return convertView;
    }

    private class ViewHolder {
        TextView tv_scree_recruit_title;
    }

}
