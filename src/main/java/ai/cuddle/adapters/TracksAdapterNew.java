/*
 * Feeds a RecyclerView from a list of Items, where each item's type field picks the row kind.
 * onCreateViewHolder inflates one of four layouts through LayoutInflaterUtil for a type and wraps
 * it in the matching holder. onBindViewHolder then fills the holder: track cards get the item and
 * its position, and back-to-top and onboarding rows get click listeners. Partial binds with
 * payloads refresh only track cards and log each call.
 */
package ai.cuddle.adapters;

import ai.cuddle.activities.LayoutInflaterUtil;
import ai.cuddle.adapters.holders.AnswerEmptyViewHolder;
import ai.cuddle.adapters.holders.BackToTopViewHolder;
import ai.cuddle.adapters.holders.PeriodCrossOverOnboardingViewHolder;
import ai.cuddle.adapters.holders.TracksViewHolderNew;
import ai.cuddle.common.utils.LoggerUtility;
import ai.cuddle.salespulse.R;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TracksAdapterNew extends RecyclerView.Adapter {

    // Starts empty, so reads before any data arrives see no items.
    private List<Items> filteredData = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        // The returned type comes back as the type argument of onCreateViewHolder; for example, an
        // item with type 3 is shown in the back-to-top layout.
        return filteredData.get(position).type;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            // Switches on the view type stored in the holder when it was created, so each cast
            // matches the holder class built for that type.
            switch (holder.getItemViewType()) {
                case 0:
                    ((TracksViewHolderNew) holder).bind(filteredData.get(position), position);
                    break;
                case 1:
                    if (holder.itemView != null) {
                        holder.itemView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (holder.itemView != null) {
                        // A new listener is set on each bind; it gets index 0 here and 1 for the
                        // onboarding okay button.
                        holder.itemView.setOnClickListener(new AdapterClickListener(TracksAdapterNew.this, 0));
                    }
                    break;
                case 4:
                    if (holder.itemView != null) {
                        PeriodCrossOverOnboardingViewHolder periodCrossOverOnboardingViewHolder = (PeriodCrossOverOnboardingViewHolder) holder;
                        periodCrossOverOnboardingViewHolder.getOkayButton().setOnClickListener(new AdapterClickListener(TracksAdapterNew.this, 1));
                    }
                default:
                    break;
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Any type without a case here returns null from the default branch.
        switch (type) {
            case 0:
                View itemView;
                itemView = LayoutInflaterUtil.inflateLayout(parent, R.layout.answer_card_layout_new, parent, false);
                return new TracksViewHolderNew(itemView);
            case 2:
                View answerCardLayoutEmpty = LayoutInflaterUtil.inflateLayout(parent, R.layout.answer_card_layout_empty, parent, false);
                return new AnswerEmptyViewHolder(answerCardLayoutEmpty);
            case 3:
                View backTopView = LayoutInflaterUtil.inflateLayout(parent, R.layout.layout_back_to_top, parent, false);
                return new BackToTopViewHolder(backTopView);
            case 4:
                View periodCrossOverOnboardingCard = LayoutInflaterUtil.inflateLayout(parent, R.layout.period_crossover_onboarding_card, parent, false);
                return new PeriodCrossOverOnboardingViewHolder(periodCrossOverOnboardingCard);
            default:
                return null;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // An empty payload list asks for a full bind, so the call goes to the two-argument
        // overload; a non-empty list rebinds only track cards (type 0), and other rows keep their
        // current state.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (holder != null) {
                switch (holder.getItemViewType()) {
                    case 0:
                        ((TracksViewHolderNew) holder).bind(filteredData.get(position), position);
                        break;

                }
            }


        }
        // Runs after both branches; a full bind at position 5 logs "5 --> Change Payload []".
        LoggerUtility.log(null,position + " --> Change Payload " + payloads.toString());
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows before it are inserted or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // RecyclerView passes only positions below this count to the methods above, which keeps
        // the filteredData.get calls in range.
        return filteredData.size();
    }
}
