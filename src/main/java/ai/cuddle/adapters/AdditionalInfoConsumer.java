package ai.cuddle.adapters;

import ai.cuddle.adapters.holders.AnswerViewHolder;

import android.view.View;

/** Opens the detail of an answer card when its chart (0), period (1), title (2) or the view over the chart (3) is tapped. */
class AdditionalInfoConsumer implements View.OnClickListener {

    public final AnswerAdapterNew adapter;
    public final int position;
    public final AnswerViewHolder holder;
    public final int kind;

    public AdditionalInfoConsumer(AnswerAdapterNew adapter, int position, AnswerViewHolder holder, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        adapter.notifyCardHeight(position, holder);
    }
}
