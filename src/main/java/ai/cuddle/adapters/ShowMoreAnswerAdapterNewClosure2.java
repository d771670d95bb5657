/*
 * Handles a tap on one visualization-type icon of an answer card. It tints the tapped icon, and
 * when the tapped type differs from the card's current one it tells the adapter and switches the
 * card's alternate visualization panel.
 */
package ai.cuddle.adapters;

import ai.cuddle.adapters.holders.AnswerViewHolder;
import ai.cuddle.salespulse.R;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class ShowMoreAnswerAdapterNewClosure2 implements View.OnClickListener {

    public final ShowMoreAnswerAdapterNew adapter;
    public final RecyclerView.ViewHolder holder;
    public final ImageView imageView;
    public final String visualizationType;
    public final int position;
    public final AnswerViewHolder answerHolder;
    public final int cardPosition;
    public final List<String> visualizationTypes;

    public ShowMoreAnswerAdapterNewClosure2(ShowMoreAnswerAdapterNew adapter, ImageView imageView,
                               RecyclerView.ViewHolder holder,
                               String visualizationType, int position,
                               AnswerViewHolder answerHolder, int length, List<String> visualizationTypes) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.holder = holder;
        this.visualizationType = visualizationType;
        this.position = position;
        this.answerHolder = answerHolder;
        // cardPosition takes the constructor's length argument and is what the adapter receives as
        // the card's position.
        this.cardPosition = length;
        this.visualizationTypes = visualizationTypes;

    }

    /**
     * The icon is always tinted ink with SRC_IN first. The switch happens only when the tapped
     * type differs, ignoring case, from visualizationType, which is fixed at construction, so
     * tapping the current type changes nothing else. position must be a valid index into
     * visualizationTypes.
     */
    @Override
    public void onClick(View view) {

        imageView.setColorFilter(holder.itemView.getContext().getResources()
                .getColor(R.color.ink), PorterDuff.Mode.SRC_IN);

        if (!visualizationType.equalsIgnoreCase(visualizationTypes.get(position))) {
            // If current type is not as same as selected type

            adapter.onVisualizationTypeChange(visualizationTypes.get(position), cardPosition);
            answerHolder.alternateVisualizationPanel
                    .showVisualization(visualizationTypes, visualizationTypes.get(position));
        }

    }

}
