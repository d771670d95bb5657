/*
 * Holds a chart card row. Of the many views the constructor looks up, only the chart panel and the
 * show-more panel are kept as fields, and the footnote text is configured once at construction.
 */
package ai.cuddle.adapters.holders;

import ai.cuddle.salespulse.R;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public class TracksViewHolderNew extends RecyclerView.ViewHolder {
    /**
     * Both panels are typed as ViewGroup, so code given the holder can add or remove children
     * without knowing the layout class used in the XML.
     */
    public final ViewGroup chartPanel;
    public final ViewGroup showMorePanel;

    public TracksViewHolderNew(@NonNull View view) {
        super(view);
        this.chartPanel = view.findViewById(R.id.chart);
        ImageView moreButton = view.findViewById(R.id.moreBtn);
        TextView transactionDateText = view.findViewById(R.id.transactionDate);
        TextView cardTitleText = view.findViewById(R.id.cardTitle);
        ViewGroup noDataFoundPanel = view.findViewById(R.id.noDataFoundPanel);
        this.showMorePanel = view.findViewById(R.id.showMorePanel);
        ImageView deleteAnswerImage = view.findViewById(R.id.deleteAnswerImgView);
        CardView answerCardView = view.findViewById(R.id.answerCardView);
        TextView cardCustomTitleText = view.findViewById(R.id.cardCustomTitle);
        LinearLayout topPanel = view.findViewById(R.id.topPanel);
        ConstraintLayout periodCrossOverPanel = view.findViewById(R.id.periodCrossOverPanel);
        TextView periodCrossOverMessage = view.findViewById(R.id.periodCrossOverMessage);
        TextView periodCrossOverMessageTwo = view.findViewById(R.id.periodCrossOverMessageTwo);
        ViewGroup noAccessMessagePanel = view.findViewById(R.id.noAccessMessagePanel);
        ViewGroup footnotesLayout = view.findViewById(R.id.footnotesLayout);
        TextView footnotesText = view.findViewById(R.id.footnotesText);
        ViewGroup chartContainer = view.findViewById(R.id.chartContainer);
        // Footnotes are capped at two lines with a trailing ellipsis. Because this runs in the
        // constructor, the cap holds for every bind of this holder unless other code changes it. A
        // three-line footnote shows its first two lines, the second ending in an ellipsis. If the
        // layout has no footnotesText id, findViewById returns null and this call throws
        // NullPointerException while the holder is created.
        footnotesText.setMaxLines(2);
        footnotesText.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout dataBigPanel = view.findViewById(R.id.dataBigPanel);
        TextView dataTooBigMessageText = view.findViewById(R.id.dataTooBigMessageText);
    }

    // only TracksAdapterNew calls it, and that adapter is never given rows
    public void bind(ai.cuddle.adapters.Items item, int position) {
    }
}
