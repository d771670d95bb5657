/*
 * Turns a query interpretation into styled, clickable summary text for a TextView.
 * showInterpretation joins rank details, measures, attributes, entities and time elements into one
 * string with " * " separators; showCuratedAnalysis does the same for curated-analysis topics with
 * " | " separators. While building the string, each method records the start and end offsets of
 * clickable labels in parallel lists, and maps each label to the event to post. It then copies the
 * string into a SpannableStringBuilder, adds separator, style and click spans at those offsets,
 * and sets the result on the view. A click looks up the exact substring under its span and posts
 * the matching event on the default EventBus, so each map key must equal the text appended at its
 * recorded offsets.
 */
package ai.cuddle.utils;

import ai.cuddle.AskApplication;
import ai.cuddle.UnfollowCompletionHandler;
import ai.cuddle.adapters.AlternativeCollector;
import ai.cuddle.adapters.StringMatchPredicate;
import ai.cuddle.analytics.AnalyticsHelper;
import ai.cuddle.custom.span.AnswerQIDotSpan;
import ai.cuddle.data.source.local.TracksMapAction;
import ai.cuddle.event.wrapper.BOChangeEvent;
import ai.cuddle.event.wrapper.MeasureChangeEvent;
import ai.cuddle.event.wrapper.ShowBusinessObjectListEvent;
import ai.cuddle.event.wrapper.TopicChangeEvent;
import ai.cuddle.models.query.interpretation.Interpretation;
import ai.cuddle.models.query.interpretation.elements.BusinessObjectElement;
import ai.cuddle.models.query.interpretation.elements.curatedAnalysis.TopicElement;
import ai.cuddle.models.query.interpretation.elements.measure.MeasureElement;
import ai.cuddle.models.query.interpretation.elements.measure.MeasureFilter;
import ai.cuddle.models.query.interpretation.elements.measure.MeasureFilterValues;
import ai.cuddle.models.query.interpretation.elements.period.AbstractTemporalElement;
import ai.cuddle.models.query.interpretation.elements.period.RelativeTemporalElement;
import ai.cuddle.models.query.interpretation.elements.period.SpecificTemporalElement;
import ai.cuddle.models.query.interpretation.rank.CategoryType;
import ai.cuddle.models.query.interpretation.rank.RankDetails;
import ai.cuddle.models.query.interpretation.rank.RankEntity;
import ai.cuddle.salespulse.R;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static methods and no fields; each call builds its own lists, maps and builders, so
 * calls share no state.
 */
public class QIUtils {


    /**
     * Appends the element's display text and a trailing ", " for the caller to trim, chosen by
     * getType(). The type must match the runtime subclass, or the casts throw ClassCastException.
     * Types outside the three cases append nothing.
     */
    public static void appendTemporal(StringBuffer filterText, AbstractTemporalElement temporalElement) {
        switch (temporalElement.getType()) {
            case RELATIVE:
                filterText.append(((RelativeTemporalElement) temporalElement).getToken());
                filterText.append(",").append(" ");
                break;
            case SPECIFIC:
                // SPECIFIC prefers the token and falls back to the value; when both are null,
                // nothing is appended, not even the separator.
                SpecificTemporalElement specificTemporalElement = (SpecificTemporalElement) temporalElement;

                if (specificTemporalElement.getToken() != null) {
                    filterText.append(specificTemporalElement.getToken());
                    filterText.append(",").append(" ");
                } else if (specificTemporalElement.getValue() != null) {
                    filterText.append(specificTemporalElement.getValue());
                    filterText.append(",").append(" ");
                }
                break;
            case SEASONAL:
                // SEASONAL text appears only when a token exists; there is no value fallback.
                if (temporalElement.getToken() != null) {
                    filterText.append(temporalElement.getToken());
                    filterText.append(",").append(" ");
                }
                break;
        }
    }

