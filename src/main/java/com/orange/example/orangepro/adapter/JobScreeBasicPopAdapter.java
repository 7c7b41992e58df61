/*
 * Lists welfare options as check boxes in a filter popup, one per WelfareBean. Each bind reads the
 * checked state from NearbyFragment.selectFuli, a static collection of key ids stored as strings.
 * This adapter never writes to that collection. A checked box shows white text and an unchecked
 * one shows c_21.
 */
package com.orange.example.orangepro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.orange.example.orangepro.R;
import com.orange.example.orangepro.bean.JobScreenInfoBean;
import com.orange.example.orangepro.fragment.NearbyFragment;

import java.util.List;

public class JobScreeBasicPopAdapter extends BaseAdapter {

    private List<JobScreenInfoBean.WelfareBean> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public JobScreeBasicPopAdapter(Context context, List<JobScreenInfoBean.WelfareBean> datas) {
        this.context=context;
        data = datas;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference only; the popup's list must be notified to show the change.
     */
    public void setData(List<JobScreenInfoBean.WelfareBean> datas) {
        data = datas;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_job_fuli_view_screen, parent, false);
            holder = new ViewHolder();
            holder.cb_fuli_title = (CheckBox) convertView.findViewById(R.id.cb_fuli_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind sets the text, the listener and the checked state again, because a recycled
        // row still holds the previous option's values.
        JobScreenInfoBean.WelfareBean bean = data.get(position);
        holder.cb_fuli_title.setText(bean.getValue());
        // The listener is set before setChecked below, so when setChecked changes the state it
        // fires this listener and the colour follows. When the state does not change, the listener
        // does not fire, and the colour set by the earlier change still matches.
        holder.cb_fuli_title.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    holder.cb_fuli_title.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    holder.cb_fuli_title.setTextColor(context.getResources().getColor(R.color.c_21));
                }
            }
        });
        // The key id is turned into a string before the lookup, so key id 4 is looked up as "4".
        if (NearbyFragment.selectFuli.contains(""+bean.getKey_id())) {
            holder.cb_fuli_title.setChecked(true);
        } else {
            holder.cb_fuli_title.setChecked(false);
        }

        return convertView;
    }

    private class ViewHolder {
        CheckBox cb_fuli_title;
    }

}
