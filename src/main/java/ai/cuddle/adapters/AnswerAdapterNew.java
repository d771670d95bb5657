/*
 * Backs a RecyclerView list of answer cards. It keeps its own copies of AnswerDomain objects and
 * picks each item's view type by whether the item has a response. For each card it binds the
 * errors, chart widget, visualization switcher, pill buttons, date and frequency text, and the
 * "see all" panel. renderWidget stores the widget it last created in widgetView, and the EventBus
 * subscribers push JavaScript commands (multi-measure update, table sort, pivot, search, reset,
 * height measuring) into that widget when it is a WebView. A switcher click goes to
 * selectVisualization, which records the choice and its JSON on the domain object and requests a
 * full rebind, while payload binds keyed by Bundle entries refresh only the pills or the widget.
 * Interval and frequency callbacks go to the global callback tagged "ASK_FRAGMENT" unless
 * callbacksDisabled is set.
 */
package ai.cuddle.adapters;

import ai.cuddle.AskApplication;
import ai.cuddle.BoundTaskRunnable;
import ai.cuddle.UndoSnackbarListener;
import ai.cuddle.VisualizationTypeFilter;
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
import ai.cuddle.models.answer.Response;
import ai.cuddle.models.answer.visualization.PreferredType;
import ai.cuddle.models.onboarding.OnboardingHelper;
import ai.cuddle.models.query.interpretation.elements.period.AbstractTemporalElement;
import ai.cuddle.models.tableSettings.TablePivot;
import ai.cuddle.salespulse.R;
import ai.cuddle.utils.AnswerInterpretationUtils;
import ai.cuddle.utils.PillsUtils;
import ai.cuddle.utils.Utility;
import ai.cuddle.utils.WidgetUtil;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Stream;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements the listener interfaces of the alternate-visualization and date-frequency views. The
 * adapter passes itself to customDateFrequencyText.bind, so the interval, custom-interval and
 * frequency callbacks below reach it from the cards it binds.
 */
public class AnswerAdapterNew extends RecyclerView.Adapter implements CustomAlternateVisualizationView.ICustomAlternateVisualizationListener, CustomDateFrequencyText.ICustomDateFrequencyCallback {

    public final String simpleName = this.getClass().getSimpleName();
    /**
     * Items shown by the list. getItemCount, getItemViewType and every bind index into it by
     * adapter position, so a position must stay within its size. setAnswers replaces the contents.
     */
    public final List<AnswerDomain> answerDomains = new ArrayList<>();
    public final Queue<List<AnswerDomain>> pendingDomainLists = new ArrayDeque<>();
    /**
     * When true, interval, frequency and card-height notifications are dropped.
     * onCustomIntervalRequested does not check it.
     */
    public boolean callbacksDisabled = false;
    public final AskFragment.OnAskFragmentInteractionListener interactionListener;
    public final IGlobalCallback globalCallback;
    /**
     * Type names offered by the switcher of the card bound most recently. bindVisualizationOptions
     * replaces the list on every bind, and the switcher's click listeners read this field at click
     * time rather than a snapshot.
     */
    public List<String> visualizationTypes = new ArrayList<>();
    /**
     * Last view created by renderWidget across all cards, or null if the last render produced
     * none. The EventBus subscribers send their JavaScript only while it is a WebView.
     */
    public View widgetView = null;