    /**
     * Appends the measure label, then any filter text, to contentBuilder. The label becomes a
     * clickable span only when the measure has alternatives; in that case the method also stores a
     * MeasureChangeEvent under the label. A null measure adds nothing.
     */
    public static void appendMeasure(StringBuilder contentBuilder, MeasureElement summaryMeasure, Map<String, MeasureChangeEvent> measureMap, List<Integer> startList, List<Integer> endList) {
        if (summaryMeasure != null) {
            List<MeasureElement> collect = new ArrayList<>();
            if (summaryMeasure.getAlternatives() != null && summaryMeasure.getAlternatives().size() > 0) {
                // The start is recorded before the label and the end after it, so the span covers
                // exactly the label. The clicked substring then equals the key stored below.
                startList.add(contentBuilder.length());
                contentBuilder.append(summaryMeasure.getLabel());
                contentBuilder.append("");
                endList.add(contentBuilder.length());
                // Alternatives go through AlternativeCollector into collect, which is then copied
                // into the list that the event carries.
                Stream.of(summaryMeasure.getAlternatives()).forEach(new AlternativeCollector(collect, 29));
                MeasureChangeEvent event = new MeasureChangeEvent();
                List<MeasureElement> alternativeList = new ArrayList<>(collect);

                event.setAlternateMeasure(alternativeList);
                event.setSelectedMeasureElement(summaryMeasure);
                // Keyed by label: a second measure with the same label replaces the first event,
                // so both spans post the later one.
                measureMap.put(summaryMeasure.getLabel(), event);
            } else {
                contentBuilder.append(summaryMeasure.getLabel());
            }
            // Filter text follows the recorded end offset, so it is shown but is not part of the
            // clickable span.
            if (summaryMeasure.getFilters() != null && summaryMeasure.getFilters().size() > 0) {
                StringBuilder measureText = new StringBuilder(" ");
                int i = 0;
                int measureFilterSize = summaryMeasure.getFilters().size();
                for (MeasureFilter measureFilter : summaryMeasure.getFilters()) {
                    measureText.append(measureFilter.getLabel());
                    // A null value list counts as zero values, so that filter contributes only its
                    // label.
                    int measureFilterValueSize = measureFilter.getValues() != null ? measureFilter.getValues().size() : 0;
                    if (measureFilter.getValues() != null && measureFilterValueSize > 0) {
                        int j = 0;

                        for (MeasureFilterValues values : measureFilter.getValues()) {
                            measureText.append(" ");
                            measureText.append(values.getLabel());
                            // The operator goes after every value except the very last value of
                            // the last filter. For filter A with values x, y and filter B with
                            // value z, the order is A x op y op B z, with B following the operator
                            // of A.
                            if (j != measureFilterValueSize - 1 || i != measureFilterSize - 1) {
                                measureText.append(" ");
                                // getOperator() is called only when a separator is needed, but it
                                // must be non-null then.
                                measureText.append(measureFilter.getOperator().toString());
                                measureText.append(" ");
                            }
                            ++j;
                        }
                    }
                    ++i;
                }
                if (measureText.length() > 0) {
                    contentBuilder.append(measureText);
                }
            }
        }
    }

    /**
     * Records the offsets that item will occupy once it is appended at the current end of
     * charSequence, so it must be called before the append. For example, if the builder holds 12
     * characters and item is "Sales for Region" (16 characters), start is 12 and end is 28. An
     * empty builder gives 0 and the item length, the same as the general branch.
     */
    public static void recordSpan(String item, StringBuilder charSequence, ArrayList<Integer> startList, ArrayList<Integer> endList) {
        if (charSequence.length() > 0) {
            int start = charSequence.length();
            startList.add(start);
            endList.add(item.length() + start);
        } else {
            startList.add(0);
            endList.add(item.length());
        }
    }

    /**
     * Joins the selected topic and the used entity's label, using " for all " when the type's enum
     * name is ATTRIBUTE (ignoring case) and " for " otherwise; for example, "Growth" and "Region"
     * give "Growth for all Region". The result is also the key in showCuratedAnalysis's topic map,
     * so it must match the title appended there. getUsedEntity() must be non-null.
     */
    public static String topicTitle(TopicElement topicElement) {
        String title;
        if (topicElement.getType().name().equalsIgnoreCase("ATTRIBUTE")) {
            title = topicElement.getSelectedTopic() + " for all " + topicElement.getUsedEntity().getLabel();

        } else {
            title = topicElement.getSelectedTopic() + " for " + topicElement.getUsedEntity().getLabel();

        }
        return title;
    }

