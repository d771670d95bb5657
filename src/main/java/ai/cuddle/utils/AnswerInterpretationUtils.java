/*
 * Turns a query model into readable interpretation text, either as a plain string (describeQuery)
 * or as a styled SpannableString placed on a TextView (setInterpretationText). Both walk the query
 * in the same order and join the parts with an asterisk separator: first the rank clause, with its
 * entities, rank measures and group entities in parentheses, then the other measures with their
 * filters, the attributes and the order. The smaller describe and title helpers each produce one
 * fragment and fall back to a resource string when the query or answer lacks the value.
 * setInterpretationText records where each fragment ends so spans can be laid at those offsets.
 * applyPartialSpans, together with the nested click span, makes a range clickable so that it opens
 * the help card details screen.
 */
package ai.cuddle.utils;

import ai.cuddle.AskApplication;
import ai.cuddle.FollowCompletionHandler;
import ai.cuddle.activities.HelpCardDetailsActivity;
import ai.cuddle.custom.span.CustomForegroundColorSpan;
import ai.cuddle.custom.span.DottedUnderlineSpan;
import ai.cuddle.data.source.local.TracksMapAction;
import ai.cuddle.models.AnswerDomain;
import ai.cuddle.models.answer.Answer;
import ai.cuddle.models.answer.Measure;
import ai.cuddle.models.answer.Order;
import ai.cuddle.models.answer.Query;
import ai.cuddle.models.answer.Response;
import ai.cuddle.models.query.interpretation.elements.measure.MeasureFilter;
import ai.cuddle.models.query.interpretation.elements.measure.MeasureFilterValues;
import ai.cuddle.models.query.interpretation.elements.period.PeriodElement;
import ai.cuddle.models.tracks.PeriodCrossover;
import ai.cuddle.salespulse.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

import app.callbacks.DispatchingCallback;

import com.annimon.stream.Stream;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class to build the interpretation of a BMQL
 * enables us to make certain parts of the interpretation as clickable
 */

public class AnswerInterpretationUtils {

    /**
     * Computed once, when the class is first initialised, from the application context, so that
     * context must already be set before any member here is used. It is the right margin given to
     * every view that createTextView returns.
     */
    public static final float horizontalMargin = Utility.dpToPx(AskApplication.appContext, 8);
    private static final float verticalMargin = Utility.dpToPx(AskApplication.appContext, 6);


