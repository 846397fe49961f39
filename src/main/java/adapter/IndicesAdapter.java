/*
 * Feeds a RecyclerView one row per index, showing its name and category. The list starts empty, so
 * the view shows nothing until setData supplies the beans and rebinds every row.
 */
package adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qweather.sdk.bean.indices.IndicesBean;
import com.valmeria.beautifulweather.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each index's name and category.
 */
public class IndicesAdapter extends RecyclerView.Adapter<IndicesAdapter.IndexHolder> {
    /**
     * Empty until setData is called, so getItemCount is 0 and no bind runs before data arrives.
     */
    private List<IndicesBean.DailyBean> indices = new ArrayList<>();

    /**
     * Replaces the list by reference and redraws every row; a null list would make getItemCount
     * fail.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<IndicesBean.DailyBean> indices) {
        this.indices = indices;
        notifyDataSetChanged();
    }

    @Override
    public IndexHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indices, parent, false));
    }

    @Override
    public void onBindViewHolder(IndexHolder holder, int position) {
        holder.nameText.setText(indices.get(position).getName());
        holder.categoryText.setText(indices.get(position).getCategory());
    }

    @Override
    public int getItemCount() {
        return indices.size();
    }

    static class IndexHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView categoryText;

        IndexHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_index_name);
            categoryText = view.findViewById(R.id.tv_index_category);
        }
    }
}
