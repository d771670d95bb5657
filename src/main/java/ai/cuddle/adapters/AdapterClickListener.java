package ai.cuddle.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Clicks in {@link TracksAdapterNew}: kind 0 "back to top" scrolls the list up, kind 1 the onboarding card's OK refreshes the list. */
class AdapterClickListener implements View.OnClickListener {

    public final TracksAdapterNew adapter;
    public final int kind;

    public AdapterClickListener(TracksAdapterNew adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            if (view.getParent() instanceof RecyclerView) ((RecyclerView) view.getParent()).smoothScrollToPosition(0);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
