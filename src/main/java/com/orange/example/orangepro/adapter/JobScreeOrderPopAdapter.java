/*
 * Feeds a list with the sort options of JobScreenInfoBean, one row per RecruitOrderBean showing
 * its value text. getView inflates a row only when there is none to reuse, and keeps its TextView
 * in a ViewHolder set as the row's tag, so a recycled row skips the lookup. The adapter keeps the
 * caller's list itself, so later changes to it appear once the caller notifies the adapter.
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
 * Sort options in the order filter popup, one name per row; the caller handles the tap.
 */
public class JobScreeOrderPopAdapter extends BaseAdapter {

    private List<JobScreenInfoBean.RecruitOrderBean> data;
    private LayoutInflater layoutInflater;

    public JobScreeOrderPopAdapter(Context context, List<JobScreenInfoBean.RecruitOrderBean> datas) {
        data = datas;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list throws here, so the caller must pass a list; an empty one just gives no
        // rows.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_job_scree_order, parent, false);
            holder = new ViewHolder();
            holder.tv_scree_order_title = (TextView) convertView.findViewById(R.id.tv_scree_order_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JobScreenInfoBean.RecruitOrderBean bean = data.get(position);
        // Only the value text is shown; the text key_id stays on the bean that getItem returns.
        holder.tv_scree_order_title.setText(bean.getValue());

        return convertView;
    }

    private class ViewHolder {
        TextView tv_scree_order_title;
    }

}
