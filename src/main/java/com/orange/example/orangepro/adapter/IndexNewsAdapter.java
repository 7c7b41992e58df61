package com.orange.example.orangepro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.orange.example.orangepro.R;
import com.orange.example.orangepro.bean.IndexNewsBean;

import java.util.List;

/**
 * News list on the index page, one title per row; the caller opens the row's url on a tap.
 */
public class IndexNewsAdapter extends BaseAdapter {

    private List<IndexNewsBean> data;
    private LayoutInflater layoutInflater;

    public IndexNewsAdapter(Context context, List<IndexNewsBean> datas) {
        data = datas;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the list reference; the caller passes the same list it gave the constructor, so the
     * list must not be cleared here. The caller must notify the adapter afterwards.
     */
    public void setData(List<IndexNewsBean> datas) {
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
            convertView = layoutInflater.inflate(R.layout.item_index_news, parent, false);
            holder = new ViewHolder();
            holder.tv_index_news_title = (TextView) convertView.findViewById(R.id.tv_index_news_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IndexNewsBean bean = data.get(position);
        holder.tv_index_news_title.setText(bean.getTitle());

        return convertView;
    }

    private class ViewHolder {
        TextView tv_index_news_title;
    }

}