    /**
     * Answers are copied in before the listeners are assigned, which works because setAnswers uses
     * neither. Registration is guarded because EventBus throws when the same subscriber registers
     * twice. At registration the sticky subscriptions below receive the last event posted of their
     * type.
     */
    public AnswerAdapterNew(List<AnswerDomain> rawAnswers, AskFragment.OnAskFragmentInteractionListener listener, IGlobalCallback trackListener) {
        this.setAnswers(rawAnswers);
        this.interactionListener = listener;
        this.globalCallback = trackListener;
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Forwards the chosen interval to the global callback with the fixed source tag ASK_FRAGMENT
     * as the third argument. Nothing is sent while callbacksDisabled is set.
     */
    @Override
    public void onIntervalSelected(@NotNull String customFrequency, @NotNull List<String> options, @NotNull AbstractTemporalElement selectedInterval, @Nullable String originCard, int position) {
        if (!callbacksDisabled) {
            globalCallback.onIntervalChanged(customFrequency, options, "ASK_FRAGMENT",selectedInterval, originCard, position);
        }
    }

    /**
     * Sticky, main-thread subscriber: a MultiMeasureTrendEvent posted before registration is still
     * delivered once the adapter registers. Only events whose source equals ASK_FRAGMENT are
     * handled, and a null source throws NullPointerException on the equals call.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void changeMultiMeasureOption(MultiMeasureTrendEvent event) throws JsonProcessingException {
        if(event.getSource().equals("ASK_FRAGMENT")) {
            if (widgetView instanceof WebView) {
                // The whole event is serialized with the object mapper and inlined as the argument
                // of the page's updateWidget function, so the JSON becomes a JavaScript object
                // literal. Example: an event serializing to {"a":1} loads
                // javascript:updateWidget({"a":1}).
                String jsonString = Utility.createObjectMapper().writeValueAsString(event);
                String jsInterfaceCommand = "javascript:updateWidget(" + jsonString + ")";
                if (jsInterfaceCommand != null)
                    ((WebView) widgetView).loadUrl(jsInterfaceCommand);
            }
        }
    }

    /**
     * Not gated by callbacksDisabled. It always asks the global callback to show the
     * interval-not-available message, using the localized title string.
     */
    @Override
    public void onCustomIntervalRequested() {
        globalCallback.showIntervalNotAvailable(AskApplication.appContext.getString(R.string.ASK_CARD_INTERVAL_NOT_AVAILABLE_TITLE));
    }

    /**
     * Clears first and only then checks for null, so a null list leaves the adapter empty before
     * NullPointerException is thrown. It does not notify the RecyclerView, so callers must do that
     * themselves.
     */
    public final void setAnswers(List<AnswerDomain> answers) {
        answerDomains.clear();
        Objects.requireNonNull(answers);
        Stream<AnswerDomain> answerDomainStream = Stream.of(answers);
        Iterator<? extends AnswerDomain> iterator = answerDomainStream.iterator();
        while (iterator.hasNext()) {
            AnswerDomain next = iterator.next();
            // Each element goes through Utility.deepCopy, and the returned object, cast back to
            // AnswerDomain, is stored in place of the caller's element.
            AnswerDomain answerDomainCopy = (AnswerDomain) Utility.deepCopy(next);
            this.answerDomains.add(answerDomainCopy);
        }
    }


    /**
     * Reports the chart container's measured height for the answer at position, or 0 when holder
     * is null. getMeasuredHeight returns the result of the last measure pass, so a call before any
     * layout also reports 0.
     */
    public final void notifyCardHeight(int position, @Nullable AnswerViewHolder holder) {
        if (!callbacksDisabled) {
            // send height
            if (holder != null) {
                interactionListener.onAnswerHeightMeasured(answerDomains.get(position), null, holder.chart.getMeasuredHeight(), null, null);
            } else {
                interactionListener.onAnswerHeightMeasured(answerDomains.get(position), null, 0, null, null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return answerDomains.size();
    }

    /**
     * Type 0 selects the full card layout and type 2 the empty card layout in onCreateViewHolder.
     * The choice depends only on whether getResponse is null.
     */
    @Override
    public int getItemViewType(int position) {
        if (answerDomains.get(position).getResponse() != null) {
            return 0;
        } else {
            return 2;
        }
    }

    /**
     * PillsUtils groups the pills per position. The benchmark button uses the BENCHMARK_ACROSS
     * group and the segment button the BY_PILL group. A button is shown only when its key exists
     * with a non-null, non-empty list, and otherwise it is set to GONE, which also resets
     * visibility left on a recycled holder.
     */
    public final void bindPillButtons(AnswerDomain domainObject, AnswerViewHolder answerViewHolder, int position) {
        HashMap<String ,ArrayList<Pills>> pillsArrayList = PillsUtils.groupPills(domainObject.getMoreMapOfPills(),position);

        if (pillsArrayList.containsKey("BENCHMARK_ACROSS") &&
                pillsArrayList.get("BENCHMARK_ACROSS") != null) {
            if (pillsArrayList.get("BENCHMARK_ACROSS").isEmpty()) {
                answerViewHolder.benchmarkButton.setVisibility(View.GONE);
            } else {
                answerViewHolder.benchmarkButton.setVisibility(View.VISIBLE);
                // The last argument tells AnswerActionClickListener which group was tapped: 0 for
                // benchmark, 1 for segment. The whole grouped map is passed in either case.
                answerViewHolder.benchmarkButton.setOnClickListener(new AnswerActionClickListener(this, pillsArrayList, 0));
            }
        } else {
            answerViewHolder.benchmarkButton.setVisibility(View.GONE);
        }

        if (pillsArrayList.containsKey("BY_PILL") &&
                pillsArrayList.get("BY_PILL") != null) {
            if (pillsArrayList.get("BY_PILL").isEmpty()) {
                answerViewHolder.segmentButton.setVisibility(View.GONE);
            } else {
                answerViewHolder.segmentButton.setVisibility(View.VISIBLE);
                answerViewHolder.segmentButton.setOnClickListener(new AnswerActionClickListener(this, pillsArrayList, 1));
            }
        } else {
            answerViewHolder.segmentButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called from switcher clicks. Records the chosen type on the domain object and stores the
     * JSON for that type. It then notifies an item change with no payload, which runs a full
     * onBindViewHolder for that position.
     */
    public void selectVisualization(@NotNull String type, int position) {

        AnswerDomain currentAnswerDomain = answerDomains.get(position);
        currentAnswerDomain.setSelectedVisualization(type);

        //setting vis json
        try {

            Response answer = null;
            // The latest answer, when present, wins over the original response, the same
            // precedence the bind code uses.
            if (currentAnswerDomain.getLatestAnswer() != null) {
                answer = currentAnswerDomain.getLatestAnswer().getAnswer();
            } else {
                answer = currentAnswerDomain.getResponse();
            }
            // Type names are compared ignoring case. Example: choosing "bar" when the preferred
            // type is "BAR" serializes the preferred type itself. Any other choice is looked up
            // among the suggested types by VisualizationJsonConsumer in mode 0.
            if (answer != null && answer.getVisualisation() != null && answer.getVisualisation().getPreferredType() != null && answer.getVisualisation().getPreferredType().getType() != null && answer.getVisualisation().getPreferredType().getType().equalsIgnoreCase(type)) {
                currentAnswerDomain.setVisualizationJson(Utility.createObjectMapper().writeValueAsString(answer.getVisualisation().getPreferredType()));
            } else if (answer != null && answer.getVisualisation() != null && answer.getVisualisation().getSuggestedTypes() != null) {
                Stream.of(answer.getVisualisation().getSuggestedTypes())
                        .forEach(new VisualizationJsonConsumer(type, currentAnswerDomain, 0));
            }
        } catch (JsonProcessingException e) {
            // A serialization failure is only printed. The selected type is already stored and the
            // item is still refreshed below.
            e.printStackTrace();
        }

        notifyItemChanged(position);
    }

    /**
     * Same JSON lookup as selectVisualization, with VisualizationJsonConsumer in mode 1, but it
     * does not notify the adapter. The bind methods call it while already binding and render the
     * widget themselves afterwards.
     */
    public void applyVisualization(String type, AnswerDomain currentAnswerDomain)  {

        currentAnswerDomain.setSelectedVisualization(type);

        //setting vis json
        try {
            Response answer = null;
            if (currentAnswerDomain.getLatestAnswer() != null) {
                answer = currentAnswerDomain.getLatestAnswer().getAnswer();
            } else {
                answer = currentAnswerDomain.getResponse();
            }
            if (answer != null && answer.getVisualisation() != null) {
                if (answer.getVisualisation().getPreferredType() != null && answer.getVisualisation().getPreferredType().getType() != null && answer.getVisualisation().getPreferredType().getType().equalsIgnoreCase(type)) {
                    currentAnswerDomain.setVisualizationJson(Utility.createObjectMapper().writeValueAsString(answer.getVisualisation().getPreferredType()));
                } else if (answer.getVisualisation().getSuggestedTypes() != null) {
                    Stream.of(answer.getVisualisation().getSuggestedTypes())
                            .forEach(new VisualizationJsonConsumer(type, currentAnswerDomain, 1));
                }
            }

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Forwards the frequency choice unless callbacksDisabled is set. Here the ASK_FRAGMENT tag is
     * the last argument, not the third as in onIntervalSelected.
     */
    @Override
    public void onFrequencySelected(@NotNull String customFrequency, @NotNull List<String> options, String originCard, int position) {
        if (!callbacksDisabled) {
            globalCallback.onFrequencyChanged(customFrequency, options, originCard, position, "ASK_FRAGMENT");
        }
    }

    /**
     * Replaces the chart container's content with a freshly rendered widget plus a transparent
     * overlay sized to it. widgetView is overwritten on every call, so it points at the widget of
     * whichever card rendered last. Any exception is printed and leaves the container in whatever
     * state it had reached.
     */
    public final void renderWidget(String visualization, AnswerDomain domainObject, AnswerViewHolder answerViewHolder, int position) {
        try {
            WidgetUtil renderingUtil = new WidgetUtil(visualization, domainObject, answerViewHolder.chart.getContext());
            this.widgetView = renderingUtil.render();
            // Cleared before the null check, so a null widget leaves the chart container empty.
            answerViewHolder.chart.removeAllViews();
            if (this.widgetView != null) {
                if (this.widgetView instanceof TextView) {
                    ((TextView) this.widgetView).setTextAppearance(AskApplication.appContext, R.style.m_kpi_number_02);
                }
                // A generated id is required because the overlay's RelativeLayout rules refer to
                // the widget by id.
                this.widgetView.setId(View.generateViewId());
                // The cast expects the chart container to sit in a LinearLayout. Any other parent
                // throws ClassCastException, which the catch below prints.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) answerViewHolder.chart.getLayoutParams();
                // Tables and lists run edge to edge. Other types get 16dp horizontal margins
                // converted to pixels, set as both left/right and start/end so either layout
                // direction picks them up.
                if (visualization.equalsIgnoreCase("TABLE") || visualization.equalsIgnoreCase("LIST")) {
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    params.setMarginStart(0);
                    params.setMarginEnd(0);
                } else {
                    params.leftMargin = Utility.dpToPxFromSystem(16);
                    params.rightMargin = Utility.dpToPxFromSystem(16);
                    params.setMarginStart(Utility.dpToPxFromSystem(16));
                    params.setMarginEnd(Utility.dpToPxFromSystem(16));
                }

                answerViewHolder.chart.addView(this.widgetView);
                answerViewHolder.chart.setVisibility(View.VISIBLE);

                // adding clickable view with same bounds as the widget
                View transparentClickableView = new View(AskApplication.appContext);
                // The overlay aligns all four edges to the widget, so it covers it exactly. These
                // rules take effect only when the chart container is a RelativeLayout. Because it
                // is added after the widget, it is drawn on top and receives taps first, including
                // over a WebView that would otherwise consume them.
                RelativeLayout.LayoutParams widgetParentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                widgetParentLayoutParams.addRule(RelativeLayout.ALIGN_TOP, widgetView.getId());
                widgetParentLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, widgetView.getId());
                widgetParentLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, widgetView.getId());
                widgetParentLayoutParams.addRule(RelativeLayout.ALIGN_START, widgetView.getId());
                widgetParentLayoutParams.addRule(RelativeLayout.ALIGN_END, widgetView.getId());
                widgetParentLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, widgetView.getId());
                transparentClickableView.setLayoutParams(widgetParentLayoutParams);
                answerViewHolder.chart.addView(transparentClickableView);
                // Code 3 marks a tap on the widget overlay. onBindViewHolder uses 0, 1 and 2 for
                // the chart, date title and card title.
                transparentClickableView.setOnClickListener(new AdditionalInfoConsumer(this, position, answerViewHolder,3));

                // re-lay out the clickable view once the chart has been laid out
                answerViewHolder.chart.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // One-shot listener: it removes itself on the first layout change and then
                        // asks the overlay to lay out again, so its bounds follow the widget's
                        // final size. Without the removal, every later layout of the chart would
                        // request another pass.
                        answerViewHolder.chart.removeOnLayoutChangeListener(this);
                        transparentClickableView.requestLayout();
                    }
                });
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for cards with results. It shows the chart and more button and hides the no-data and
     * data-too-big panels, undoing any state a recycled holder carries.
     */
    public final void showAnswerContent(AnswerViewHolder answerViewHolder) {
        answerViewHolder.chart.setVisibility(View.VISIBLE);
        answerViewHolder.noDataFoundPanel.setVisibility(View.GONE);
        answerViewHolder.moreButton.setVisibility(View.VISIBLE);
        answerViewHolder.dataBigPanel.setVisibility(View.GONE);
    }

    /**
     * Builds the switcher list and renders the widget for one card. The list starts from the
     * suggested types kept by VisualizationTypeFilter.FOR_SWITCHER. holder and answerViewHolder
     * are the same object, cast where needed. The switcher is bound only when the data is not
     * flagged as too large.
     */
    public final void bindVisualizationOptions(Response answerObject,String selectedVisualization ,AnswerDomain domainObject, RecyclerView.ViewHolder holder, int position, AnswerViewHolder answerViewHolder) {
        visualizationTypes = new ArrayList<>();
        String visualization;
        // Throws NullPointerException if the response has no visualisation object.
        if(visualizationTypes.size() == 0 && (answerObject.getVisualisation().getSuggestedTypes() != null && !answerObject.getVisualisation().getSuggestedTypes().isEmpty())) {
            Stream<PreferredType> visualizations = Stream.of(answerObject.getVisualisation().getSuggestedTypes())
                    .filter(VisualizationTypeFilter.FOR_SWITCHER);

            Iterator it = visualizations.iterator();
            while (it.hasNext()) {
                PreferredType visualisation = (PreferredType)it.next();
                visualizationTypes.add(visualisation.getType());
            }
        }

        // No selection yet: a supported preferred type is moved to the front and rendered.
        // Otherwise the first switcher type is applied and then rendered from the domain object,
        // so a preferred type X that is unsupported with list [A, B] gives A. If the list is
        // empty, nothing is rendered and the unsupported preferred type still goes to the switcher
        // as selected.
        if (selectedVisualization == null) {
            visualization = answerObject.getVisualisation().getPreferredType().getType();
            if (WidgetUtil.Companion.isSupportedType(visualization)) {
                    if(!visualizationTypes.contains(visualization))
                        visualizationTypes.add(0, visualization);
                    renderWidget(answerObject.getVisualisation().getPreferredType().getType(), domainObject, (AnswerViewHolder) holder, position);
            } else {
                if (visualizationTypes.size()>0) {
                    visualization = visualizationTypes.get(0);
                    applyVisualization(visualization, domainObject);
                    renderWidget(domainObject.getSelectedVisualization(), domainObject, (AnswerViewHolder) holder, position);
                }
            }
            if (!domainObject.isDataTooLarge()) {
                bindVisualizationSwitcher(answerViewHolder,holder,visualization,position);
            }
        } else {
            // With a stored selection, the preferred type of getResponse (not of the latest
            // answer) is put first if absent, and then the selection in front of it if absent.
            // Example: list [C, D], preferred B, selected A gives [A, B, C, D]. A type already in
            // the list keeps its place.
            if (WidgetUtil.Companion.isSupportedType(selectedVisualization)){
                visualization = domainObject.getResponse().getVisualisation().getPreferredType().getType();
                if(!visualizationTypes.contains(visualization))
                    visualizationTypes.add(0, visualization);
                if(!visualizationTypes.contains(selectedVisualization))
                    visualizationTypes.add(0,selectedVisualization);
                renderWidget(domainObject.getSelectedVisualization(), domainObject, (AnswerViewHolder) holder, position);
            }else{
                if(visualizationTypes.size()>0){
                    selectedVisualization = visualizationTypes.get(0);
                    applyVisualization(selectedVisualization,domainObject);
                    renderWidget(domainObject.getSelectedVisualization(), domainObject, (AnswerViewHolder) holder, position);
                }

            }
            if (!domainObject.isDataTooLarge()) {
                bindVisualizationSwitcher(answerViewHolder,holder,selectedVisualization,position);
            }
        }
    }

    /**
     * Rebuilds the row of type icons from the visualizationTypes field. Each icon gets a gray
     * tint, a "|" separator follows every icon but the last, and the icon whose type equals
     * selectedVisualization (ignoring case) is tinted ink. Example: three types give five child
     * views, icon | icon | icon.
     */
    public final void bindVisualizationSwitcher(AnswerViewHolder answerViewHolder, RecyclerView.ViewHolder holder, String selectedVisualization, int position) {

        answerViewHolder.visualisationLayout.removeAllViews();
        answerViewHolder.visualisationLayout.setVisibility(View.VISIBLE);
        for(int i = 0; i< visualizationTypes.size(); i++) {
            ImageView image = new ImageView(holder.itemView.getContext());
            answerViewHolder.alternateVisualizationPanel.setVisualizationImage(image, visualizationTypes.get(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(16, 16, 16, 8);
            image.setLayoutParams(params);
            image.setPadding(8, 8, 8, 8);
            answerViewHolder.visualisationLayout.addView(image);
            image.setColorFilter(holder.itemView.getContext().getResources().getColor(R.color.gray_400), PorterDuff.Mode.SRC_IN);

            if((i+1)!= visualizationTypes.size()){
                TextView textView = new TextView(holder.itemView.getContext());
                textView.setText("|");
                textView.setLayoutParams(params);
                answerViewHolder.visualisationLayout.addView(textView);
            }

            if(selectedVisualization.equalsIgnoreCase(visualizationTypes.get(i))){
                image.setColorFilter(holder.itemView.getContext().getResources().getColor(R.color.ink), PorterDuff.Mode.SRC_IN);
            }

            // Copied into a local because the anonymous listener may capture only effectively
            // final variables, and i keeps changing.
            int finalCurrent = i;
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tints the tapped icon at once. Tapping the already selected type does
                    // nothing more. A new type goes through selectVisualization, which triggers a
                    // full rebind of the card, and the alternate visualization panel is told the
                    // new choice.
                    image.setColorFilter(holder.itemView.getContext().getResources().getColor(R.color.ink), PorterDuff.Mode.SRC_IN);
                    if(!selectedVisualization.equalsIgnoreCase(visualizationTypes.get(finalCurrent))) {
                        selectVisualization(visualizationTypes.get(finalCurrent), position);
                        answerViewHolder.alternateVisualizationPanel.showVisualization(visualizationTypes, visualizationTypes.get(finalCurrent));
                    }
                }

            });
        }

        // Case-sensitive, unlike the icon highlight: only exactly "TABLE" shows the settings
        // button. Tapping it asks the global callback to open column settings with
        // REQUEST_CODE_COLUMN_SETTINGS.
        if(selectedVisualization.equals("TABLE")){
            answerViewHolder.settings.setVisibility(View.VISIBLE);
            answerViewHolder.settings.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(AskApplication.appContext, R.drawable.ic_settings_16dp),null);
            answerViewHolder.settings.setCompoundDrawablePadding(Utility.dpToPxFromSystem(6));
            answerViewHolder.settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    globalCallback.openColumnSettings(AskFragment.REQUEST_CODE_COLUMN_SETTINGS,true);
                }
            });
        }else {
            answerViewHolder.settings.setVisibility(View.GONE);
        }
    }