    /**
     * This handles the clickable interpretation by building spans for the same
     */
    public static void applyPartialSpans(final SpannableString spannableString,
                                         final List<Integer> toSpanList,
                                         int i,
                                         Integer mActiveSpanLength) {

        // Covers the range from mActiveSpanLength up to and including the character at
        // toSpanList.get(i); the end is that index plus one because span ends are exclusive. For
        // example, a start of 4 and a stored index of 9 spans characters 4 to 9, with end 10.
        // mActiveSpanLength is unboxed here, so it must not be null.
        final OnClickListener clickListener = new OnClickListener();
        spannableString.setSpan(clickListener, mActiveSpanLength, toSpanList.get(i) + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The underline span also receives the exact text it covers, cut from the same start and
        // end as the other two spans.
        spannableString.setSpan(new DottedUnderlineSpan(ContextCompat.getColor(AskApplication.appContext, R.color.partial_text_color), spannableString.subSequence(mActiveSpanLength, toSpanList.get(i) + 1).toString()), mActiveSpanLength, toSpanList.get(i) + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new CustomForegroundColorSpan(ContextCompat.getColor(AskApplication.appContext, R.color.partial_text_color)), mActiveSpanLength, toSpanList.get(i) + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Builds a detached TextView laid out for a FlowLayout. The flag chooses between two styles
     * through a theme wrapper over the application context, the text is trimmed, and only a right
     * margin of horizontalMargin is set. In setInterpretationText it is used only to produce the
     * trimmed measure text.
     */
    @NonNull
    public static TextView createTextView(String string, boolean isClickableMandatory) {

        FlowLayout.LayoutParams textViewParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewParams.gravity = Gravity.TOP;
        ContextThemeWrapper sourceWrapper = new ContextThemeWrapper(AskApplication.appContext, isClickableMandatory ? R.style.TrackboardTrackedItemStyle : R.style.CardInterpretationBoldWithoutSpacing);
        final TextView textView = new TextView(sourceWrapper, null, 0);
        textView.setText(string.trim());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textViewParams.setMargins(0, 0, (int) horizontalMargin, 0);
        textView.setLayoutParams(textViewParams);
        return textView;
    }

    /**
     * Builds the plain-text counterpart of setInterpretationText: the same sections joined by
     * asterisks, with no offsets or spans. The tracks map is filled only when the query has both a
     * rank and attributes, and the appenders below then share it.
     */
    public static String describeQuery(@NonNull Query query) {

        Map<String, Object> tracks = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        if (query.getRank() != null) {
            if (query.getAttributes() != null) {
                if (query.getRank().getEntities() != null)
                    Stream.of(query.getRank().getEntities()).forEach(new TracksMapAction(tracks, 4));
                if (query.getRank().getGroupEntities() != null)
                    Stream.of(query.getRank().getGroupEntities()).forEach(new TracksMapAction(tracks, 5));

                Stream.of(query.getAttributes()).forEach(new TracksMapAction(tracks, 6));
            }
            builder.append(Utility.getRankTypeLabel(query.getRank().getType()));
            builder.append(" ");
            builder.append(query.getRank().getLimit());
            builder.append(" (");

            // After the entity labels are appended, the last ', ' in the builder is cut so the
            // list does not end with a separator.
            if (query.getRank().getEntities() != null && !query.getRank().getEntities().isEmpty()) {
                Stream.of(query.getRank().getEntities())
                        .forEachIndexed(new EntityLabelAppender(tracks, builder
                                , ", "
                                , 2
                        ));
                builder.replace(builder.lastIndexOf(", "), builder.lastIndexOf(", ") + 2, "");
            }
            // The 'On:' part is written only when both the rank and the query list measures, and
            // the query measures pass through RankMeasurePredicate first.
            if (query.getRank().getMeasures() != null && query.getMeasures() != null) {
                builder.append(" ");
                builder.append("*");
                builder.append(" ");
                builder.append("On: ");
                int measureStart = builder.length();

                Stream
                        .of(query.getMeasures())
                        .filter(new RankMeasurePredicate(query, 1))
                        .forEach(new EntityLabelAppender(tracks, builder, ", ", 5));

                // The trailing ', ' is cut only if it lies at or after measureStart. When no
                // measure was appended, a separator inside the entity list written earlier is
                // therefore left alone.
                if (builder.lastIndexOf(", ") >= measureStart)
                    builder.replace(builder.lastIndexOf(", "), builder.lastIndexOf(", ") + 2, "");
            }
            if (query.getRank().getGroupEntities() != null && !query.getRank().getGroupEntities().isEmpty()) {
                builder.append(" ");
                builder.append("*");
                builder.append(" ");
                builder.append("By: ");

                Stream
                        .of(query.getRank().getGroupEntities())
                        .forEach(new EntityLabelAppender(tracks, builder, ", ", 3));
                builder.replace(builder.lastIndexOf(", "), builder.lastIndexOf(", ") + 2, "");
            }

            // Closes the rank clause and adds the separator that the next section follows.
            builder.append(")");
            builder.append(" ");
            builder.append("*");
            builder.append(" ");
        }
        if (query.getMeasures() != null && query.getMeasures().size() > 0) {
            for (Measure measure : query.getMeasures()) {
                // Measures named in the rank were already covered by the 'On:' part, so they are
                // skipped here. A measure is written by its label, else by its name; one with
                // neither adds only its filters.
                if (query.getRank() != null && query.getRank().getMeasures() != null && query.getRank().getMeasures().contains(measure.getName())) {
                    continue;
                }
                if (measure.getLabel() != null) {
                    builder.append(measure.getLabel());
                    builder.append(" ");
                    builder.append("*");
                    builder.append(" ");
                } else if (measure.getName() != null) {
                    builder.append(measure.getName());
                    builder.append(" ");
                    builder.append("*");
                    builder.append(" ");
                }
                if (measure.getFilters() != null && measure.getFilters().size() > 0) {
                    builder.append(describeFilters(measure.getFilters()));
                }

            }
        }
        if (query.getAttributes() != null && query.getAttributes().size() > 0) {
            Stream
                    .of(query.getAttributes())
                    .forEach(new EntityLabelAppender(tracks, builder, "*", 4));
        }
        if (query.getOrder() != null) {
            builder.append(describeOrder(query.getOrder()));
            builder.append(" ");
            builder.append("*");
        }
        // Removes only the final asterisk; the space written before it stays in the result.
        if (builder.toString().endsWith("*")) {
            builder.deleteCharAt(builder.lastIndexOf("*"));
        }
        return builder.toString();
    }


    /**
     * Writes each filter's label followed by its values, with the filter's operator between
     * consecutive values and also across filter boundaries. The operator is left out only after
     * the last value of the last filter. For example, filter F with values a and b, then filter G
     * with value c, all with operator op, gives ' F a op  b op G c '. A filter with null or empty
     * values adds just its label, and the result starts and ends with a space.
     */
    public static String describeFilters(List<MeasureFilter> filters) {

        StringBuilder stringBuilder = new StringBuilder(" ");

        int filterSize = filters.size();
        int filterCount = 0;

        for (MeasureFilter filter : filters) {
            stringBuilder.append(filter.getLabel());

            int filterValueSize = filter.getValues() != null ? filter.getValues().size() : 0;

            if (filter.getValues() != null && filterValueSize > 0) {
                int filtervalueCount = 0;
                for (MeasureFilterValues value : filter.getValues()) {
                    stringBuilder.append(" ");
                    stringBuilder.append(value.getLabel());

                    if (!(filtervalueCount == filterValueSize - 1 && filterCount == filterSize - 1)) {
                        stringBuilder.append(" ");
                        stringBuilder.append(filter.getOperator().toString());
                        stringBuilder.append(" ");
                    }
                    filtervalueCount++;
                }
            }
            filterCount++;

        }//end of filters
        stringBuilder.append(" ");

        return stringBuilder.toString();
    }


    /**
     * Joins the order type's string form and its limit, so a type that prints as X with limit 3
     * gives 'X : 3'.
     */
    public static String describeOrder(Order order) {
        return order.getType() + " : " + order.getLimit();
    }

    /**
     * Lists the period's temporals through ListAppendConsumer. When the query has no period, no
     * temporals or nothing was appended, it returns the select-period prompt string instead.
     */
    public static String describePeriod(@NonNull Context context, @NonNull Query query) {
        StringBuilder builder = new StringBuilder();

        PeriodElement periodElement = query.getPeriod();
        if (periodElement != null && periodElement.getTemporals() != null) {

            Stream
                    .of(periodElement.getTemporals())
                    .forEach(new ListAppendConsumer(builder, 0));

            // Deletes the single character at the last ', ' position, which is the comma; the
            // space after it remains.
            if (builder.indexOf(", ") != -1) {
                builder.deleteCharAt(builder.lastIndexOf(", "));
            }

        }
        if (builder.length() == 0) {
            builder.append(context.getResources().getString(R.string.ASK_CARD_CTA_SELECT_PERIOD_TITLE));

        }
        return builder.toString();
    }

    /**
     * The query may be null here. The periodicity label is used when present, otherwise the
     * select-interval prompt string.
     */
    public static String describeInterval(@NonNull Context context, Query query) {

        StringBuilder builder = new StringBuilder();

        if (query != null && query.getPeriod() != null) {
            PeriodElement periodElement = query.getPeriod();
            if (periodElement.getPeriodicity() != null) {

                builder.append(Utility.getPeriodicityLabel(periodElement.getPeriodicity()));
            }
        }
        if (builder.length() == 0) {
            builder.append(context.getResources().getString(R.string.ASK_CARD_CTA_SELECT_INTERVAL_TITLE));
        }
        return builder.toString();
    }

    /**
     * Accepts several model types and reduces each to a Response. For AnswerDomain and Answer, the
     * response inside the latest answer takes priority over the object's own response, and any
     * other type leaves it null. The period display title is returned, or the generic period
     * selector title when there is none.
     */
    public static String getPeriodTitleFor(Object source) {
        Response answer = null;

        if (source instanceof AnswerDomain) {
            AnswerDomain answerDomain = (AnswerDomain) source;
            if (answerDomain.getLatestAnswer() != null) {
                answer = answerDomain.getLatestAnswer().getAnswer();
            } else {
                answer = answerDomain.getResponse();
            }
        } else if (source instanceof Answer) {
            Answer answerEvent = (Answer) source;
            if (answerEvent.getLatestAnswer() != null) {
                answer = answerEvent.getLatestAnswer().getAnswer();
            } else {
                answer = answerEvent.getAnswer();
            }
        } else if (source instanceof PeriodCrossover) {
            answer = ((PeriodCrossover) source).getAnswer();
        } else if (source instanceof Response) {
            answer = (Response) source;
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (answer != null && answer.getPeriodDisplayTitle() != null) {
            stringBuilder.append(answer.getPeriodDisplayTitle());

        } else {
            stringBuilder.append(AskApplication.appContext.getString(R.string.PERIOD_SELECTOR_TITLE));
        }
        return stringBuilder.toString();
    }


    /**
     * Only AnswerDomain, Answer or Query sources yield a query; for anything else, or a null
     * query, the TextView is left unchanged. Segments are joined by ' * ', and after each one the
     * builder length, which is the index where its separator begins, is added to
     * cumulativeLengthList. includeInterval appends the period title as a final segment, while
     * includePeriod is only passed on to AdditionalInfoConsumer.
     */
    public static void setInterpretationText(Object source, TextView textView, boolean includePeriod, boolean includeInterval) {
        Query query = null;
        if (source instanceof AnswerDomain) {
            query = ((AnswerDomain) source).getQuery();
        } else if (source instanceof Answer) {
            query = ((Answer) source).getQuery();
        } else if (source instanceof Query) {
            query = (Query) source;
        }
        StringBuilder builder = new StringBuilder();
        // toSpanList and textViewList are filled here only through AdditionalInfoConsumer and are
        // read back together by DispatchingCallback.
        ArrayList<Integer> toSpanList = new ArrayList<>();
        ArrayList<Integer> textViewList = new ArrayList<>();
        ArrayList<Integer> cumulativeLengthList = new ArrayList<>();
        Map<String, Object> tracks = new HashMap<>();
        // concepts stays empty unless the rank and the query both have measures. In that case it
        // lists the rank measure names that the measures loop below skips.
        List<String> concepts = new ArrayList<>();
        if (query != null) {
            // The shared tracks map is filled only when both a rank and attributes exist, and the
            // appenders below read from it.
            if (query.getRank() != null) {
                if (query.getAttributes() != null) {
                    if (query.getRank().getEntities() != null)
                        Stream.of(query.getRank().getEntities()).forEach(new TracksMapAction(tracks, 1));
                    if (query.getRank().getGroupEntities() != null)
                        Stream.of(query.getRank().getGroupEntities()).forEach(new TracksMapAction(tracks, 2));

                    Stream.of(query.getAttributes()).forEach(new TracksMapAction(tracks, 3));
                }
                builder.append(Utility.getRankTypeLabel(query.getRank().getType()));
                builder.append(" ");
                builder.append(query.getRank().getLimit());
                builder.append(" (");

                if (query.getRank().getEntities() != null && !query.getRank().getEntities().isEmpty()) {
                    int entitySize = query.getRank().getEntities().size();
                    Stream.of(query.getRank().getEntities())
                            .forEachIndexed(new EntityLabelAppender(tracks, builder
                                    , ", "
                                    , 0
                            ));
                    // Cuts the last ', ' so the entity list ends on a label, then records the end
                    // of the list just before its separator.
                    builder.replace(builder.lastIndexOf(", "), builder.lastIndexOf(", ") + 2, "");
                    cumulativeLengthList.add(builder.length());
                    builder.append(" * ");

                }
                if (query.getRank().getMeasures() != null && query.getMeasures() != null) {
                    concepts = query.getRank().getMeasures();
                    builder.append("On: ");
                    int measureStart = builder.length();
                    Stream
                            .of(query.getMeasures())
                            .filter(new RankMeasurePredicate(query, 0))

                            .forEach(new EntityLabelAppender(tracks, builder, ", ", 6));

                    // Uses the same guard as describeQuery, so a ', ' from the entity list written
                    // earlier is never removed when no measure was appended.
                    if (builder.lastIndexOf(", ") >= measureStart)
                        builder.replace(builder.lastIndexOf(", "), builder.lastIndexOf(", ") + 2, "");
                    cumulativeLengthList.add(builder.length());
                    builder.append(" * ");

                }
                if (query.getRank().getGroupEntities() != null && !query.getRank().getGroupEntities().isEmpty()) {
                    builder.append("By: ");
                    Stream
                            .of(query.getRank().getGroupEntities())
                            .forEach(new EntityLabelAppender(tracks, builder, ", ", 1));
                    builder.replace(builder.lastIndexOf(", "), builder.lastIndexOf(", ") + 2, "");
                    cumulativeLengthList.add(builder.length());
                    builder.append(" * ");
                }
                // Inside the parentheses, the last part must not be followed by a separator, so
                // both the final ' * ' and its recorded offset are removed and ')' follows
                // directly. For example, 'A * On: X * ' becomes 'A * On: X' with only the offset
                // after A kept; the offset after ')' is then recorded in its place.
                if (!cumulativeLengthList.isEmpty()) {
                    cumulativeLengthList.remove(cumulativeLengthList.size() - 1);
                    builder.replace(builder.lastIndexOf(" * "), builder.lastIndexOf(" * ") + 3, "");
                }
                builder.append(")");
                cumulativeLengthList.add(builder.length());
                builder.append(" * ");
            }
            if (query.getMeasures() != null && query.getMeasures().size() > 0) {
                for (Measure measure : query.getMeasures()) {
                    if (concepts != null && !concepts.isEmpty() && concepts.contains(measure.getName())) {
                        continue;
                    }
                    TextView measureTextView = null;
                    if (measure.getLabel() != null) {
                        measureTextView = createTextView(measure.getLabel(), false);
                    } else if (measure.getName() != null) {
                        measureTextView = createTextView(measure.getName(), false);
                    }
                    if (measureTextView != null) {
                        if (measure.getFilters() != null && measure.getFilters().size() > 0) {
                            // A measure with filters becomes a single segment made of its trimmed
                            // label, a space and the describeFilters text.
                            measureTextView.setText(measureTextView.getText() + " " + describeFilters(measure.getFilters()));
                            builder.append(measureTextView.getText());
                            cumulativeLengthList.add(builder.length());
                            builder.append(" * ");
                        } else {
                            // When filter is absent

                            builder.append(measureTextView.getText());
                            cumulativeLengthList.add(builder.length());
                            builder.append(" * ");
                        }
                    }
                }
            }
            if (query.getAttributes() != null && query.getAttributes().size() > 0) {
                Stream
                        .of(query.getAttributes())
                        .forEach(new AdditionalInfoConsumer(tracks, includePeriod, builder, toSpanList, textViewList, query, cumulativeLengthList, " * "));
            }
            if (query.getOrder() != null) {
                builder.append(describeOrder(query.getOrder()));
                cumulativeLengthList.add(builder.length());
                builder.append(" * ");
            }
            if (includeInterval) {
                builder.append(getPeriodTitleFor(source));
                cumulativeLengthList.add(builder.length());
                builder.append(" * ");
            }
            // Drops the separator after the last segment together with its recorded offset, so no
            // offset points past the text. For example, 'X * Y * ' with offsets [1, 5] becomes 'X
            // * Y' with [1].
            if (builder.lastIndexOf(" * ") != -1) {
                builder.replace(builder.lastIndexOf(" * "), builder.lastIndexOf(" * ") + 3, "");
                if (cumulativeLengthList.size() > 0)
                    cumulativeLengthList.remove(cumulativeLengthList.size() - 1);
            }

            // The text is fixed before any span is added. FollowCompletionHandler then runs over
            // each recorded offset, DispatchingCallback runs over toSpanList with indices, and the
            // same SpannableString is handed to the TouchTextView listener.
            SpannableString spannableString = new SpannableString(builder.toString());
            Stream
                    .of(cumulativeLengthList)
                    .forEach(new FollowCompletionHandler(spannableString, " * ", textView));


            Stream
                    .of(toSpanList)
                    .forEachIndexed(new DispatchingCallback(spannableString, textViewList));
            textView.setText(spannableString);
            textView.setOnTouchListener(new TouchTextView(spannableString));


        }


    }


    /**
     * A clickable span that opens the help card details screen when the clicked TextView has text.
     * The view's context is cast to Activity, so the TextView must belong to an Activity context.
     */
    static class OnClickListener extends ClickableSpan {

        @Override
        public void onClick(@NonNull View textView) {

            final TextView textViews = (TextView) textView;

            if (!TextUtils.isEmpty(textViews.getText())) {
                Intent itsIntent = new Intent(AskApplication.appContext, HelpCardDetailsActivity.class);
                ((Activity) textViews.getContext()).startActivity(itsIntent);
            }
        }

        /**
         * Paints the clickable range in the light navy color and turns off the default underline
         * for clickable text.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(AskApplication.appContext, R.color.lightNavy));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Unlike getPeriodTitleFor, this ignores any latest answer and returns an empty string, not a
     * resource title, when there is no period display title.
     */
    public static String getAnswerPeriodTitle(@NonNull Answer answer) {
        Response answerResponse = answer.getAnswer();
        if (answerResponse != null && answerResponse.getPeriodDisplayTitle() != null) {
            return answerResponse.getPeriodDisplayTitle();
        }
        return "";
    }
}