    /**
     * Builds the " * "-separated interpretation text in this order: rank groups, then measures,
     * attributes, entities and time elements. It then applies the dot, style and click spans and
     * sets the text on textView.
     */
    public static void showInterpretation(Interpretation interpretation, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(AskApplication.appContext, R.color.custom_date_text_color));

        // measureNameList holds measures already shown in a rank's "On:" list, so the later
        // measure pass skips them. Measure and attribute clickable offsets share measureStartList
        // and measureEndList.
        List<String> measureNameList = new ArrayList<>();
        Map<String, MeasureChangeEvent> measureEventMap = new HashMap<>();
        Map<String, BOChangeEvent> attributeEventMap = new HashMap<>();
        HashMap<String, Object> entityMap = new HashMap<>();
        ArrayList<Integer> measureStartList = new ArrayList<>();
        ArrayList<Integer> measureEndList = new ArrayList<>();
        ArrayList<Integer> topStartList = new ArrayList<>();
        ArrayList<Integer> topEndList = new ArrayList<>();
        StringBuilder displayText = new StringBuilder();
        StringBuilder interpretedText = new StringBuilder("");

        // entityMap is filled from the entities through TracksMapAction. Rank entity ids that are
        // found in it are shown as the value it stores.
        if (interpretation.getRank() != null) {
            if (interpretation.getEntities() != null)
                Stream.of(interpretation.getEntities()).forEach(new TracksMapAction(entityMap, 7));

            for (RankDetails rankDetails : interpretation.getRank()) {

                // The top span covers the rank type label and limit, for example "Top 5". It is
                // styled with TopBottomTextStyle later but is not clickable.
                topStartList.add(interpretedText.length());
                interpretedText.append(Utility.getRankTypeLabel(rankDetails.getType()));
                interpretedText.append(" ");
                interpretedText.append(rankDetails.getLimit());
                topEndList.add(interpretedText.length());

                interpretedText.append(" (");

                if (rankDetails.getEntities() != null && rankDetails.getEntities().size() > 0) {

                    // Every entity appends ", ", even one that matches neither branch, so an
                    // unmatched entity leaves an empty slot between commas.
                    for (RankEntity rankEntity : rankDetails.getEntities()) {

                        if (rankEntity.getCategory().equals(CategoryType.ATTRIBUTE) && entityMap.containsKey(rankEntity.getEntity())) {
                            interpretedText.append(entityMap.get(rankEntity.getEntity()));
                        } else if (rankEntity.getCategory().equals(CategoryType.PERIODICITY)) {
                            interpretedText.append(periodicityLabel(rankEntity.getEntity()));
                        }
                        interpretedText.append(", ");
                    }
                    // Removes the final ", ". The loop ran at least once, so one exists, and it is
                    // the trailing one.
                    interpretedText.replace(interpretedText.lastIndexOf(", "), interpretedText.lastIndexOf(", ") + 2, "");
                    interpretedText.append(" * ");
                }

                if (rankDetails.getMeasures() != null && !rankDetails.getMeasures().isEmpty()) {
                    // Remembering these names stops the same measures from being appended again in
                    // the general measure pass below.
                    measureNameList.addAll(rankDetails.getMeasures());
                    interpretedText.append("On: ");
                    for (int i = 0; i < rankDetails.getMeasures().size(); i++) {

                        // For each measure name, the entities matched by StringMatchPredicate are
                        // mapped with RANK_MEASURE_MAPPER. They are appended by
                        // InterpretationTextConsumer, which also receives the event map, the
                        // offset lists and the ", " delimiter.
                        Stream.of(interpretation.getEntities()).filter(new StringMatchPredicate(rankDetails.getMeasures().get(i), 2)).map(QIFunctions.RANK_MEASURE_MAPPER).forEach(new InterpretationTextConsumer(interpretedText, measureEventMap, measureStartList, measureEndList, ", "));
                    }
                    interpretedText.replace(interpretedText.lastIndexOf(", "), interpretedText.lastIndexOf(", ") + 2, "");
                    interpretedText.append(" * ");
                }
                if (rankDetails.getGroupEntities() != null && rankDetails.getGroupEntities().size() > 0) {
                    interpretedText.append(" By: ");
                    for (int i = 0; i < rankDetails.getGroupEntities().size(); i++) {
                        RankEntity rankEntity = rankDetails.getGroupEntities().get(i);
                        // Unlike the loop above, a group entity that is neither a known attribute
                        // nor a periodicity adds no text and no comma.
                        if (rankEntity.getCategory().equals(CategoryType.ATTRIBUTE) && entityMap.containsKey(rankEntity.getEntity())) {
                            interpretedText.append(entityMap.get(rankEntity.getEntity()));
                            interpretedText.append(", ");
                        }
                        if (rankEntity.getCategory().equals(CategoryType.PERIODICITY)) {
                            interpretedText.append(periodicityLabel(rankEntity.getEntity()));
                            interpretedText.append(", ");
                        }
                    }
                    interpretedText.replace(interpretedText.lastIndexOf(", "), interpretedText.lastIndexOf(", ") + 2, "");

                    interpretedText.append(" * ");
                }

                // Drops the " * " after the last section so the parentheses close cleanly. For
                // example, "Top 5 (Region * On: Sales * " becomes "Top 5 (Region * On: Sales)"
                // after the next append.
                interpretedText.replace(interpretedText.lastIndexOf(" * "), interpretedText.lastIndexOf(" * ") + 3, "");

                interpretedText.append(")");
                // Separates this rank group from the next group or section; the final trailing
                // separator is removed after all sections are built.
                interpretedText.append(" * ");
            }
        }

