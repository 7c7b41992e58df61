/*
 * Fills a ListView with job listings. Each row shows one JobListBean: title, salary, position
 * name, distance, logo, welfare tags and hot and urgent markers. getView recycles rows through a
 * ViewHolder stored in the row's tag. It then sets every field again, so a reused row keeps
 * nothing from the job it showed before. setData copies new items into the list passed to the
 * constructor instead of replacing that list.
 */
package com.orange.example.orangepro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orange.example.orangepro.R;
import com.orange.example.orangepro.bean.JobListBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class JobAdapter extends BaseAdapter {

    private List<JobListBean> data;
    private LayoutInflater layoutInflater;

    public JobAdapter(Context context, List<JobListBean> datas) {
        data = datas;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * The list object from the constructor is kept and emptied in place, so the caller's list
     * changes as well. Nothing notifies the ListView here, so the new items show only once it is
     * told the data changed.
     */
    public void setData(List<JobListBean> datas) {
        data.clear();
        data.addAll(datas);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated against the parent without being attached to it. Its child views
        // are looked up once and stored in the tag, and a reused row reads them back from there.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.index_job_item_view, parent, false);
            holder = new ViewHolder();
            holder.iv_index_job_logo = (ImageView) convertView.findViewById(R.id.iv_index_job_logo);
            holder.tv_index_job_com_name = (TextView) convertView.findViewById(R.id.tv_index_job_com_name);
            holder.tv_index_job_price = (TextView) convertView.findViewById(R.id.tv_index_job_price);
            holder.tv_index_job_type = (TextView) convertView.findViewById(R.id.tv_index_job_type);
            holder.ll_index_job_fuli = (LinearLayout) convertView.findViewById(R.id.ll_index_job_fuli);
            holder.tv_follow= (TextView) convertView.findViewById(R.id.tv_follow);
            holder.tv_index_job_hot= (TextView) convertView.findViewById(R.id.tv_index_job_hot);
            holder.tv_index_job_urgent= (TextView) convertView.findViewById(R.id.tv_index_job_urgent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JobListBean bean = data.get(position);
        holder.tv_index_job_type.setText(bean.getPosition_name());
        holder.tv_index_job_price.setText(bean.getSalary());
        holder.tv_index_job_com_name.setText(bean.getTitle());
        // The distance follows a fixed label, so a distance of 3 shows as that label followed by
        // 3.
        holder.tv_follow.setText("距离："+bean.getDistance());
        String logo = bean.getLogo();
        // Without a logo the image view is emptied and any load still pending for a recycled row
        // is cancelled, so the row shows no other job's logo.
        if (!TextUtils.isEmpty(logo)) {
            Picasso.get().load(logo).into(holder.iv_index_job_logo);
        } else {
            Picasso.get().cancelRequest(holder.iv_index_job_logo);
            holder.iv_index_job_logo.setImageDrawable(null);
        }
        // A recycled row still holds the tags of the job it showed before: they are removed first
        holder.ll_index_job_fuli.removeAllViews();
        if (holder.ll_index_job_fuli.getChildAt(0) == null) {
            // One tag view is inflated for each welfare string and added in list order. An empty
            // welfare list leaves the row with no tags.
            for (int i = 0; i < bean.getWelfare().size(); i++) {
                View view = layoutInflater.inflate(R.layout.item_job_fuli_view, null);
                TextView tv = (TextView) view.findViewById(R.id.tv_fuli_title);
                tv.setText(bean.getWelfare().get(i));
                holder.ll_index_job_fuli.addView(view);
            }
        }
        // Only the value 1 shows the hot marker. Any other value, such as 0 or 2, hides it with
        // GONE so it takes no space in the row.
        if (bean.getHot()==1){
            holder.tv_index_job_hot.setVisibility(View.VISIBLE);
        }else {
            holder.tv_index_job_hot.setVisibility(View.GONE);
        }
        // The urgent marker follows the same rule: 1 shows it and any other value removes it from
        // the layout.
        if (bean.getUrgent()==1){
            holder.tv_index_job_urgent.setVisibility(View.VISIBLE);
        }else {
            holder.tv_index_job_urgent.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row's child views, found once when the row is inflated and kept in its tag.
     */
    private class ViewHolder {
        TextView tv_index_job_com_name, tv_index_job_price, tv_index_job_type,tv_follow,tv_index_job_hot,tv_index_job_urgent;
        ImageView iv_index_job_logo;
        LinearLayout ll_index_job_fuli;
    }

}
