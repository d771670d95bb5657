/*
 * Shows a list of PillsDomain entries in a RecyclerView as a trail of rows joined by dotted
 * connectors. onCreateViewHolder inflates each row without attaching it. onBindViewHolder then
 * styles the row as selected or unselected by comparing its position with selectedPosition, and
 * sets its title from the previous pill's selected value. Each bound row gets a
 * ColumnClickListener built from this adapter and the row's position, and the
 * pillItemSelectedListener is kept for the onPillSelected callback.
 */
package ai.cuddle.adapters;

import ai.cuddle.activities.LayoutInflaterUtil;
import ai.cuddle.adapters.holders.PillsHolder;
import ai.cuddle.models.PillsDomain;
import ai.cuddle.salespulse.R;
import ai.cuddle.utils.AnswerInterpretationUtils;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PillsAdapterNew extends RecyclerView.Adapter {

    /**
     * Callback that receives the chosen PillsDomain and its position.
     */
    public final pillItemSelectedListener itemSelectedListener;
    public final List<PillsDomain> pills;
    /**
     * Starts at 0 as an int field default, so the first row is drawn as selected until another
     * value is assigned.
     */
    public int selectedPosition;

    public PillsAdapterNew(List<PillsDomain> pills, pillItemSelectedListener pillItemSelectedListener) {
        this.pills = pills;
        this.itemSelectedListener = pillItemSelectedListener;
    }

    @Override
    public int getItemCount() {
        return pills.size();
    }

    /**
     * Rows are recycled, so every visual property is set again in each branch, which keeps styling
     * from a previously bound row from leaking into this one.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        PillsHolder pillsHolder = (PillsHolder) holder;

        // Runs before the null check below, so the interpretation text is set even for a null
        // entry; the rest of the row is then left as it was.
        AnswerInterpretationUtils.setInterpretationText(pills.get(position),
                pillsHolder.interpretationText, false, true);

        if (this.pills.get(position) != null) {

            if (position == selectedPosition) {
                pillsHolder.indicatorImage.setImageDrawable(ContextCompat
                        .getDrawable(
                                pillsHolder.itemView.getContext(),
                                R.drawable.selected_pill_dot_new
                        )
                );
                pillsHolder.itemView.setBackgroundColor(
                        ContextCompat.getColor(pillsHolder.itemView.getContext(),
                                R.color.white)
                );

                // setTextAppearance(int) exists only from API 23 (M), so older devices keep the
                // layout's default text style.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pillsHolder.interpretationText.setTextAppearance(R.style.CurrentAnswerTrackItem);
                }

                pillsHolder.titleText.setBackground(ContextCompat
                        .getDrawable(
                                pillsHolder.itemView.getContext(),
                                R.drawable.pill_shape_list_item
                        ));

            } else {
                pillsHolder.indicatorImage.setImageDrawable(ContextCompat
                        .getDrawable(
                                pillsHolder.itemView.getContext(),
                                R.drawable.unselected_pill_dot_new
                        )
                );
                pillsHolder.itemView.setBackgroundColor(
                        ContextCompat.getColor(pillsHolder.itemView.getContext(),
                                R.color.white)
                );

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pillsHolder.interpretationText.setTextAppearance(R.style.OldAnswerTrackItem);
                }

                if (position == 0) {
                    pillsHolder.titleText.setBackground(
                            ContextCompat.getDrawable(
                                    pillsHolder.itemView.getContext(),
                                    R.drawable.pill_shape_list__first_item
                            )
                    );
                } else {
                    pillsHolder.titleText.setBackground(ContextCompat
                            .getDrawable(
                                    pillsHolder.itemView.getContext(),
                                    R.drawable.pill_shape_list__first_item
                            ));
                }

                pillsHolder.indicatorImage.setImageDrawable(ContextCompat
                        .getDrawable(
                                pillsHolder.itemView.getContext(),
                                R.drawable.unselected_pill_dot_new
                        )
                );
            }

            // The connector above is hidden on the first row and the one below on the last; for
            // example, with three pills, row 0 has no top line and row 2 has no bottom line, and a
            // single pill has neither.
            pillsHolder.topDottedView.setShouldDraw(position != 0);
            pillsHolder.bottomDottedView.setShouldDraw(position != pills.size() - 1);

            // The first row shows a fixed description, because it has no earlier pill to name.
            if (position == 0) {
                pillsHolder.titleText.setText(pillsHolder.itemView.getContext().getResources()
                        .getString(R.string.PILLS_LIST_FIRST_ITEM_DESC));
                pillsHolder.titleText.setVisibility(View.VISIBLE);
            } else {
                // Each later row is titled with the previous pill's selected value; for example,
                // row 2 shows row 1's selected pill, and the title is hidden when that value is
                // null or empty.
                if (pills.get(position - 1).getSelectedPill() != null &&
                        !pills.get(position - 1).getSelectedPill().isEmpty()) {
                    pillsHolder.titleText.setText(pills.get(position - 1).getSelectedPill());
                    pillsHolder.titleText.setVisibility(View.VISIBLE);
                } else {
                    pillsHolder.titleText.setVisibility(View.GONE);
                }
            }

            // The listener records the position at bind time, so it depends on the row being
            // rebound after items move.
            pillsHolder.itemView.setOnClickListener(new ColumnClickListener(this, position));
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView adds the row itself, so the view must not be attached here; attaching it
        // would make the add fail.
        return new PillsHolder(
                LayoutInflaterUtil.inflateLayout(
                        parent,
                        R.layout.pill_breadcrumbs_items,
                        parent,
                        false
                )
        );
    }

    /**
     * Implemented by the owner to receive the pill and the position selected from this list.
     */
    public interface pillItemSelectedListener {

        void onPillSelected(PillsDomain columnDomain,
                            int position);

    }

}
