package com.orange.example.orangepro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.orange.example.orangepro.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid of resume work photos, one image URL per cell; adding and deleting are done by the caller,
 * so the grid position is the photo's index in the list.
 */
public class ResumeWorkPicAdapter extends BaseAdapter {

    private List<String> data;
    private LayoutInflater layoutInflater;

    public ResumeWorkPicAdapter(Context context, List<String> datas) {
        data = datas;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the list reference; the caller passes the same list it gave the constructor, so the
     * list must not be cleared here. The caller must notify the adapter afterwards.
     */
    public void setData(List<String> datas) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_resume_work_pic, parent, false);
            holder = new ViewHolder();
            holder.iv_resume_work_pic = (ImageView) convertView.findViewById(R.id.iv_resume_work_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String url = data.get(position);
        // Picasso rejects an empty path, so an empty URL leaves the cell blank.
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).into(holder.iv_resume_work_pic);
        } else {
            holder.iv_resume_work_pic.setImageDrawable(null);
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView iv_resume_work_pic;
    }

}
