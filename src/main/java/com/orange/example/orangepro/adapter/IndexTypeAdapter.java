/*
 * Shows job categories in a RecyclerView, one row per IndexJobTypeBean with its title and an icon
 * that Picasso loads. The adapter holds the list by reference, and setData swaps that reference
 * without notifying the view. A tap on a row passes the item's id (as text) and its title to the
 * listener set through setOnItemClickListener, if one is set; with no listener the tap does
 * nothing.
 */
package com.orange.example.orangepro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.orange.example.orangepro.R;
import com.orange.example.orangepro.bean.IndexJobTypeBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class IndexTypeAdapter extends RecyclerView.Adapter<IndexTypeAdapter.ViewHolder> {

    public interface OnItemClickListener {
        /**
         * Receives the tapped row view, the item's id turned into a string, and its title.
         */
        void onItemClick(View view, String job_type_id,String title);
    }

    private List<IndexJobTypeBean> data;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;

    public IndexTypeAdapter(Context context, List<IndexJobTypeBean> datas) {
        data = datas;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Only the reference changes here, so the RecyclerView must be notified separately before it
     * shows the new items.
     */
    public void setData(List<IndexJobTypeBean> datas) {
        this.data = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = layoutInflater.inflate(R.layout.item_index_job_type, null);
        return new ViewHolder(convertView);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The position comes from the bind, and the click handler below reads the list again at
        // this same position when the tap happens.
        IndexJobTypeBean bean = data.get(position);
        viewHolder.tv_index_job_title.setText(bean.getTitle());
        String logo = bean.getIcon();
        // An empty or null icon skips loading and empties the image, so a recycled row shows no
        // earlier item's icon.
        if (!TextUtils.isEmpty(logo)) {
            Picasso.get().load(logo).into(viewHolder.iv_index_job_logo);
        } else {
            Picasso.get().cancelRequest(viewHolder.iv_index_job_logo);
            viewHolder.iv_index_job_logo.setImageDrawable(null);
        }
        // A new click listener is set on every bind, so a recycled row reports the item it now
        // shows. The listener field is read only at tap time, so a listener set after binding
        // still receives taps.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Appending an empty string turns the id into text, so an id of 7 is reported
                    // as "7".
                    onItemClickListener.onItemClick(v, data.get(position).getId()+"",data.get(position).getTitle());
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows a row's place in the list, not a particular item.
        return position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_index_job_logo;
        TextView tv_index_job_title;

        /**
         * Both child views are looked up once per holder, so each bind reuses them without
         * searching the layout again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            iv_index_job_logo = (ImageView) itemView.findViewById(R.id.iv_index_job_logo);
            tv_index_job_title = (TextView) itemView.findViewById(R.id.tv_index_job_title);
        }

    }

}
