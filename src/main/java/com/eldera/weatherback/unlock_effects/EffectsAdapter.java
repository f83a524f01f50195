/*
 * Binds effect view models to RecyclerView items. Each item loads its image with Glide and shows
 * either a price badge (locked) or a done badge (unlocked). Tapping the image posts an
 * EffectClickEvent on the app event bus. The adapter keeps its own copy of the list, which
 * replaceEffects swaps out as a whole.
 */
package com.eldera.weatherback.unlock_effects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldera.weatherback.R;
import com.eldera.weatherback.core.util.AppEventBus;
import com.eldera.weatherback.home.domain.WbEffectViewModel;
import com.eldera.weatherback.unlock_effects.ui.custom.PointsView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.EffectViewHolder> {

    private Context context;
    private List<WbEffectViewModel> effects;

    public EffectsAdapter(Context context, List<WbEffectViewModel> effects) {
        this.context = context;
        // Copies the caller's list so later changes to it don't alter the adapter's data;
        // replaceEffects then changes only this copy.
        this.effects = new ArrayList<>(effects);
    }

    private void onEffectClicked(EffectViewHolder viewHolder, View view) {
        // getAdapterPosition() is negative (NO_POSITION) while an item is being removed or
        // rebound, so the click is dropped then rather than indexing out of range.
        if (viewHolder.getAdapterPosition() >= 0) AppEventBus.post(new UnlockEffectsView.EffectClickEvent(effects.get(viewHolder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    @Override
    public void onBindViewHolder(EffectViewHolder viewHolder, int position) {
        Glide.with(context)
                .load(effects.get(position).getImage())
                .into(viewHolder.effectImage);

        // Unlocked effects show the done badge; locked ones show their price instead, e.g. a price
        // of 30 renders "30" in the points badge.
        if (!effects.get(position).isLocked()) {
            viewHolder.pointsBadge.setVisibility(View.GONE);
            viewHolder.doneBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.pointsBadge.setVisibility(View.VISIBLE);
            viewHolder.pointsBadge.setPoints(String.valueOf(effects.get(position).getPrice()));
            viewHolder.doneBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final EffectViewHolder viewHolder = new EffectViewHolder(LayoutInflater.from(context).inflate(R.layout.view_unlock_effect_item, parent, false));

        // The listener captures the holder, not a position, so the position is read at click time
        // and stays correct after the list changes.
        viewHolder.effectImage.setOnClickListener(v -> onEffectClicked(viewHolder, v));
        return viewHolder;
    }

    /**
     * Clears and refills in place, then notifies a full refresh because no per-item change
     * information is kept.
     */
    public void replaceEffects(List<WbEffectViewModel> wbEffectViewModels) {
        effects.clear();
        effects.addAll(wbEffectViewModels);
        notifyDataSetChanged();
    }

    static class EffectViewHolder extends RecyclerView.ViewHolder {

        ImageView effectImage;
        PointsView pointsBadge;
        ImageView doneBadge;

        public EffectViewHolder(View v) {
            super(v);
            effectImage = v.findViewById(R.id.iv_effect_unlock);
            pointsBadge = v.findViewById(R.id.points_effect_unlock);
            doneBadge = v.findViewById(R.id.iv_effect_unlock_done);
        }
    }
}
