/*
 * Lists salary range options in a filter popup and highlights at most one. It uses the same row
 * layout and look as the degree list. The selected position lives in this class's own static
 * field, so every instance of this adapter shares it, but it is separate from the degree list's
 * selection; -1 means none. Setting the position does not refresh the rows by itself.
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

public class JobScreeRangePopAdapter extends BaseAdapter {

    private List<JobScreenInfoBean.SalaryBean> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public JobScreeRangePopAdapter(Context context, List<JobScreenInfoBean.SalaryBean> datas) {
        this.context = context;
        data = datas;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference only; the stored position is kept even if the new list is
     * shorter.
     */
    public void setData(List<JobScreenInfoBean.SalaryBean> datas) {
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

    /**
     * Selected row index, shared by all instances. A value of -1, or one beyond the list, leaves
     * every row unhighlighted.
     */
    public static int checked = -1;

    /**
     * Assigns the static field, so the choice outlives this adapter. The list shows it only after
     * its rows are bound again.
     */
    public void setChecked(int checked) {
        JobScreeRangePopAdapter.checked = checked;
    }

    public int getChecked() {
        return checked;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * setBackground is only available from API level 16, which the annotation records.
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
        JobScreenInfoBean.SalaryBean bean = data.get(position);
        holder.cb_fuli_title.setText(bean.getValue());
        // A recycled row gets a background and colour on every bind, so no stale highlight
        // remains. With checked at 0, only the first range is highlighted.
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