        if (interpretation.getEntities() != null) {
            Stream.of(interpretation.getEntities())
                    .filter(QIFunctions.MEASURE_FILTER).map(QIFunctions.MEASURE_MAPPER)
                    .forEach(summaryMeasure -> {
                        // Skips measure entities whose entity name already appeared in a rank's
                        // measures. Other entities are appended with their own trailing separator.
                        if (measureNameList.isEmpty() || !measureNameList.contains(summaryMeasure.getEntity())) {
                            appendMeasure(interpretedText, summaryMeasure, measureEventMap, measureStartList, measureEndList);
                            interpretedText.append(" * ");
                        }
                    });
            // Attribute spans are recorded in the same offset lists as measures, and their events
            // go into attributeEventMap, which the click handler checks second.
            Stream.of(interpretation.getEntities())
                    .filter(QIFunctions.ATTRIBUTE_FILTER).forEach(new MeasureSpanCollector(displayText, measureStartList, interpretedText, "", measureEndList, " * ", attributeEventMap));
            Stream.of(interpretation.getEntities())
                    .filter(QIFunctions.ENTITY_FILTER).forEach(new UnfollowCompletionHandler(displayText, entityMap, interpretedText, " * "));
            Stream.of(interpretation.getEntities())
                    .filter(QIFunctions.TEMPORAL_FILTER).forEach(new InterpretationTextConsumer(displayText, interpretedText, " * ", interpretation, entityMap));
        }

