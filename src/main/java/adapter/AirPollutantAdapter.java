/*
 * Feeds a RecyclerView one cell per AirPollutantItem. onCreateViewHolder inflates
 * item_air_pollutant, and PollutantHolder caches its name, value and level views. onBindViewHolder
 * copies the item's three strings into those views unchanged, so any formatting is done where the
 * items are built.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeria.beautifulweather.R;

import java.util.List;

import model.AirPollutantItem;

/**
 * One cell a pollutant: name, value and level.
 */
public class AirPollutantAdapter extends RecyclerView.Adapter<AirPollutantAdapter.PollutantHolder> {
    /**
     * Held by reference with no setter; its size is the item count.
     */
    private final List<AirPollutantItem> pollutants;

    public AirPollutantAdapter(List<AirPollutantItem> pollutants) {
        this.pollutants = pollutants;
    }

    @Override
    public PollutantHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PollutantHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_air_pollutant, parent, false));
    }

    @Override
    public void onBindViewHolder(PollutantHolder holder, int position) {
        // The position comes from RecyclerView and stays below getItemCount, so get never runs
        // past the list.
        AirPollutantItem item = pollutants.get(position);
        holder.nameText.setText(item.getName());
        holder.valueText.setText(item.getValue());
        holder.levelText.setText(item.getLevel());
    }

    @Override
    public int getItemCount() {
        return pollutants.size();
    }

    static class PollutantHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView valueText;
        final TextView levelText;

        PollutantHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_pollutant_name);
            valueText = view.findViewById(R.id.tv_pollutant_value);
            levelText = view.findViewById(R.id.tv_pollutant_level);
        }
    }
}
