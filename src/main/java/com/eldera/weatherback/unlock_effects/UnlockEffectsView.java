/*
 * Shows three horizontal effect lists, a pro purchase button and a child slot that holds either
 * the earn panel or the join panel. The lists start from the ViewState that newInstance copies
 * into the arguments, and are later replaced through setEffectsForModel or showViewState. MODELS
 * and LISTS are parallel arrays: index 0 is night, 1 is general and 2 is thunder. ViewState stores
 * its lists in the same order, so all three must stay aligned.
 */
package com.eldera.weatherback.unlock_effects;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldera.weatherback.R;
import com.eldera.weatherback.core.util.AppEventBus;
import com.eldera.weatherback.home.domain.WbEffectViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The effects to unlock in three lists, the pro offer and the join or earn panel.
 */
public class UnlockEffectsView extends Fragment implements UnlockEffectsScreen {

    private static final String[] MODELS = {"models_night", "models_rainfog", "models_thunder_ice"};
    private static final int[] LISTS = {R.id.rv_unlock_night, R.id.rv_unlock_general, R.id.rv_unlock_thunder};

    public static UnlockEffectsView newInstance(ViewState viewState) {
        UnlockEffectsView view = new UnlockEffectsView();
        Bundle args = new Bundle();
        for (int i = 0; i < MODELS.length; i++) {
            // Each list is copied into an ArrayList because the arguments need one; the
            // ViewState's own lists are not stored.
            args.putParcelableArrayList(MODELS[i], new ArrayList<>(viewState.lists.get(i)));
        }
        view.setArguments(args);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_unlock_effects, container, false);
        for (int i = 0; i < MODELS.length; i++) {
            RecyclerView list = root.findViewById(LISTS[i]);
            list.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
            // The adapters read the argument lists, so a recreated view starts from the lists
            // given at creation, not from later replacements.
            list.setAdapter(new EffectsAdapter(requireContext(), requireArguments().<WbEffectViewModel>getParcelableArrayList(MODELS[i])));
        }
        // The default click posts GetProClickEvent; setProductClickListener replaces this
        // listener.
        root.findViewById(R.id.btn_unlock_pro).setOnClickListener(v -> AppEventBus.post(new GetProClickEvent()));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppEventBus.post(new LoadedEvent());
    }

    /**
     * Looks up the RecyclerView at the same index as the name and returns its adapter. A name not
     * in MODELS gives null, so callers must pass one of the three names.
     */
    private EffectsAdapter adapterFor(String modelName) {
        for (int i = 0; i < MODELS.length; i++) {
            if (MODELS[i].equals(modelName)) return (EffectsAdapter) ((RecyclerView) requireView().findViewById(LISTS[i])).getAdapter();
        }
        return null;
    }

    @Override
    public void setEffectsForModel(String modelName, List<WbEffectViewModel> effects) {
        adapterFor(modelName).replaceEffects(effects);
    }

    @Override
    public void setProductPrice(String priceTag) {
        ((TextView) requireView().findViewById(R.id.btn_unlock_pro)).setText(getString(R.string.get_pro_price, priceTag));
    }

    @Override
    public void setProductClickListener(View.OnClickListener onClickListener) {
        requireView().findViewById(R.id.btn_unlock_pro).setOnClickListener(onClickListener);
    }

    @Override
    public void showEarnPoints(EarnPointsView pointsView) {
        // commitNow attaches the panel at once, so getEarnMethodsView can find it by tag right
        // after this returns. By contrast, the plain commit in showJoinWithGoogle is applied
        // later.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_unlock_earn, pointsView, "EarnPointsView").commitNow();
    }

    @Override
    public void showJoinWithGoogle(JoinWithGoogleView joinWithGoogleView) {
        getChildFragmentManager().beginTransaction().replace(R.id.fl_unlock_earn, joinWithGoogleView, "JoinWithGoogleView").commit();
    }

    @Override
    public void showViewState(ViewState viewState) {
        for (int i = 0; i < MODELS.length; i++) {
            setEffectsForModel(MODELS[i], viewState.lists.get(i));
        }
    }

    @Override
    public EarnMethodsView getEarnMethodsView() {
        // Returns null while the join panel occupies the slot, or while the slot is empty.
        return (EarnMethodsView) getChildFragmentManager().findFragmentByTag("EarnPointsView");
    }

    public static class ViewState {
        /**
         * Holds the night, general and thunder lists at indexes 0, 1 and 2, which is the order
         * MODELS expects.
         */
        private final List<List<WbEffectViewModel>> lists = new ArrayList<>();

        public ViewState(List<WbEffectViewModel> night, List<WbEffectViewModel> general, List<WbEffectViewModel> thunder) {
            lists.add(night);
            lists.add(general);
            lists.add(thunder);
        }
    }

    public static class LoadedEvent {
    }

    public static class GetProClickEvent {
    }

    public static class EffectClickEvent {
        private final WbEffectViewModel effect;

        EffectClickEvent(WbEffectViewModel effect) {
            this.effect = effect;
        }

        public WbEffectViewModel getEffect() {
            return effect;
        }
    }
}
