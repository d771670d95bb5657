/*
 * Renders answer cards in a RecyclerView, one per AnswerDomain, and links each card's chart widget
 * to table and trend events that arrive over EventBus. A full bind picks a visualization and
 * renders it with WidgetUtil into the card's chart container. The resulting view is kept in
 * currentView, which is the only widget the EventBus handlers drive through JavaScript URLs.
 * Payload binds redo only the pill buttons or the visualization part of a card. Visualization
 * changes write the choice and its JSON back into the AnswerDomain before the card is rebound, and
 * interval and frequency picks go out through IGlobalCallback, tagged "SHOW_MORE_ASK_FRAGMENT".
 */
package ai.cuddle.adapters;

import ai.cuddle.AskApplication;
import ai.cuddle.UndoSnackbarListener;
import ai.cuddle.ResultCallback;
import ai.cuddle.activities.LayoutInflaterUtil;
import ai.cuddle.adapters.holders.AnswerEmptyViewHolder;
import ai.cuddle.adapters.holders.AnswerViewHolder;
import ai.cuddle.common.utils.LoggerUtility;
import ai.cuddle.custom.CustomAlternateVisualizationView;
import ai.cuddle.custom.CustomDateFrequencyText;
import ai.cuddle.custom.span.DottedUnderlineSpan;
import ai.cuddle.event.wrapper.MultiMeasureTrendEvent;
import ai.cuddle.event.wrapper.UpdateWebViewHeightEvent;
import ai.cuddle.fragments.AskFragment;
import ai.cuddle.fragments.TableCommandEvent;
import ai.cuddle.fragments.callbacks.IGlobalCallback;
import ai.cuddle.models.AnswerDomain;
import ai.cuddle.models.Pills;
import ai.cuddle.models.answer.Query;
import ai.cuddle.models.answer.Response;
import ai.cuddle.models.onboarding.OnboardingHelper;
import ai.cuddle.models.query.interpretation.elements.period.AbstractTemporalElement;
import ai.cuddle.models.tableSettings.TablePivot;
import ai.cuddle.salespulse.R;
import ai.cuddle.utils.AnswerInterpretationUtils;
import ai.cuddle.utils.PillsUtils;
import ai.cuddle.utils.Utility;
import ai.cuddle.utils.WidgetUtil;
import ai.cuddle.widget.callbacks.BaseJavascriptCallback;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Stream;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adapter for displaying answer cards based on query responses
 */