        // Each earlier replace removes only a separator that was just appended at the end. Offsets
        // recorded earlier therefore still point at the same characters in the final string.
        interpretedText.replace(interpretedText.lastIndexOf(" * "), interpretedText.lastIndexOf(" * ") + 3, "");

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(interpretedText.toString());
        int spanStart = 0;
        // Walks the separators left to right, starting each search three characters past the last
        // one found. Each " * ", including those inside the rank parentheses, gets an
        // AnswerQIDotSpan built from the bluish-grey colour, the separator and the view's text
        // size. The second condition stops the loop if the index fails to advance. For "Top 5
        // (Region * On: Sales) * Revenue", the spans start at 13 and 26.
        while (interpretedText.indexOf(" * ", spanStart + 3) != -1 && spanStart < interpretedText.indexOf(" * ", spanStart + 3)) {
            spanStart = interpretedText.indexOf(" * ", spanStart + 3);
            spannableStringBuilder.setSpan(new AnswerQIDotSpan(ContextCompat.getColor(AskApplication.appContext, R.color.bluishGrey), " * ", (int) textView.getTextSize()), spanStart, spanStart + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        }

        // topStartList and topEndList are filled in pairs, so index i gives one rank label's
        // range.
        for (int i = 0; i < topStartList.size(); i++) {
            int st = topStartList.get(i), end = topEndList.get(i);
            spannableStringBuilder.setSpan(new TextAppearanceSpan(AskApplication.appContext, R.style.TopBottomTextStyle), st, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }


        // Each clickable range gets click handling, an underline, a style and a colour. The
        // substring under the range is the lookup key, measures are checked before attributes, and
        // a label present in both maps posts the measure event.
        for (int k = 0; k < measureStartList.size(); k++) {
            int startSpan = measureStartList.get(k), endSpan = measureEndList.get(k);

            // The key is computed once per range and captured by the anonymous span below.
            String event = interpretedText.substring(startSpan, endSpan + 0);

            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (measureEventMap.containsKey(event)) {
                        // Each successful lookup logs an analytics event before posting, and the
                        // event name differs for measures and attributes.
                        AnalyticsHelper.Companion.logEvent("Dropdown_Measure_Click");
                        EventBus.getDefault().post(measureEventMap.get(event));
                    } else if (attributeEventMap.containsKey(event)) {
                        AnalyticsHelper.Companion.logEvent("Dropdown_Attribute_Click");
                        EventBus.getDefault().post(attributeEventMap.get(event));
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Keeps the default link drawing from the superclass and forces an underline.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                }
            }, startSpan, endSpan + 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new UnderlineSpan(), startSpan, endSpan, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            spannableStringBuilder.setSpan(new TextAppearanceSpan(AskApplication.appContext, R.style.BlueTextStyle), startSpan, endSpan + 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Uses the interactive text colour from the app's tokens when they are loaded, parsed
            // by Utility.parseColorString; otherwise it uses the ui_interactive colour resource.
            if (AskApplication.getTokens() != null)
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Utility.parseColorString(AskApplication.getTokens().getTextInteractive())), startSpan, endSpan, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            else
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AskApplication.appContext, R.color.ui_interactive)), startSpan, endSpan, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        }
        // Without LinkMovementMethod, a TextView does not pass touches to ClickableSpan, so
        // onClick would never run.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        textView.setText(spannableStringBuilder);
    }

    /**
     * Builds the " | "-separated curated-analysis text. Only the first topic (i == 0) adds visible
     * title, selected business object and additional-entity text; later topics become alternatives
     * in the shared topic event. Clickable ranges map to topic, business-object or
     * additional-entity events. getCuratedAnalysis() must be non-null.
     */
    public static void showCuratedAnalysis(Interpretation interpretation, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(AskApplication.appContext, R.color.custom_date_text_color));

        StringBuilder interpretedText = new StringBuilder();
        List<TopicElement> alternateTopic = new ArrayList<>();
        List<String> boIdList = new ArrayList<>();
        Map<String, ShowBusinessObjectListEvent> additionalEventMap = new HashMap<>();
        Map<String, BOChangeEvent> boEventMap = new HashMap<>();

        Map<String, TopicChangeEvent> topicEventMap = new HashMap<>();
        ArrayList<Integer> startList = new ArrayList<>();
        ArrayList<Integer> endList = new ArrayList<>();
        // One event object is reused across all iterations. After the loop, it holds alternatives
        // gathered from every topic and the BO list size of the last topic whose list is non-null.
        TopicChangeEvent topicChangeEvent = new TopicChangeEvent();
        Boolean multipleCuratedAnalysis = false;

        for (int i = 0; i < interpretation.getCuratedAnalysis().size(); i++) {
            TopicElement topicElement = interpretation.getCuratedAnalysis().get(i);

            String title = QIUtils.topicTitle(topicElement);
            // This is set on the first pass whenever there is more than one topic, so the i == 0
            // check below already sees it.
            if (interpretation.getCuratedAnalysis().size() > 1) {
                multipleCuratedAnalysis = true;
            }
            // to create Topic Title for Topic List
            if (topicElement.getAlternatives() != null && topicElement.getAlternatives().size() > 0) {

                // Each alternative's title uses the parent's selected topic and type with the
                // alternative's own used entity. The alternative also takes the parent's curated
                // analysis id; both are set on the objects in the interpretation.
                for (int j = 0; j < topicElement.getAlternatives().size(); j++) {
                    TopicElement listElement = topicElement.getAlternatives().get(j);

                    String topicTitle;
                    if (topicElement.getType().name().equalsIgnoreCase("ATTRIBUTE")) {
                        topicTitle = topicElement.getSelectedTopic() + " for all " + listElement.getUsedEntity().getLabel();

                    } else {
                        topicTitle = topicElement.getSelectedTopic() + " for " + listElement.getUsedEntity().getLabel();

                    }
                    (topicElement.getAlternatives().get(j)).setDisplayTitle(topicTitle);
                    (topicElement.getAlternatives().get(j)).setCuratedAnalysisId(topicElement.getCuratedAnalysisId());
                    alternateTopic.add(topicElement.getAlternatives().get(j));
                }
            }


            // "&&" binds tighter than "||". The first title is clickable only when there is
            // something to switch to: another curated analysis or at least one alternative.
            if (i == 0 && multipleCuratedAnalysis || i == 0 && topicElement.getAlternatives() != null && topicElement.getAlternatives().size() > 0) {
                QIUtils.recordSpan(title, interpretedText, startList, endList);
            }
            if (i == 0) {
                interpretedText.append(title);
                interpretedText.append(" | ");
            } else {
                // Topics after the first are not shown; they are offered as alternatives under
                // their own title.
                topicElement.setDisplayTitle(title);
                alternateTopic.add(topicElement);
            }
            // Stores a fresh copy on each pass, so the event's list does not change with later
            // additions to alternateTopic.
            topicChangeEvent.setAlternateTopic(new ArrayList<>(alternateTopic));
            if (topicElement.getBoList() != null) {
                topicChangeEvent.setBoListSize(topicElement.getBoList().size());
            }

            // The key is the first topic's title, which is the text appended on the first pass, so
            // clicking the title posts this event. Each pass puts the same event under the same
            // key.
            topicChangeEvent.setSelectedTopicElement(interpretation.getCuratedAnalysis().get(0));
            topicEventMap.put(topicTitle(interpretation.getCuratedAnalysis().get(0)), topicChangeEvent);
            if (topicElement.getSelectedBO() != null && i == 0) {
                // Builds a title such as "Region:East" with no spaces around the colon. It becomes
                // clickable only when the topic has a non-empty BO list.
                String boTitle = topicElement.getSelectedBO().getAttributeTypeLabel() + ":" + topicElement.getSelectedBO().getLabel();
                if (topicElement.getBoList() != null && topicElement.getBoList().size() > 0) {
                    boIdList.addAll(topicElement.getBoList());
                    QIUtils.recordSpan(boTitle, interpretedText, startList, endList);
                    interpretedText.append(boTitle);
                    interpretedText.append(" | ");
                    // The event receives a copy of the collected ids, the selected business
                    // object, the topic and the identity "BO".
                    BOChangeEvent boChangeEvent = new BOChangeEvent(new ArrayList(boIdList), topicElement.getSelectedBO(), topicElement, "BO");
                    boEventMap.put(boTitle, boChangeEvent);
                } else {
                    interpretedText.append(boTitle);
                    interpretedText.append(" | ");
                }

            }

            if (topicElement.getAdditionalEntities() != null && i == 0) {

                for (int j = 0; j < topicElement.getAdditionalEntities().size(); j++) {
                    // A new list is created for each additional entity so that the events do not
                    // share alternatives.
                    List<BusinessObjectElement> boElementList = new ArrayList<>();
                    // Additional entities use "Type : Label", with spaces around the colon, for
                    // example "Region : East". This string is both the shown text and the event
                    // key.
                    String additionalString = topicElement.getAdditionalEntities().get(j).getAttributeTypeLabel() + " : " + topicElement.getAdditionalEntities().get(j).getLabel();
                    if (topicElement.getAdditionalEntities().get(j).getAlternatives() != null && topicElement.getAdditionalEntities().get(j).getAlternatives().size() > 0) {
                        ShowBusinessObjectListEvent showBusinessObjectListEvent = new ShowBusinessObjectListEvent();
                        // The event is marked "ADDITIONAL" and names the first curated analysis,
                        // the alternatives and the element being replaced.
                        showBusinessObjectListEvent.setIdentity("ADDITIONAL");
                        showBusinessObjectListEvent.setCurated_Analysis(interpretation.getCuratedAnalysis().get(0));
                        boElementList.addAll(topicElement.getAdditionalEntities().get(j).getAlternatives());
                        showBusinessObjectListEvent.setAlternateList(boElementList);
                        showBusinessObjectListEvent.setOldBusinessObjectElement(topicElement.getAdditionalEntities().get(j));


                        additionalEventMap.put(additionalString, showBusinessObjectListEvent);
                        QIUtils.recordSpan(additionalString, interpretedText, startList, endList);

                        interpretedText.append(additionalString);
                        interpretedText.append(" | ");
                    } else {
                        interpretedText.append(additionalString);
                        interpretedText.append(" | ");
                    }
                }
            }
        }
        StringBuffer timeAndEntityBuffer = new StringBuffer();
        if (interpretation.getEntities() != null) {
            // Curated entities are appended through UnfollowCompletionHandler with the " | "
            // separator. timeAndEntityBuffer is created here only for that call.
            Stream.of(interpretation.getEntities()).filter(QIFunctions.CURATED_ENTITY_FILTER).forEach(new UnfollowCompletionHandler(timeAndEntityBuffer, interpretedText, " | ", interpretation));
        }
        // Removes the trailing " | ". Only text after all recorded ranges is removed, so the
        // offsets stay valid.
        interpretedText.replace(interpretedText.lastIndexOf(" | "), interpretedText.lastIndexOf(" | ") + 3, "");

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(interpretedText.toString());

        // Lookup order is topic, then business object, then additional entity; the first map that
        // holds the clicked text decides the event.
        for (int k = 0; k < startList.size(); k++) {
            int startSpan = startList.get(k), endSpan = endList.get(k);
            String event = interpretedText.substring(startSpan, endSpan);

            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (topicEventMap.containsKey(event)) {
                        EventBus.getDefault().post(topicEventMap.get(event));
                    } else if (boEventMap.containsKey(event)) {
                        EventBus.getDefault().post(boEventMap.get(event));
                    } else if (additionalEventMap.containsKey(event)) {
                        EventBus.getDefault().post(additionalEventMap.get(event));
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                }
            }, startSpan, endSpan, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new UnderlineSpan(), startSpan, endSpan, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new TextAppearanceSpan(AskApplication.appContext, R.style.BlueTextStyle), startSpan, endSpan, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            if (AskApplication.getTokens() != null)
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Utility.parseColorString(AskApplication.getTokens().getTextInteractive())), startSpan, endSpan, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            else
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AskApplication.appContext, R.color.ui_interactive)), startSpan, endSpan, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        }

        textView.setMovementMethod(LinkMovementMethod.getInstance());

        textView.setText(spannableStringBuilder);
    }

    /**
     * Maps a periodicity code to its plural label with a case-sensitive match; for example,
     * "QUARTERLY" gives "Quarters". Any other code returns an empty string. A null argument throws
     * NullPointerException, because switch on a String dereferences it.
     */
    public static String periodicityLabel(String s) {
        switch (s) {
            case "MONTHLY":
                return "Months";
            case "DAILY":
                return "Days";
            case "WEEKLY":
                return "Weeks";
            case "QUARTERLY":
                return "Quarters";
            case "YEARLY":
                return "Years";
        }
        return "";
    }

}