    public final void bindFollowOption(AnswerDomain answerDomain) {
        if (answerDomain.getFollowPermission() == null) return;
        switch(answerDomain.getFollowPermission()) {
            case ALLOW_FOLLOW:
                AskApplication.appContext.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FOLLOW);
                break;

            case FOLLOWING_ALREADY:
                AskApplication.appContext.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW);
                break;
        }
    }

    /**
     * Full bind for one card; only type 0 does real work. Holders are recycled, so panels are
     * shown or hidden explicitly on each bind rather than left at their layout defaults.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            switch (holder.getItemViewType()) {
                case 0:
                    int errorIndex;
                    // Same test as getItemViewType. If the response is null, nothing is bound.
                    if (answerDomains.get(position).getResponse() != null) {
                        AnswerDomain domainObject = answerDomains.get(position);
                        holder.itemView.setVisibility(View.VISIBLE);
                        AnswerViewHolder  answerViewHolder = (AnswerViewHolder) holder;
                        answerViewHolder.recommendationPanel.setVisibility(View.VISIBLE);
                        // Holds the result metadata length in [0] and the result row count in [1].
                        // An array is used so the ClickableSpan below can read values assigned
                        // after it is built. Both stay 0 when the card is too big or has no
                        // results.
                        int[] tv = new int[2];

                        TextView infoText = answerViewHolder.infoText;

                        if (domainObject.getInfo() != null) {
                            infoText.setVisibility(View.VISIBLE);
                            infoText.setText(domainObject.getInfo());
                        } else {
                            infoText.setVisibility(View.GONE);
                        }

                        String visualization = null;
                        // Error rows are cleared and recreated on every bind, one TextView with an
                        // error icon per error, so a recycled holder never shows another card's
                        // errors.
                        if (domainObject.getErrors() != null && domainObject.getErrors().size() > 0) {
                            answerViewHolder.errorLayout.removeAllViews();
                            for ( errorIndex = 0; errorIndex < domainObject.getErrors().size(); ++errorIndex) {
                                TextView textView = new TextView(holder.itemView.getContext());
                                textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AskApplication.appContext, R.drawable.ic_error_outline_14), null, null, null);
                                textView.setCompoundDrawablePadding(Utility.dpToPxFromSystem(4));
                                textView.setText(domainObject.getErrors().get(errorIndex).getDisplayMessage());
                                answerViewHolder.errorLayout.addView(textView);
                            }
                            answerViewHolder.errorLayout.setVisibility(View.VISIBLE);
                        } else {
                            answerViewHolder.errorLayout.setVisibility(View.GONE);
                        }

                        // Big answers show only the data-too-big panel and its message. No widget
                        // is rendered and no switcher or pill buttons are bound.
                        if (domainObject.getBigAnswer())  {
                            answerViewHolder.chart.setVisibility(View.GONE);
                            answerViewHolder.noDataFoundPanel.setVisibility(View.GONE);
                            answerViewHolder.moreButton.setVisibility(View.GONE);
                            answerViewHolder.dataBigPanel.setVisibility(View.VISIBLE);
                            answerViewHolder.alternateVisualizationPanel.setVisibility(View.GONE);
                            answerViewHolder.dataTooBigMessageText.setText(Utility.getDataTooBigMessage());
                        } else {
                            // Uses the latest answer when its result list is non-empty, else the
                            // original response when its results are non-empty. If neither has
                            // results, the no-data panel is shown.
                            if (domainObject.getLatestAnswer() != null && domainObject.getLatestAnswer().getAnswer().getResult() != null && !domainObject.getLatestAnswer().getAnswer().getResult().isEmpty()) {
                                this.showAnswerContent(answerViewHolder);
                                Response answerObject = domainObject.getLatestAnswer().getAnswer();
                                // Records the preferred type for the see-all check below, even
                                // when a different type ends up rendered.
                                visualization = answerObject.getVisualisation().getPreferredType().getType();
                                this.bindVisualizationOptions(answerObject, domainObject.getSelectedVisualization(), domainObject, holder, position, answerViewHolder);
                                this.bindPillButtons(domainObject, answerViewHolder, position);
                                this.bindFollowOption(domainObject);
                                // Example: a metadata length of 120 and 25 result rows give tv =
                                // {120, 25}.
                                tv[0] = domainObject.getLatestAnswer().getAnswer().getResultMetadata().getLength();
                                tv[1] = domainObject.getLatestAnswer().getAnswer().getResult().size();
                            } else if (domainObject.getResponse().getResult() != null && !domainObject.getResponse().getResult().isEmpty()) {
                                this.showAnswerContent(answerViewHolder);
                                visualization = domainObject.getResponse().getVisualisation().getPreferredType().getType();
                                this.bindVisualizationOptions(domainObject.getResponse(), domainObject.getSelectedVisualization(), domainObject, holder, position, answerViewHolder);
                                this.bindPillButtons(domainObject, answerViewHolder, position);
                                this.bindFollowOption(domainObject);
                                tv[0] = domainObject.getResponse().getResultMetadata().getLength();
                                tv[1] = domainObject.getResponse().getResult().size();
                            } else {
                                // No results: every panel but the titles, date text and error area
                                // is hidden, including the info text set above.
                                answerViewHolder.chart.setVisibility(View.GONE);
                                answerViewHolder.noDataFoundPanel.setVisibility(View.VISIBLE);
                                answerViewHolder.infoText.setVisibility(View.GONE);
                                answerViewHolder.moreButton.setVisibility(View.GONE);
                                answerViewHolder.dataBigPanel.setVisibility(View.GONE);
                                answerViewHolder.alternateVisualizationPanel.setVisibility(View.GONE);
                                answerViewHolder.recommendationPanel.setVisibility(View.GONE);
                            }

                        }

                        // logic for data too large link click
                        if (domainObject.isDataTooLarge()) {
                            // The link starts two characters after the first period. Example: for
                            // a text "Too big. Show anyway" the period is at 7, so the underline,
                            // click and color spans cover index 9 to the end, "Show anyway". With
                            // no period, indexOf gives -1 and the spans start at 1.
                            String text = AskApplication.appContext.getString(R.string.ASK_CARD_LARGE_DATA_MESSAGE);
                            SpannableString ss = new SpannableString(text);
                            int index = text.indexOf(".") + 2;
                            ss.setSpan(new UnderlineSpan(), index, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            // Passes the row count first and the metadata length second, the
                            // reverse of their order in tv.
                            ss.setSpan(new ClickableSpan(){
                                public void onClick(@NonNull View widget) {
                                    globalCallback.onLargeDataLinkClicked(tv[1],tv[0]);
                                }
                            }, index, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AskApplication.appContext, R.color.custom_date_text_color)), index, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            answerViewHolder.dataLargeMessagePanel.setVisibility(View.VISIBLE);
                            answerViewHolder.dataLargeMessageText.setText(ss);
                            // The ClickableSpan receives taps only when the TextView uses
                            // LinkMovementMethod.
                            answerViewHolder.dataLargeMessageText.setMovementMethod(LinkMovementMethod.getInstance());
                        } else {
                            answerViewHolder.dataLargeMessagePanel.setVisibility(View.GONE);
                        }

                        // setting interpretation
                        AnswerInterpretationUtils.setInterpretationText(domainObject,answerViewHolder.cardTitle, true, false);

                        //setting period:

                        answerViewHolder.dateTitle.setVisibility(View.VISIBLE);

                        // open additional info screen
                        answerViewHolder.chart.setOnClickListener(new AdditionalInfoConsumer(this,position, answerViewHolder,0));

                        // The integer code tells AdditionalInfoConsumer which element was tapped:
                        // chart 0, date title 1, card title 2.
                        answerViewHolder.dateTitle.setOnClickListener(new AdditionalInfoConsumer(this,position, answerViewHolder,1));

                        answerViewHolder.cardTitle.setOnClickListener(new AdditionalInfoConsumer(this,position, answerViewHolder, 2));

                        // The more button gets a listener bound to this card's domain object and
                        // position.
                        answerViewHolder.moreButton.setOnClickListener(new AnswerCardClickListener(this, domainObject, position));

                        // The interval description uses the latest answer's query when one exists,
                        // else the domain object's own query. Both branches pass the adapter and
                        // the position, so choices made in that view come back through
                        // onIntervalSelected and onFrequencySelected.
                        if (domainObject.getLatestAnswer() != null && domainObject.getLatestAnswer().getQuery() != null) {
                            answerViewHolder.customDateFrequencyText.bind(AnswerInterpretationUtils.getPeriodTitleFor(domainObject),
                                    AnswerInterpretationUtils.describeInterval(AskApplication.appContext,domainObject.getLatestAnswer().getQuery()), domainObject, this, position, answerViewHolder.dateTitle);
                        }else {
                            answerViewHolder.customDateFrequencyText.bind(AnswerInterpretationUtils.getPeriodTitleFor(domainObject),
                                    AnswerInterpretationUtils.describeInterval(AskApplication.appContext,domainObject.getQuery()), domainObject, this, position, answerViewHolder.dateTitle);
                        }

                        // visualization is the preferred type rather than the rendered one, and it
                        // stays null for big or empty cards.
                        if (domainObject.isSummaryView() && WidgetUtil.Companion.isSummarizable(visualization)) {
                            answerViewHolder.seeAllPanel.setVisibility(View.VISIBLE);
                            String app = AskApplication.appContext.getString(R.string.TRACK_CARD_LARGE_CARD_SEE_ALL_CTA);
                            SpannableString spannableString = new SpannableString(app);
                            // When theme tokens exist, the interactive text color tints the icon,
                            // the text and the dotted underline. Otherwise only the underline is
                            // colored, using colorPrimary.
                            if(AskApplication.getTokens()!=null){
                                answerViewHolder.seeAllImage.setColorFilter(Utility.parseColorString(AskApplication.getTokens().getTextInteractive()),PorterDuff.Mode.MULTIPLY);
                                answerViewHolder.seeAllText.setTextColor(Utility.parseColorString(AskApplication.getTokens().getTextInteractive()));
                                spannableString.setSpan(new DottedUnderlineSpan(Utility.parseColorString(AskApplication.getTokens().getTextInteractive()),app), 0, app.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            }else {
                                spannableString.setSpan(new DottedUnderlineSpan(ContextCompat.getColor(AskApplication.appContext, R.color.colorPrimary),app), 0, app.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                            answerViewHolder.seeAllText.setText(spannableString);
                        } else {
                            answerViewHolder.seeAllPanel.setVisibility(View.GONE);
                        }

                        OnboardingHelper onboardingHelper = OnboardingHelper.INSTANCE;

                        // The onboarding panel shows until the CARDOPTIONUPDATE1 flag is recorded.
                        // Its done button gets an UndoSnackbarListener built with this adapter and
                        // holder.
                        if (!onboardingHelper.checkIfOnboardingSet(onboardingHelper.getCARDOPTIONUPDATE1())) {
                            answerViewHolder.cardUpdateOnboardingPanel.setVisibility(View.VISIBLE);
                            answerViewHolder.onboardingUpdateDoneButton.setOnClickListener(new UndoSnackbarListener(this,answerViewHolder));
                        } else {
                            answerViewHolder.cardUpdateOnboardingPanel.setVisibility(View.GONE);
                        }
                    }
                    break;

                case 1:
                    // The waiting layout is only made visible. Types 2 and 3 bind nothing.
                    View container = holder.itemView;
                    if (container != null) {
                        container.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                case 3:
            }

        }
    }

    // column settings events

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onColumnSettingsClicked(TablePivot event) throws JsonProcessingException {
        // Sticky, so a pivot posted before registration is applied on registration. Only the
        // getTablePivot part of the event is serialized and passed to the page's pivotTable
        // function in the last rendered widget.
        if (widgetView instanceof WebView) {
            String jsonString = Utility.createObjectMapper().writeValueAsString(event.getTablePivot());
            String jsInterfaceCommand = "javascript:pivotTable(" + jsonString + ")";
            ((WebView) widgetView).loadUrl(jsInterfaceCommand);
        }
    }

    /**
     * Maps action codes to page functions: 0 searchOnColumn, 1 and 2 sortTableByColumn, 3
     * pivotRowOrColumn, each with the JSON payload, and 4 resetTable with no argument. Any other
     * code leaves the command null.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onColumnSettingsResetClicked(TableCommandEvent event) throws JsonProcessingException {
        String jsInterfaceCommand = null;
        if (widgetView instanceof WebView) {
            int type = event.action;
            switch (type) {
                case 1:
                case 2:
                    //change sorting of the table
                    jsInterfaceCommand = "javascript:sortTableByColumn(" + Utility.createObjectMapper().writeValueAsString(event.payload) + ")";
                    break;
                case 3:
                    // change order of rows and columns
                    jsInterfaceCommand = "javascript:pivotRowOrColumn(" + Utility.createObjectMapper().writeValueAsString(event.payload) + ")";
                    break;
                case 4:
                    //reset table
                    jsInterfaceCommand = "javascript:resetTable()";
                    break;
                case 0:
                    //use search
                    jsInterfaceCommand = "javascript:searchOnColumn(" + Utility.createObjectMapper().writeValueAsString(event.payload) + ")";
                    break;
            }
            // Logged before the null check, so an unknown action logs null and loads nothing.
            LoggerUtility.log("URL", jsInterfaceCommand);
            if (jsInterfaceCommand != null)
                ((WebView) widgetView).loadUrl(jsInterfaceCommand);
        }
    }

    /**
     * View types 0, 1 and 2 inflate the card, waiting and empty layouts. Any other type returns
     * null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        switch(viewType) {
            case 0:
                View view = LayoutInflaterUtil.inflateLayout(parent, R.layout.answer_card_layout, parent, false);
                holder = new AnswerViewHolder(view);
                break;
            case 1:
                View waitingView = LayoutInflaterUtil.inflateLayout(parent, R.layout.answer_wait_layout, parent, false);
                holder = new AnswerEmptyViewHolder(waitingView);
                break;
            case 2:
                View emptyView = LayoutInflaterUtil.inflateLayout(parent, R.layout.answer_card_layout_empty, parent, false);
                holder = new AnswerEmptyViewHolder(emptyView);
                break;
            default:
                 holder = null;
        }


        return holder;
    }

    /**
     * Returns at once on null. Otherwise each call starts a new thread running BoundTaskRunnable
     * with the adapter, the list and a Handler on the main looper, the thread RecyclerView
     * adapters must be updated on. Calls are not serialized here, so two calls run two threads.
     */
    public final void setAnswersInBackground(final List<AnswerDomain> rawAnswers) {
        if (rawAnswers == null) return;

        Handler h = new Handler(Looper.getMainLooper());
        Thread t = new Thread(new BoundTaskRunnable(this,rawAnswers,h));
        t.start();
    }

    /**
     * Partial bind. With empty payloads the base class handles the call and runs the two-argument
     * onBindViewHolder. Each payload must be a Bundle, or the cast throws ClassCastException. Only
     * the Bundle's keys are read; its values are ignored.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            for (Object obj : payloads) {
                Bundle bundle = (Bundle) obj;
                for (String key : bundle.keySet()) {
                    if (key.equals("KEY_PILLS_CHANGED")) {
                        if (holder.getItemViewType() == 0) {
                            AnswerDomain domainObject = answerDomains.get(position);
                            AnswerViewHolder answerViewHolder = (AnswerViewHolder) holder;

                            // Pill buttons are refreshed only when the response or the latest
                            // answer has results and a pill map exists. Otherwise the buttons keep
                            // their previous state.
                            if (((domainObject.getResponse().getResult() != null && !domainObject.getResponse().getResult().isEmpty()) || domainObject.getLatestAnswer() != null && (domainObject.getLatestAnswer().getAnswer().getResult() != null && !domainObject.getLatestAnswer().getAnswer().getResult().isEmpty())) && (domainObject.getMoreMapOfPills() != null)) {
                                this.bindPillButtons(domainObject, answerViewHolder, position);
                            }
                        }
                    }
                    if (key.equals("KEY_SELECTED_VIS_CHANGED")) {
                        if (holder.getItemViewType() == 0) {
                            Response answerObject = null;
                            String selectedType;
                            AnswerDomain domainObject = answerDomains.get(position);
                            AnswerViewHolder answerViewHolder = (AnswerViewHolder) holder;
                            List<String> visualizationOrder = new ArrayList<>();
                            // Unlike the full bind, the latest answer is used whenever it has an
                            // answer object, even with empty results. In that case nothing below
                            // runs.
                            if (domainObject.getLatestAnswer() != null && domainObject.getLatestAnswer().getAnswer() != null) {
                                answerObject = domainObject.getLatestAnswer().getAnswer();
                            } else {
                                answerObject = domainObject.getResponse();
                            }

                            if (answerObject.getResult() != null && !answerObject.getResult().isEmpty()) {
                                if (answerObject.getVisualisation().getSuggestedTypes() != null && !answerObject.getVisualisation().getSuggestedTypes().isEmpty()) {

                                    // Suggested types kept by FOR_SELECTION_CHANGE are gathered
                                    // into visualizationOrder through AlternativeCollector in mode
                                    // 1. This local list is separate from the visualizationTypes
                                    // field.
                                    Stream.of(answerObject.getVisualisation().getSuggestedTypes())
                                            .filter(VisualizationTypeFilter.FOR_SELECTION_CHANGE)
                                            .forEach(new AlternativeCollector<>(visualizationOrder, 1));
                                }

                                // Same fallback as bindVisualizationOptions: a supported type is
                                // moved to the front and rendered, and an unsupported one is
                                // replaced by the first collected type before rendering.
                                if (domainObject.getSelectedVisualization() == null) {
                                    selectedType = answerObject.getVisualisation().getPreferredType().getType();
                                    if (WidgetUtil.Companion.isSupportedType(selectedType)) {
                                        if(!visualizationOrder.contains(selectedType))
                                            visualizationOrder.add(0, selectedType);
                                        this.renderWidget(answerObject.getVisualisation().getPreferredType().getType(), domainObject, answerViewHolder, position);
                                    } else {
                                        if (visualizationOrder.size() > 0) {
                                            selectedType = visualizationOrder.get(0);
                                            applyVisualization(selectedType, domainObject);
                                            this.renderWidget(domainObject.getSelectedVisualization(), domainObject, answerViewHolder, position);
                                        }
                                    }
                                } else {
                                    selectedType = domainObject.getSelectedVisualization();
                                    if (WidgetUtil.Companion.isSupportedType(selectedType)) {
                                        if(!visualizationOrder.contains(selectedType))
                                            visualizationOrder.add(0, selectedType);
                                        this.renderWidget(domainObject.getSelectedVisualization(), domainObject, answerViewHolder, position);
                                    } else {
                                        if (visualizationOrder.size() > 0) {
                                            selectedType = visualizationOrder.get(0);
                                            applyVisualization(selectedType, domainObject);
                                            this.renderWidget(domainObject.getSelectedVisualization(), domainObject, answerViewHolder, position);
                                        }
                                    }
                                }

                                // Exactly one option hides the panel. Zero or several options call
                                // showVisualization with the list and the domain's current
                                // selection.
                                if (visualizationOrder.size() == 1) {
                                    answerViewHolder.alternateVisualizationPanel.setVisibility(View.GONE);
                                } else {
                                    answerViewHolder.alternateVisualizationPanel.showVisualization(visualizationOrder, domainObject.getSelectedVisualization());
                                }

                                // Unlike the full bind, the see-all check here uses the type
                                // actually selected.
                                if (domainObject.isSummaryView() && WidgetUtil.Companion.isSummarizable(selectedType)) {
                                    answerViewHolder.seeAllPanel.setVisibility(View.VISIBLE);
                                    String app = AskApplication.appContext.getString(R.string.TRACK_CARD_LARGE_CARD_SEE_ALL_CTA);
                                    SpannableString spannableString = new SpannableString(app);
                                    if(AskApplication.getTokens()!=null){
                                        answerViewHolder.seeAllImage.setColorFilter(Utility.parseColorString(AskApplication.getTokens().getTextInteractive()),PorterDuff.Mode.MULTIPLY);
                                        answerViewHolder.seeAllText.setTextColor(Utility.parseColorString(AskApplication.getTokens().getTextInteractive()));
                                        spannableString.setSpan(new DottedUnderlineSpan(Utility.parseColorString(AskApplication.getTokens().getTextInteractive()),app), 0, app.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                    }else {
                                        spannableString.setSpan(new DottedUnderlineSpan(ContextCompat.getColor(AskApplication.appContext, R.color.colorPrimary),app), 0, app.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                    }
                                    answerViewHolder.seeAllText.setText(spannableString);
                                } else {
                                    answerViewHolder.seeAllPanel.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    if (key.equals("KEY_SELECTED_VIS_CHANGED")) {
                        if (holder.getItemViewType() == 0) {
                            AnswerDomain domainObject = answerDomains.get(position);
                            AnswerViewHolder answerViewHolder = (AnswerViewHolder) holder;
                            this.bindFollowOption(domainObject);
                        }
                    }
                }
            }

        }
    }

    /**
     * Ids equal positions, so an id identifies a slot in the list rather than a particular answer.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Not sticky, so a height request posted before registration is lost. It acts only for the
     * ASK_FRAGMENT source with a WebView widget. The script reads the page body's offsetHeight and
     * passes it to window.WebViewResizer.processHeight inside the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateChartHeight(UpdateWebViewHeightEvent event) {
        if(event.getSource().equals("ASK_FRAGMENT")) {
            if (widgetView instanceof WebView) {
                ((WebView) widgetView).loadUrl("javascript:window.WebViewResizer.processHeight(document.querySelector('body').offsetHeight);");
            }
        }
    }


}