public class ShowMoreAnswerAdapterNew extends RecyclerView.Adapter implements
        CustomAlternateVisualizationView.ICustomAlternateVisualizationListener,
        CustomDateFrequencyText.ICustomDateFrequencyCallback {
    /**
     * Backing list of the adapter, read by position in every bind and callback. It is final, so it
     * is filled once in the constructor rather than replaced, and positions index straight into
     * it.
     */
    public final List<AnswerDomain> domains = new ArrayList<>();
    public final AskFragment.OnAskFragmentInteractionListener listener;
    /**
     * Receives interval, frequency, large-data and "interval not available" requests from the
     * cards. It is dereferenced without null checks, so a non-null callback must be passed to the
     * constructor.
     */
    public final IGlobalCallback globalCallback;
    /**
     * The widget view rendered most recently by renderWidget, across all cards. The EventBus
     * handlers send scripts only to this view, so they act on whichever card was bound last, not
     * on a chosen card. It is null until the first render, and again whenever WidgetUtil returns
     * null.
     */
    public View currentView = null;

    /**
     * Hands each incoming domain to a CallbackDispatcher built over this adapter and then
     * registers with EventBus. The isRegistered check stops a second register call on the same
     * instance. Because the handlers are sticky, EventBus may deliver stored events during
     * registration. currentView is still null at that point, so those handlers do nothing.
     */
    public ShowMoreAnswerAdapterNew(List<AnswerDomain> domains,
                                    AskFragment.OnAskFragmentInteractionListener listener,
                                    IGlobalCallback globalCallback) {
        new ArrayDeque<>();
        this.domains.clear();
        // Clearing the list first means only what this dispatch adds is held; the caller's list
        // itself is not kept as the backing list.
        Stream.of(domains).forEach(new CallbackDispatcher(this));
        this.listener = null;
        this.globalCallback = globalCallback;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int getItemCount() {
        // One card per domain, so an empty domain list shows no items.
        return domains.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 (full answer card) is used only when the domain has a response, and type 2 (empty
        // card) otherwise. This method never returns 1.
        return domains.get(position).getResponse() != null ? 0 : 2;
    }

    /**
     * Chooses the layout from the view type. Any type other than 0, 1 or 2 leaves the holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        View view = null;

        // Types 1 and 2 share AnswerEmptyViewHolder and differ only in layout: type 1 inflates the
        // wait layout and type 2 the empty-card layout.
        switch (viewType) {
            case 0:
                view = LayoutInflaterUtil.inflateLayout(parent, R.layout.answer_card_layout, parent, false);
                viewHolder = new AnswerViewHolder(view);
                break;

            case 1:
            case 2:
                view = LayoutInflaterUtil.inflateLayout(parent, viewType == 1 ? R.layout.answer_wait_layout : R.layout.answer_card_layout_empty, parent, false);
                viewHolder = new AnswerEmptyViewHolder(view);
                break;
        }
        return viewHolder;
    }


    /**
     * Displays the widget and the interpretation of the answer at the given position
     *
     * @param holder   view holder of the card
     * @param position position of the answer
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A full rebind of a type-0 card. Holders are recycled, so every panel whose state depends
        // on the domain is set explicitly, either shown or hidden, rather than left as an earlier
        // card set it.
        if (holder != null) {
            switch (holder.getItemViewType()) {
                case 0:
                    // Checks the response again because the holder type was fixed when the holder
                    // was created, and the domain at this position may have changed since.
                    if (domains.get(position).getResponse() != null) {
                        AnswerDomain domain = domains.get(position);

                        /*    handle the error from card   */

                        holder.itemView.setVisibility(View.VISIBLE);
                        AnswerViewHolder answerViewHolder = (AnswerViewHolder) holder;

                        // Holds the result metadata length in slot 0 and the result row count in
                        // slot 1. An array is used so the ClickableSpan created further down can
                        // read values filled in later in this method. Both stay 0 for big answers
                        // and for cards with no data.
                        int[] size = new int[2];
                        ArrayList<String> visualizationTypes;
                        String selectedVis = null;
                        // The period cross-over panel is hidden on every bind; later code only
                        // refreshes its texts. The recommendation panel is shown here and hidden
                        // again only in the no-data branch.
                        answerViewHolder.periodCrossOverPanel.setVisibility(View.GONE);
                        answerViewHolder.recommendationPanel.setVisibility(View.VISIBLE);
                        // Info text gets a 4 dp status icon on its left. The no-data branch below
                        // hides it again, even when info is present.
                        if (domain.getInfo() != null) {
                            answerViewHolder.infoText.setVisibility(View.VISIBLE);
                            answerViewHolder.infoText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AskApplication.appContext, R.drawable.ic_status), null, null, null);
                            answerViewHolder.infoText.setCompoundDrawablePadding(Utility.dpToPxFromSystem(4));
                            answerViewHolder.infoText.setText(domain.getInfo());
                        } else
                            answerViewHolder.infoText.setVisibility(View.GONE);
                        if (domain.getErrors() != null && domain.getErrors().size() > 0) {

                            // Clears error rows left by an earlier binding before adding one
                            // TextView per error, each with the same status icon as the info text.
                            answerViewHolder.errorLayout.removeAllViews();
                            for (int index = 0; index < domain.getErrors().size(); index++) {
                                TextView textView = new TextView(holder.itemView.getContext());
                                textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AskApplication.appContext, R.drawable.ic_status), null, null, null);
                                textView.setCompoundDrawablePadding(Utility.dpToPxFromSystem(4));
                                textView.setText(domain.getErrors().get(index).getDisplayMessage());
                                answerViewHolder.errorLayout.addView(textView);
                            }
                            answerViewHolder.errorLayout.setVisibility(View.VISIBLE);
                        } else
                            answerViewHolder.errorLayout.setVisibility(View.GONE);


                        // A big answer replaces the chart with the "data too big" panel and skips
                        // all visualization selection, so no widget is rendered and currentView
                        // keeps its earlier value.
                        if (domain.getBigAnswer()) {
                            answerViewHolder.chart.setVisibility(View.GONE);
                            answerViewHolder.noDataFoundPanel.setVisibility(View.GONE);
                            answerViewHolder.moreButton.setVisibility(View.GONE);
                            answerViewHolder.dataBigPanel.setVisibility(View.VISIBLE);

                            /*...........................alternate visualization.........................*/
                            answerViewHolder.alternateVisualizationPanel.setVisibility(View.GONE);

                            String dataTooBigMessage = Utility.getDataTooBigMessage();

                            answerViewHolder.dataTooBigMessageText.setText(dataTooBigMessage);

                        } else {
                            // Prefers the latest answer over the original response, so a card
                            // refreshed after an interval or frequency change shows the refreshed
                            // data.
                            Response answer;
                            if (domain.getLatestAnswer() != null) {
                                answer = domain.getLatestAnswer().getAnswer();
                            } else {
                                answer = domain.getResponse();
                            }
                            // This branch is taken only when a latest answer exists and has a
                            // non-empty result. Otherwise the original response is used, even if a
                            // latest answer exists with an empty result.
                            if (domain.getLatestAnswer() != null && domain.getLatestAnswer().getAnswer().getResult() != null && !(domain.getLatestAnswer().getAnswer().getResult().isEmpty())) {
                                answerViewHolder.chart.setVisibility(View.VISIBLE);
                                answerViewHolder.noDataFoundPanel.setVisibility(View.GONE);
                                answerViewHolder.moreButton.setVisibility(View.VISIBLE);
                                answerViewHolder.dataBigPanel.setVisibility(View.GONE);

                                // A period title that equals the generic "select period" CTA text
                                // is blanked out so it is not shown in the message.
                                String periodCrossOverTitle = AnswerInterpretationUtils.describePeriod(AskApplication.appContext, domain.getQuery());
                                periodCrossOverTitle = periodCrossOverTitle.equalsIgnoreCase(AskApplication.appContext.getResources().getString(R.string.ASK_CARD_CTA_SELECT_PERIOD_TITLE)) ? "" : periodCrossOverTitle;
                                // The interval text comes from the latest answer's query and is
                                // trimmed and lower-cased. It is then capitalized: "last 7 days"
                                // becomes "Last 7 days". A one-character string stays lower-case.
                                String periodCrossOverInterval = AnswerInterpretationUtils.describeInterval(AskApplication.appContext, domain.getLatestAnswer().getQuery()).trim().toLowerCase();
                                if (periodCrossOverInterval != null && periodCrossOverInterval.length() > 1)
                                    periodCrossOverInterval = (periodCrossOverInterval.substring(0, 1).toUpperCase()) + (periodCrossOverInterval.substring(1).toLowerCase());
                                String periodCrossOverMessageFirstLine = AskApplication.appContext.getResources().getString(R.string.PERIOD_CROSS_OVER_MESSAGE_FIRST_LINE, periodCrossOverTitle);
                                String periodCrossOverMessageSecondLine = AskApplication.appContext.getResources().getString(R.string.PERIOD_CROSS_OVER_MESSAGE_SECOND_LINE, periodCrossOverInterval);

                                answerViewHolder.periodCrossOverMessage.setText(periodCrossOverMessageFirstLine);
                                answerViewHolder.periodCrossOverMessageTwo.setText(periodCrossOverMessageSecondLine);

                                // Alternatives are the suggested types that pass
                                // preferredTypeFilter6, gathered by AlternativeCollector. The list
                                // starts empty when there are no suggestions.
                                visualizationTypes = new ArrayList<>();
                                if ((answer.getVisualisation().getSuggestedTypes() != null) && !(answer.getVisualisation().getSuggestedTypes().isEmpty())) {
                                    Stream.of(answer.getVisualisation().getSuggestedTypes()).filter(ResultCallback.preferredTypeFilter6).forEach(new AlternativeCollector(visualizationTypes, 2));
                                }
                                // With no stored choice, the preferred type is rendered when it is
                                // supported and is put first in the list unless already present.
                                // If it is not supported, the first alternative is chosen and
                                // stored through applyVisualization. Example: alternatives [BAR,
                                // TABLE] with preferred TREND supported gives [TREND, BAR, TABLE],
                                // and TREND is rendered. With TREND unsupported, BAR is stored and
                                // rendered. With no alternatives either, nothing is rendered.
                                if (domain.getSelectedVisualization() == null) {
                                    selectedVis = answer.getVisualisation().getPreferredType().getType();

                                    if (WidgetUtil.Companion.isSupportedType(selectedVis)) {
                                        if (!visualizationTypes.contains(selectedVis))
                                            visualizationTypes.add(0, selectedVis);
                                        renderWidget(answer.getVisualisation().getPreferredType().getType(), domain, answerViewHolder);
                                    } else if (visualizationTypes.size() > 0) {
                                        selectedVis = visualizationTypes.get(0);
                                        applyVisualization(selectedVis, domain);
                                        renderWidget(domain.getSelectedVisualization(), domain, answerViewHolder);
                                    }

                                } else {
                                    // A stored choice wins when supported and is moved into the
                                    // list if missing. Otherwise the card falls back to the first
                                    // alternative, as above.
                                    selectedVis = domain.getSelectedVisualization();
                                    if (WidgetUtil.Companion.isSupportedType(selectedVis)) {
                                        if (!visualizationTypes.contains(selectedVis))
                                            visualizationTypes.add(0, selectedVis);
                                        renderWidget(domain.getSelectedVisualization(), domain, answerViewHolder);
                                    } else if (visualizationTypes.size() > 0) {
                                        selectedVis = visualizationTypes.get(0);
                                        applyVisualization(selectedVis, domain);
                                        renderWidget(domain.getSelectedVisualization(), domain, answerViewHolder);
                                    }

                                }

                                // In this branch the type switcher is an icon row built in
                                // visualisationLayout. It is skipped for data-too-large domains.
                                // removeAllViews stops icons from an earlier binding from piling
                                // up.
                                if (!domain.isDataTooLarge()) {
                                    answerViewHolder.visualisationLayout.setVisibility(View.VISIBLE);
                                    answerViewHolder.visualisationLayout.removeAllViews();
                                    // For n types this adds n icons with n−1 "|" separators
                                    // between them, none after the last. Three types give five
                                    // children.
                                    for (int index = 0; index < visualizationTypes.size(); index++) {

                                        ImageView imageView = new ImageView(holder.itemView.getContext());
                                        answerViewHolder.alternateVisualizationPanel.setVisualizationImage(imageView, visualizationTypes.get(index));
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        // setMargins takes pixels, so these 16/16/16/8 values are
                                        // not density-scaled. The separator reuses the same
                                        // LayoutParams object.
                                        layoutParams.setMargins(16, 16, 16, 8);
                                        imageView.setLayoutParams(layoutParams);
                                        imageView.setPadding(8, 8, 8, 8);
                                        answerViewHolder.visualisationLayout.addView(imageView);
                                        // Every icon is tinted gray first. The one whose type
                                        // matches selectedVis, ignoring case, is then re-tinted
                                        // with the ink color to mark the current choice.
                                        imageView.setColorFilter(holder.itemView.getContext().getResources().getColor(R.color.gray_400), android.graphics.PorterDuff.Mode.SRC_IN);
                                        if (index + 1 != visualizationTypes.size()) {
                                            TextView separator = new TextView(holder.itemView.getContext());
                                            separator.setText("|");
                                            separator.setLayoutParams(layoutParams);
                                            answerViewHolder.visualisationLayout.addView(separator);
                                        }
                                        if (selectedVis.equalsIgnoreCase(visualizationTypes.get(index))) {
                                            imageView.setColorFilter(holder.itemView.getContext().getResources().getColor(R.color.ink), android.graphics.PorterDuff.Mode.SRC_IN);
                                        }
                                        // Each icon click handler captures the holder, its index,
                                        // the current selection, the position and the whole type
                                        // list, so it can tell which type was tapped and what was
                                        // active at bind time.
                                        imageView.setOnClickListener(new ShowMoreAnswerAdapterNewClosure2(this, imageView, holder, selectedVis, index, answerViewHolder, position, visualizationTypes));

                                    }
                                    // Only an exact "TABLE" match shows the settings button. This
                                    // check is case-sensitive, unlike the icon highlight above.
                                    if (selectedVis.equals("TABLE")) {
                                        answerViewHolder.settings.setVisibility(View.VISIBLE);

                                        answerViewHolder.settings.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AskApplication.appContext, R.drawable.settings), null);
                                        answerViewHolder.settings.setCompoundDrawablePadding(Utility.dpToPxFromSystem(6));
                                        answerViewHolder.settings.setOnClickListener(new ShowMoreAnswerAdapterNewClosure3(this));
                                    }
                                }
                                // Pill buttons and the follow state are refreshed only when the
                                // card has results. The no-data branch leaves them as they were.
                                updatePillButtons(domain, (AnswerViewHolder) holder, position);
                                updateFollowButton(domain);

                                // Metadata length goes into slot 0 and row count into slot 1. The
                                // large-data link sends them in the opposite order.
                                size[0] = domain.getLatestAnswer().getAnswer().getResultMetadata().getLength();
                                size[1] = domain.getLatestAnswer().getAnswer().getResult().size();

                            } else {
                                // This fallback uses the original response, with the same layout
                                // as the branch above but a different filter and collector
                                // argument.
                                if (domain.getResponse().getResult() != null && !(domain.getResponse().getResult().isEmpty())) {
                                    answerViewHolder.chart.setVisibility(View.VISIBLE);
                                    answerViewHolder.noDataFoundPanel.setVisibility(View.GONE);
                                    answerViewHolder.moreButton.setVisibility(View.VISIBLE);
                                    answerViewHolder.dataBigPanel.setVisibility(View.GONE);


                                    // Alternatives here come through preferredTypeFilter7.
                                    visualizationTypes = new ArrayList<>();
                                    if ((domain.getResponse().getVisualisation().getSuggestedTypes() != null) && !(domain.getResponse().getVisualisation().getSuggestedTypes().isEmpty())) {
                                        Stream.of(domain.getResponse().getVisualisation().getSuggestedTypes()).filter(ResultCallback.preferredTypeFilter7).forEach(new AlternativeCollector(visualizationTypes, 3));
                                    }
                                    // Same selection rule as the latest-answer branch: a supported
                                    // preferred type is rendered, otherwise the first alternative
                                    // is stored and rendered.
                                    if (domain.getSelectedVisualization() == null) {
                                        selectedVis = domain.getResponse().getVisualisation().getPreferredType().getType();

                                        if (WidgetUtil.Companion.isSupportedType(selectedVis)) {
                                            if (!visualizationTypes.contains(selectedVis))
                                                visualizationTypes.add(0, selectedVis);
                                            renderWidget(domain.getResponse().getVisualisation().getPreferredType().getType(), domain, answerViewHolder);
                                        } else if (visualizationTypes.size() > 0) {
                                            selectedVis = visualizationTypes.get(0);
                                            applyVisualization(selectedVis, domain);
                                            renderWidget(domain.getSelectedVisualization(), domain, answerViewHolder);
                                        }

                                    } else {
                                        // Unlike the latest-answer branch, a supported stored
                                        // choice also puts the preferred type into the list, and
                                        // then puts the choice in front of it. Example: choice
                                        // BAR, preferred TREND, alternatives [TABLE] gives [BAR,
                                        // TREND, TABLE].
                                        selectedVis = domain.getSelectedVisualization();
                                        if (WidgetUtil.Companion.isSupportedType(selectedVis)) {
                                            if (!visualizationTypes.contains(domain.getResponse().getVisualisation().getPreferredType().getType()))
                                                visualizationTypes.add(0, domain.getResponse().getVisualisation().getPreferredType().getType());
                                            if (!visualizationTypes.contains(selectedVis))
                                                visualizationTypes.add(0, selectedVis);
                                            renderWidget(domain.getSelectedVisualization(), domain, answerViewHolder);
                                        } else if (visualizationTypes.size() > 0) {
                                            selectedVis = visualizationTypes.get(0);
                                            applyVisualization(selectedVis, domain);
                                            renderWidget(domain.getSelectedVisualization(), domain, answerViewHolder);

                                        }

                                    }

                                    /*...........................alternate visualization.........................*/
                                    if (visualizationTypes.size() == 1)
                                        answerViewHolder.alternateVisualizationPanel.setVisibility(View.GONE);
                                    else {
                                        // The custom switcher panel is used here instead of the
                                        // icon row. It is hidden when only one type is available
                                        // and otherwise told which type to highlight.
                                        answerViewHolder.alternateVisualizationPanel.setVisibility(View.VISIBLE);
                                        answerViewHolder.alternateVisualizationPanel.showVisualization(visualizationTypes, domain.getSelectedVisualization());
                                    }

                                    updatePillButtons(domain, (AnswerViewHolder) holder, position);
                                    updateFollowButton(domain);
                                    // Same slot order as the latest-answer branch: metadata
                                    // length, then row count.
                                    size[0] = domain.getResponse().getResultMetadata().getLength();
                                    size[1] = domain.getResponse().getResult().size();

                                } else {
                                    // No result in either answer gives the "no data" card. Every
                                    // content panel is hidden, including the info text and
                                    // recommendation panel that were shown earlier in this bind.
                                    answerViewHolder.chart.setVisibility(View.GONE);
                                    answerViewHolder.noDataFoundPanel.setVisibility(View.VISIBLE);
                                    // Hides the info text even when the domain has info set.
                                    answerViewHolder.infoText.setVisibility(View.GONE);
                                    answerViewHolder.moreButton.setVisibility(View.GONE);
                                    answerViewHolder.dataBigPanel.setVisibility(View.GONE);
                                    answerViewHolder.alternateVisualizationPanel.setVisibility(View.GONE);
                                    answerViewHolder.periodCrossOverPanel.setVisibility(View.GONE);
                                    answerViewHolder.recommendationPanel.setVisibility(View.GONE);
                                }
                            }
                        }


                        // The large-data notice is independent of the big-answer path and is shown
                        // whenever the domain reports data too large.
                        if (domain.isDataTooLarge()) {

                            answerViewHolder.dataLargeMessagePanel.setVisibility(View.VISIBLE);
                            String dataLargeMessage = AskApplication.appContext.getString(R.string.ASK_CARD_LARGE_DATA_MESSAGE);
                            // the clickable part starts after the first sentence
                            int firstLineEnd = dataLargeMessage.indexOf(".") + 2;
                            // The link covers everything after the first period plus one more
                            // character (the space). For "Too much data. Tap here", indexOf
                            // returns 13, so the span starts at 15 and covers "Tap here". With no
                            // period, the span starts at index 1.
                            SpannableString spannableString = new SpannableString(dataLargeMessage);
                            // Underline, click and color spans share the same range, so the whole
                            // link portion looks and behaves as one link.
                            spannableString.setSpan(new UnderlineSpan(), firstLineEnd, dataLargeMessage.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            spannableString.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    // Reads the size array when tapped, not when bound, and sends
                                    // row count then metadata length.
                                    globalCallback.onLargeDataLinkClicked(size[1], size[0]);
                                }
                            }, firstLineEnd, dataLargeMessage.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AskApplication.appContext, R.color.custom_date_text_color)), firstLineEnd, dataLargeMessage.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            answerViewHolder.dataLargeMessageText.setText(spannableString);
                            // LinkMovementMethod is needed for the ClickableSpan to receive taps
                            // in a plain TextView.
                            answerViewHolder.dataLargeMessageText.setMovementMethod(LinkMovementMethod.getInstance());

                        } else {

                            answerViewHolder.dataLargeMessagePanel.setVisibility(View.GONE);
                        }

                        // The card title is always filled from the domain's interpretation,
                        // whichever branch ran above.
                        AnswerInterpretationUtils.setInterpretationText(domain, answerViewHolder.cardTitle, true, false);
                        answerViewHolder.dateTitle.setVisibility(View.VISIBLE);
                        // Setting listeners here replaces any left on the recycled holder by an
                        // earlier card.
                        answerViewHolder.chart.setOnClickListener(NoOpClickListeners.CHART);
                        answerViewHolder.dateTitle.setOnClickListener(NoOpClickListeners.DATE_TITLE);
                        answerViewHolder.cardTitle.setOnClickListener(NoOpClickListeners.CARD_TITLE);

                        // The more button's listener is bound to this domain and this position, so
                        // it must be rebound whenever positions shift.
                        answerViewHolder.moreButton.setOnClickListener(new AnswerCardClickListener(this, domain, position));

                        // The date/frequency control describes the interval from the latest
                        // answer's query when one exists, otherwise from the domain's own query.
                        // This adapter is passed in as the callback, so picks return through
                        // onIntervalSelected and onFrequencySelected.
                        if (domain.getLatestAnswer() != null && domain.getLatestAnswer().getQuery() != null)
                            answerViewHolder.customDateFrequencyText.bind(AnswerInterpretationUtils.getPeriodTitleFor(domain), AnswerInterpretationUtils.describeInterval(AskApplication.appContext, domain.getLatestAnswer().getQuery()), domain, ShowMoreAnswerAdapterNew.this, position, answerViewHolder.dateTitle);
                        else
                            answerViewHolder.customDateFrequencyText.bind(AnswerInterpretationUtils.getPeriodTitleFor(domain), AnswerInterpretationUtils.describeInterval(AskApplication.appContext, domain.getQuery()), domain, ShowMoreAnswerAdapterNew.this, position, answerViewHolder.dateTitle);

                        // If renderWidget ran during this bind, it cleared the summary flag first.
                        // The "see all" panel therefore appears only if the flag was set again
                        // afterwards and the selected type is summarizable.
                        if (domain.isSummaryView() && WidgetUtil.Companion.isSummarizable(selectedVis)) {
                            answerViewHolder.seeAllPanel.setVisibility(View.VISIBLE);
                            String recommendationViewAll = AskApplication.appContext.getString(R.string.TRACK_CARD_LARGE_CARD_SEE_ALL_CTA);
                            SpannableString seeAllTextSpan = new SpannableString(recommendationViewAll);

                            // The theme's interactive text color from the tokens is used when
                            // tokens are loaded; otherwise colorPrimary is used for the underline
                            // only. The dotted underline spans all but the last character of the
                            // label.
                            if (AskApplication.getTokens() != null) {
                                answerViewHolder.seeAllImage.setColorFilter(Utility.parseColorString(AskApplication.getTokens().getTextInteractive()), PorterDuff.Mode.MULTIPLY);
                                answerViewHolder.seeAllText.setTextColor(Utility.parseColorString(AskApplication.getTokens().getTextInteractive()));
                                seeAllTextSpan.setSpan(new DottedUnderlineSpan(Utility.parseColorString(AskApplication.getTokens().getTextInteractive()), recommendationViewAll), 0, recommendationViewAll.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                            } else {
                                seeAllTextSpan.setSpan(new DottedUnderlineSpan(ContextCompat.getColor(AskApplication.appContext, R.color.colorPrimary), recommendationViewAll), 0, recommendationViewAll.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            answerViewHolder.seeAllText.setText(seeAllTextSpan);
                        } else {
                            answerViewHolder.seeAllPanel.setVisibility(View.GONE);
                        }
                        /*    for your onboarding of Card Option Update   */
                        if (!OnboardingHelper.INSTANCE.checkIfOnboardingSet(OnboardingHelper.INSTANCE.getCARDOPTIONUPDATE1())) {

                            // The card-option onboarding panel stays on every card until the
                            // CARDOPTIONUPDATE1 onboarding flag is set.
                            answerViewHolder.cardUpdateOnboardingPanel.setVisibility(View.VISIBLE);

                            // The done button gets a listener holding this adapter and this
                            // holder.
                            answerViewHolder.onboardingUpdateDoneButton.setOnClickListener(new UndoSnackbarListener(this, answerViewHolder));
                        } else {
                            answerViewHolder.cardUpdateOnboardingPanel.setVisibility(View.GONE);
                        }

                    }
                    break;

                // Only makes the item visible. Wait and empty cards have no data to bind.
                case 1:
                    if (holder.itemView != null)
                        holder.itemView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Returns early when no follow permission is set. Otherwise it looks up the follow label for
     * ALLOW_FOLLOW or the unfollow label for FOLLOWING_ALREADY.
     */
    public final void updateFollowButton(AnswerDomain domain) {
        if (domain.getFollowPermission() == null) return;
        switch (domain.getFollowPermission()) {
            case ALLOW_FOLLOW:
                AskApplication.appContext.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FOLLOW);
                break;
            case FOLLOWING_ALREADY:
                AskApplication.appContext.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the benchmark and segment buttons from the pills grouped for this position. Each
     * button is visible only when its group key is present, non-null and non-empty; otherwise it
     * is hidden so recycled holders never keep a stale button.
     */
    public final void updatePillButtons(AnswerDomain domain, AnswerViewHolder viewHolder, int adapterPosition) {

        // groupPills is given the adapter position along with the domain's pill map. The keys read
        // below are "BENCHMARK_ACROSS" and "BY_PILL".
        HashMap<String, ArrayList<Pills>> moreMapOfPills = PillsUtils.groupPills(domain.getMoreMapOfPills(), adapterPosition);

        boolean showBenchmarkPills = moreMapOfPills.containsKey("BENCHMARK_ACROSS") && moreMapOfPills.get("BENCHMARK_ACROSS") != null;
        if (showBenchmarkPills) {
            if (moreMapOfPills.get("BENCHMARK_ACROSS").isEmpty()) {
                viewHolder.benchmarkButton.setVisibility(View.GONE);
            } else {
                viewHolder.benchmarkButton.setVisibility(View.VISIBLE);
                // Both buttons share ShowMoreActionClickListener and the whole grouped map. The
                // final argument tells them apart: 0 for benchmark, 1 for segment.
                viewHolder.benchmarkButton.setOnClickListener(new ShowMoreActionClickListener(this, moreMapOfPills, 0));
            }
        } else {
            viewHolder.benchmarkButton.setVisibility(View.GONE);
        }

        boolean showSegmentPills = moreMapOfPills.containsKey("BY_PILL") && moreMapOfPills.get("BY_PILL") != null;
        if (showSegmentPills) {
            if (moreMapOfPills.get("BY_PILL").isEmpty()) {
                viewHolder.segmentButton.setVisibility(View.GONE);
            } else {
                viewHolder.segmentButton.setVisibility(View.VISIBLE);
                viewHolder.segmentButton.setOnClickListener(new ShowMoreActionClickListener(this, moreMapOfPills, 1));
            }
        } else {
            viewHolder.segmentButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the widget for one visualization type and puts it in the card's chart container. Any
     * exception is caught and printed, so a failed render never reaches the caller. A failed cast
     * or render can leave the chart empty, and the id and margin steps are then skipped.
     */
    public final void renderWidget(final String selectedView, AnswerDomain domain, AnswerViewHolder answerViewHolder) {
        try {
            // The summary flag is cleared before each render. Later "see all" checks depend on
            // whether something sets it again.
            domain.setSummaryView(false);
            WidgetUtil widgetUtil = new WidgetUtil(selectedView, domain, answerViewHolder.chart.getContext());
            // currentView is replaced by every render, so the EventBus handlers follow the card
            // rendered last.
            currentView = widgetUtil.render();
            // The chart is cleared only after rendering, so a WidgetUtil exception leaves the old
            // widget in place. A null result leaves the chart empty and nothing is added.
            answerViewHolder.chart.removeAllViews();
            if (currentView != null) {
                answerViewHolder.chart.addView(currentView);


                if (currentView instanceof TextView) {
                    ((TextView) currentView).setTextAppearance(AskApplication.appContext, R.style.m_kpi_number_02);
                }
                // For these chart types the rendered view must be a WebView. A
                // BaseJavascriptCallback tagged with the source "SHOW_MORE_ASK_FRAGMENT" and both
                // queries is exposed to its page as "cuddleV2". Other types, such as LIST, get no
                // JavaScript interface.
                Query query = null;
                // The type is upper-cased for the switch, so "bar" and "BAR" match the same case.
                switch (selectedView.toUpperCase()) {
                    case "BAR":
                        ((WebView) currentView).addJavascriptInterface(new BaseJavascriptCallback(domain.getQuery(), "SHOW_MORE_ASK_FRAGMENT", domain.getLatestAnswer() != null ? domain.getLatestAnswer().getQuery() : null), "cuddleV2");
                    case "TABLE":
                        ((WebView) currentView).addJavascriptInterface(new BaseJavascriptCallback(domain.getQuery(), "SHOW_MORE_ASK_FRAGMENT", domain.getLatestAnswer() != null ? domain.getLatestAnswer().getQuery() : null), "cuddleV2");
                    case "TARGETED_AGAINST_BAR":
                        ((WebView) currentView).addJavascriptInterface(new BaseJavascriptCallback(domain.getQuery(), "SHOW_MORE_ASK_FRAGMENT", domain.getLatestAnswer() != null ? domain.getLatestAnswer().getQuery() : null), "cuddleV2");
                    case "COLUMN":
                        ((WebView) currentView).addJavascriptInterface(new BaseJavascriptCallback(domain.getQuery(), "SHOW_MORE_ASK_FRAGMENT", domain.getLatestAnswer() != null ? domain.getLatestAnswer().getQuery() : null), "cuddleV2");
                    case "MULTI_MEASURE_TREND":
                        ((WebView) currentView).addJavascriptInterface(new BaseJavascriptCallback(domain.getQuery(), "SHOW_MORE_ASK_FRAGMENT", domain.getLatestAnswer() != null ? domain.getLatestAnswer().getQuery() : null), "cuddleV2");
                    case "TREND":
                        ((WebView) currentView).addJavascriptInterface(new BaseJavascriptCallback(domain.getQuery(), "SHOW_MORE_ASK_FRAGMENT", domain.getLatestAnswer() != null ? domain.getLatestAnswer().getQuery() : null), "cuddleV2");
                    case "TARGETED_AGAINST_TREND":
                        ((WebView) currentView).addJavascriptInterface(new BaseJavascriptCallback(domain.getQuery(), "SHOW_MORE_ASK_FRAGMENT", domain.getLatestAnswer() != null ? domain.getLatestAnswer().getQuery() : query), "cuddleV2");
                        break;
                }
                // to set id to the view
                currentView.setId(View.generateViewId());

                // Margins are changed on the chart's existing LinearLayout params, so the chart's
                // parent must be a LinearLayout. TABLE and LIST run edge to edge; every other type
                // gets 16 dp on each side. Both left/right and start/end are set so RTL layouts
                // match.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) answerViewHolder.chart.getLayoutParams();
                if (selectedView.equalsIgnoreCase("TABLE") || selectedView.equalsIgnoreCase("LIST")) {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    layoutParams.setMarginStart(0);
                    layoutParams.setMarginEnd(0);
                } else {
                    layoutParams.leftMargin = Utility.dpToPxFromSystem(16);
                    layoutParams.rightMargin = Utility.dpToPxFromSystem(16);
                    layoutParams.setMarginStart(Utility.dpToPxFromSystem(16));
                    layoutParams.setMarginEnd(Utility.dpToPxFromSystem(16));
                }
                answerViewHolder.chart.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            // The exception is only printed; the card keeps whatever the chart held at that point.
            e.printStackTrace();
        }

    }

    /**
     * Stores the chosen type on the domain, then stores matching visualization JSON: the preferred
     * type serialized with Jackson when its type equals the choice (ignoring case), otherwise
     * whatever VisualizationJsonConsumer takes from the suggested types. It does not notify the
     * adapter; callers render right after.
     */
    public void applyVisualization(String selectedVis, AnswerDomain domain) {
        domain.setSelectedVisualization(selectedVis);
        try {
            Response answer;
            // The answer is picked as in onBindViewHolder: the latest answer first, then the
            // original response.
            if (domain.getLatestAnswer() != null) {
                answer = domain.getLatestAnswer().getAnswer();
            } else {
                answer = domain.getResponse();
            }
            if (answer != null && answer.getVisualisation() != null) {
                // Each link in the chain is null-checked, so a missing preferred type falls
                // through to the suggested-type scan.
                if (answer.getVisualisation().getPreferredType() != null && answer.getVisualisation().getPreferredType().getType() != null && answer.getVisualisation().getPreferredType().getType().equalsIgnoreCase(selectedVis)) {
                    domain.setVisualizationJson(Utility.createObjectMapper().writeValueAsString(answer.getVisualisation().getPreferredType()));
                } else if (answer.getVisualisation().getSuggestedTypes() != null) {
                    // Each suggested type is offered to the consumer with the selection and
                    // domain.
                    Stream.of(answer.getVisualisation().getSuggestedTypes()).forEach(new VisualizationJsonConsumer(selectedVis, domain, 3));
                }
            }

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Partial rebind. With no payloads, the default adapter behavior runs the full two-argument
     * bind. Otherwise each payload must be a Bundle (any other type throws ClassCastException),
     * and only its keys are acted on.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position, @NonNull final List payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            for (Object payload : payloads) {
                // Several payloads can be merged into one call, so every Bundle and every key in
                // each is processed.
                Bundle bundle = (Bundle) payload;
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    // Pills are refreshed only for full answer cards that have a result in the
                    // original response or the latest answer, and only when a pill map exists.
                    if (key.equals("KEY_PILLS_CHANGED") && holder.getItemViewType() == 0) {
                        AnswerDomain domain = domains.get(position);
                        AnswerViewHolder answerViewHolder = (AnswerViewHolder) holder;
                        // getResponse() is dereferenced without a check. This relies on type-0
                        // holders being created only for domains with a response.
                        boolean conditionResult = (domain.getResponse().getResult() != null && !domain.getResponse().getResult().isEmpty()) || (domain.getLatestAnswer() != null && domain.getLatestAnswer().getAnswer().getResult() != null && !domain.getLatestAnswer().getAnswer().getResult().isEmpty());
                        if (conditionResult && domain.getMoreMapOfPills() != null)
                            updatePillButtons(domain, answerViewHolder, position);
                    }
                    // Re-runs visualization selection and the "see all" panel without touching the
                    // rest of the card. This path does not rebuild the icon row; it updates only
                    // the switcher panel.
                    if (key.equals("KEY_SELECTED_VIS_CHANGED") && holder.getItemViewType() == 0) {
                        AnswerDomain domain = domains.get(position);
                        AnswerViewHolder answerViewHolder = (AnswerViewHolder) holder;
                        List<String> visualizationTypes = new ArrayList<>();
                        Response answer;
                        // Unlike the full bind, this also checks that the latest answer's inner
                        // answer is non-null before using it.
                        if (domain.getLatestAnswer() != null && domain.getLatestAnswer().getAnswer() != null) {
                            answer = domain.getLatestAnswer().getAnswer();
                        } else {
                            answer = domain.getResponse();
                        }
                        // With no result, the key is ignored and the card keeps its current
                        // widget.
                        if (answer.getResult() != null && !(answer.getResult().isEmpty())) {
                            String selectedVis;
                            if ((answer.getVisualisation().getSuggestedTypes() != null) && !(answer.getVisualisation().getSuggestedTypes().isEmpty())) {
                                // Alternatives here pass preferredTypeFilter5, with collector
                                // argument 1.
                                Stream.of(answer.getVisualisation().getSuggestedTypes()).filter(ResultCallback.preferredTypeFilter5).forEach(new AlternativeCollector(visualizationTypes, 1));
                            }
                            if (domain.getSelectedVisualization() == null) {
                                selectedVis = answer.getVisualisation().getPreferredType().getType();

                                if (WidgetUtil.Companion.isSupportedType(selectedVis)) {
                                    if (!visualizationTypes.contains(selectedVis))
                                        visualizationTypes.add(0, selectedVis);
                                    renderWidget(answer.getVisualisation().getPreferredType().getType(), domain, answerViewHolder);
                                } else if (visualizationTypes.size() > 0) {
                                    selectedVis = visualizationTypes.get(0);
                                    applyVisualization(selectedVis, domain);
                                    renderWidget(domain.getSelectedVisualization(), domain, answerViewHolder);
                                }

                            } else {
                                selectedVis = domain.getSelectedVisualization();
                                if (WidgetUtil.Companion.isSupportedType(selectedVis)) {
                                    if (!visualizationTypes.contains(selectedVis))
                                        visualizationTypes.add(0, selectedVis);
                                    renderWidget(domain.getSelectedVisualization(), domain, answerViewHolder);
                                } else if (visualizationTypes.size() > 0) {
                                    selectedVis = visualizationTypes.get(0);
                                    applyVisualization(selectedVis, domain);
                                    renderWidget(domain.getSelectedVisualization(), domain, answerViewHolder);
                                }

                            }

                            // Hides the switcher when only the selected type is available, as in
                            // the full bind.
                            if (visualizationTypes.size() == 1)
                                answerViewHolder.alternateVisualizationPanel.setVisibility(View.GONE);
                            else {
                                answerViewHolder.alternateVisualizationPanel.setVisibility(View.VISIBLE);
                                answerViewHolder.alternateVisualizationPanel.showVisualization(visualizationTypes, domain.getSelectedVisualization());
                            }

                            // Same "see all" rule as the full bind. The flag was cleared by
                            // renderWidget if it ran above.
                            if (domain.isSummaryView() && WidgetUtil.Companion.isSummarizable(selectedVis)) {
                                answerViewHolder.seeAllPanel.setVisibility(View.VISIBLE);
                                String recommendationViewAll = AskApplication.appContext.getString(R.string.TRACK_CARD_LARGE_CARD_SEE_ALL_CTA);
                                SpannableString seeAllTextSpan = new SpannableString(recommendationViewAll);

                                if (AskApplication.getTokens() != null) {
                                    answerViewHolder.seeAllImage.setColorFilter(Utility.parseColorString(AskApplication.getTokens().getTextInteractive()), PorterDuff.Mode.MULTIPLY);
                                    answerViewHolder.seeAllText.setTextColor(Utility.parseColorString(AskApplication.getTokens().getTextInteractive()));
                                    seeAllTextSpan.setSpan(new DottedUnderlineSpan(Utility.parseColorString(AskApplication.getTokens().getTextInteractive()), recommendationViewAll), 0, recommendationViewAll.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                                } else {
                                    seeAllTextSpan.setSpan(new DottedUnderlineSpan(ContextCompat.getColor(AskApplication.appContext, R.color.colorPrimary), recommendationViewAll), 0, recommendationViewAll.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                }

                                answerViewHolder.seeAllText.setText(seeAllTextSpan);
                            } else {
                                answerViewHolder.seeAllPanel.setVisibility(View.GONE);
                            }
                        }
                    }
                    // The same key is checked again to refresh the follow state, whether or not
                    // the card had results.
                    if (key.equals("KEY_SELECTED_VIS_CHANGED") && holder.getItemViewType() == 0) {
                        AnswerDomain domain = domains.get(position);
                        AnswerViewHolder answerViewHolder = (AnswerViewHolder) holder;
                        updateFollowButton(domain);

                    }
                }
            }
        }
    }


    /**
     * Sticky subscriber on the main thread. It handles only events from "SHOW_MORE_ASK_FRAGMENT"
     * and only when the last rendered widget is a WebView.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void changeMultiMeasureOption(MultiMeasureTrendEvent event) throws JsonProcessingException {
        // The source string must match exactly; events from other screens are ignored.
        if (event.getSource().equals("SHOW_MORE_ASK_FRAGMENT")) {
            if (currentView instanceof WebView) {
                // The whole event is serialized to JSON and passed as the argument of the page's
                // updateWidget function through a javascript: URL, which runs in the currently
                // loaded page.
                String update = Utility.createObjectMapper().writeValueAsString(event);
                String urlScript = new StringBuilder("javascript:updateWidget(").append(update).append(")").toString();
                if (urlScript != null)
                    ((WebView) currentView).loadUrl(urlScript);
            }
        }
    }

    /**
     * Sticky subscriber with no source filter: any TablePivot event is sent to the last rendered
     * widget when it is a WebView. Only the pivot payload is serialized and passed to pivotTable.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onColumnSettingsClicked(TablePivot tablePivot) throws JsonProcessingException {
        // When the last rendered widget is not a WebView, for example a KPI TextView, the event is
        // ignored.
        if (currentView instanceof WebView) {
            String pivotData = Utility.createObjectMapper().writeValueAsString(tablePivot.getTablePivot());
            String script = new StringBuilder("javascript:pivotTable(").append(pivotData).append(")").toString();
            ((WebView) currentView).loadUrl(script);
        }
    }

    /**
     * Turns each table command into a call to one page function. Actions 1 and 2 share
     * sortTableByColumn, action 4 resets the table without a payload, and 0 and 3 pass the
     * serialized payload to searchOnColumn and pivotRowOrColumn.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onColumnSettingsResetClicked(TableCommandEvent event) throws JsonProcessingException {
        if (currentView instanceof WebView) {
            String script = null;
            String pivotData;
            // Any other action leaves the script null. It is logged and nothing is loaded.
            switch (event.action) {
                case 0:
                    pivotData = Utility.createObjectMapper().writeValueAsString(event.payload);
                    script = new StringBuilder("javascript:searchOnColumn(").append(pivotData).append(")").toString();
                    break;
                // resetTable takes no argument, so the payload is not serialized for this action.
                case 4:
                    script = "javascript:resetTable()";
                    break;
                case 3:
                    pivotData = Utility.createObjectMapper().writeValueAsString(event.payload);
                    script = new StringBuilder("javascript:pivotRowOrColumn(").append(pivotData).append(")").toString();
                    break;
                case 1:
                case 2:
                    pivotData = Utility.createObjectMapper().writeValueAsString(event.payload);
                    script = new StringBuilder("javascript:sortTableByColumn(").append(pivotData).append(")").toString();
                    break;
                default:
                    break;
            }
            // Logs the script before it runs, including the null case.
            LoggerUtility.logDebug("URL", script);
            if (script != null)
                ((WebView) currentView).loadUrl(script);
        }
    }


    /**
     * Not sticky, so only height events posted after registration are handled, and only those from
     * "SHOW_MORE_ASK_FRAGMENT".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateChartHeight(UpdateWebViewHeightEvent updateWebViewHeightEvent) {
        // Asks the page to measure its body offsetHeight and pass it to
        // window.WebViewResizer.processHeight.
        if (updateWebViewHeightEvent.getSource().equals("SHOW_MORE_ASK_FRAGMENT")) {
            if (currentView instanceof WebView) {
                ((WebView) currentView).loadUrl("javascript:window.WebViewResizer.processHeight(document.querySelector('body').offsetHeight);");
            }

        }
    }


    /**
     * Called by the switcher panel with the tapped type. The type and its JSON are stored on the
     * domain, as applyVisualization does, and then the item is fully rebound.
     */
    public void onVisualizationTypeChange(@NotNull String type, int position) {

        AnswerDomain domain = domains.get(position);
        // The choice is stored before the JSON lookup, so it sticks even if serialization fails.
        domain.setSelectedVisualization(type);
        try {
            Response answer;
            if (domain.getLatestAnswer() != null) {
                answer = domain.getLatestAnswer().getAnswer();
            } else {
                answer = domain.getResponse();
            }
            // Every step to the preferred type is null-checked; the preferred type is serialized
            // only when its type equals the tapped type, ignoring case.
            if (answer != null && answer.getVisualisation() != null && answer.getVisualisation().getPreferredType() != null && answer.getVisualisation().getPreferredType().getType() != null && answer.getVisualisation().getPreferredType().getType().equalsIgnoreCase(type)) {
                domain.setVisualizationJson(Utility.createObjectMapper().writeValueAsString(answer.getVisualisation().getPreferredType()));
            } else if (answer != null && answer.getVisualisation() != null && answer.getVisualisation().getSuggestedTypes() != null) {
                // Falls back to scanning the suggested types, with consumer argument 2.
                Stream.of(answer.getVisualisation().getSuggestedTypes()).forEach(new VisualizationJsonConsumer(type, domain, 2));
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // notifyItemChanged without a payload runs the full two-argument onBindViewHolder, which
        // renders the stored choice.
        notifyItemChanged(position);
    }


    /**
     * A custom interval request is not handled here; the global callback shows the "interval not
     * available" message.
     */
    @Override
    public void onCustomIntervalRequested() {
        globalCallback.showIntervalNotAvailable(AskApplication.appContext.getString(R.string.ASK_CARD_INTERVAL_NOT_AVAILABLE_TITLE));
    }

    /**
     * Forwards the interval pick with the source tag placed between the period set and the
     * interval.
     */
    @Override
    public void onIntervalSelected(@NotNull String periodSelected, @NotNull List<String> periodSet, @NotNull AbstractTemporalElement interval, @Nullable String type, int postion) {
        globalCallback.onIntervalChanged(periodSelected, periodSet, "SHOW_MORE_ASK_FRAGMENT", interval, type, postion);
    }

    /**
     * Forwards the frequency pick; the source tag is passed last here, unlike in
     * onIntervalSelected.
     */
    @Override
    public void onFrequencySelected(@NotNull String freqSelected, @NotNull List<String> freqSet, String type, int initialPosition) {
        // The position passed on is the one given to the date/frequency control when the card was
        // bound.
        globalCallback.onFrequencyChanged(freqSelected, freqSet, type, initialPosition, "SHOW_MORE_ASK_FRAGMENT");
    }
}
