/*
 * Lists degree options in a filter popup and highlights at most one of them. The highlighted row
 * gets the pressed background and white text; every other row gets the default background and c_21
 * text. The selection is a position kept in a static field, so every instance shares it and it
 * survives the adapter; -1 means nothing is selected. Changing the selection does not redraw any
 * rows by itself.
 */
package com.orange.example.orangepro.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.orange.example.orangepro.R;
import com.orange.example.orangepro.bean.JobScreenInfoBean;

import java.util.List;

public class JobScreeDegreePopAdapter extends BaseAdapter {

    private List<JobScreenInfoBean.DegreeBean> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public JobScreeDegreePopAdapter(Context context, List<JobScreenInfoBean.DegreeBean> datas) {
        this.context = context;
        data = datas;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference only; the saved position is not checked against the new list.
     */
    public void setData(List<JobScreenInfoBean.DegreeBean> datas) {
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

    /**
     * Position of the highlighted row. A value of -1, or any value outside the list, highlights
     * nothing.
     */
    public static int checked = -1;

    /**
     * Writes the shared static field, so every instance sees the new value. Rows change only when
     * they are bound again.
     */
    public void setChecked(int checked) {
        JobScreeDegreePopAdapter.checked = checked;
    }

    public int getChecked() {
        return checked;
    }

    /**
     * The annotation is here because setBackground needs API level 16.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_job_fuli_view_screen_degree, parent, false);
            holder = new ViewHolder();
            holder.cb_fuli_title = (TextView) convertView.findViewById(R.id.cb_fuli_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JobScreenInfoBean.DegreeBean bean = data.get(position);
        holder.cb_fuli_title.setText(bean.getValue());
        // Both branches set the background and the text colour, so a recycled row loses an earlier
        // highlight. With checked at 2, only the third row is highlighted.
        if (checked == position) {
            holder.cb_fuli_title.setBackground(context.getResources().getDrawable(R.drawable.job_screen_fuli_bg_press));
            holder.cb_fuli_title.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.cb_fuli_title.setBackground(context.getResources().getDrawable(R.drawable.job_screen_fuli_bg_default));
            holder.cb_fuli_title.setTextColor(context.getResources().getColor(R.color.c_21));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView cb_fuli_title;
    }

}
