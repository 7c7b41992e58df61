/*
 * Shows a resume's work history in a ListView, one row per ResumeExperInfoBean with its period,
 * workplace and position. Rows are recycled through a ViewHolder kept in the row's tag, and all
 * three fields are set again on every bind. setData copies the new entries into the list given to
 * the constructor.
 */
package com.orange.example.orangepro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.orange.example.orangepro.R;
import com.orange.example.orangepro.bean.ResumeExperInfoBean;

import java.util.List;

public class ResumeExperAdapter extends BaseAdapter {

    private List<ResumeExperInfoBean> data;
    private LayoutInflater layoutInflater;

    public ResumeExperAdapter(Context context, List<ResumeExperInfoBean> datas) {
        data = datas;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * The constructor's list is emptied and refilled in place, so the caller's list changes as
     * well. The ListView must be notified afterwards to show the new entries.
     */
    public void setData(List<ResumeExperInfoBean> datas) {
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
        // Only a new row is inflated and searched for its views. A reused row gets the same views
        // back from its tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_resume_exper_info, parent, false);
            holder = new ViewHolder();
            holder.tv_exper_time = (TextView) convertView.findViewById(R.id.tv_exper_time);
            holder.tv_exper_comm_name = (TextView) convertView.findViewById(R.id.tv_exper_comm_name);
            holder.tv_exper_type = (TextView) convertView.findViewById(R.id.tv_exper_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ResumeExperInfoBean bean = data.get(position);
        // The start and end are joined with "~", so start "s" and end "e" show as "s~e". A null
        // value appears as the text "null", because that is how string concatenation renders null.
        holder.tv_exper_time.setText(bean.getStart_time() + "~" + bean.getEnd_time());
        holder.tv_exper_comm_name.setText(bean.getWork_unit());
        holder.tv_exper_type.setText(bean.getRecruit_position());

        return convertView;
    }

    private class ViewHolder {
        TextView tv_exper_time, tv_exper_comm_name, tv_exper_type;
    }

}
