/*
 * Shows search history entries by keyword and reports a tapped row's position through
 * OnItemClickListener, using the row tag set at bind time to carry that position.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeria.beautifulweather.R;

import app.history.HistoryEntry;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultViewHolder> {
    /**
     * Held by reference and never modified here; counts and bindings read its current contents.
     */
    private final List<HistoryEntry> results;
    private OnItemClickListener clickListener;

    public SearchResultAdapter(List<HistoryEntry> results) {
        this.results = results;
    }

    private void onItemClick(View view) {
        // There is no null check here, so setOnItemClickListener must be called before any row can
        // be tapped.
        clickListener.onClick((Integer) view.getTag());
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        HistoryEntry entry = results.get(position);
        holder.nameView.setText(entry.getKeyword());
        // Stores the bound position as a boxed Integer, which onItemClick unboxes for the
        // listener.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this::onItemClick);
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the search-list row layout and its single name view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cities_search_list, parent, false);
        return new ResultViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class ResultViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public ResultViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_item_search_list_name);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
