/*
 * Builds the display text of a query interpretation, one element at a time, in one of two modes
 * fixed by which constructor is used. In mode 0, a period element with temporals adds a
 * time-period label and its temporals, and a calendar-basis label unless the calendar is assumed.
 * A periodicity adds a "By: " label unless its name is a key of valueMap. Any other mode treats
 * the element as a measure, hands it to QIUtils.appendMeasure, then adds the separator.
 */
package ai.cuddle.utils;

import ai.cuddle.AskApplication;
import ai.cuddle.models.query.interpretation.Interpretation;
import ai.cuddle.models.query.interpretation.elements.AbstractElement;
import ai.cuddle.models.query.interpretation.elements.measure.MeasureElement;
import ai.cuddle.models.query.interpretation.elements.period.PeriodElement;
import ai.cuddle.salespulse.R;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;

import java.util.List;
import java.util.Map;

/**
 * Consumer that appends the text of interpretation elements to a {@link StringBuilder}.
 * Mode 0 handles period elements, mode 1 handles measure elements.
 */
public final class InterpretationTextConsumer implements Consumer {

    /**
     * Set only by the constructors: 1 by the measure constructor, 0 by the period constructor; any
     * value other than 0 takes the measure branch.
     */
    public final int mode;
    /**
     * In mode 0 this is a scratch buffer that is cleared before each piece and then copied into
     * builderOrGroups; in mode 1 measure text accumulates here and is never cleared.
     */
    public final StringBuilder elementBuilder;

    // StringBuilder of the whole text in mode 0, list of measure groups in mode 1
    public final Object builderOrGroups;
    // Interpretation in mode 0, list of measure items in mode 1
    public final Object interpretationOrItems;
    public final String separator;
    /**
     * In mode 0 its keys are matched against periodicity enum names; in mode 1 it is passed
     * through to appendMeasure unchanged.
     */
    public final Map valueMap;


    @Override
    public final void accept(Object value) {
        switch (mode) {
            case 0:
                AbstractElement element = (AbstractElement) value;

                // An element whose temporals are null skips the time-period text but can still
                // reach the periodicity check below.
                if (element instanceof PeriodElement && ((PeriodElement) element).getTemporals() != null) {
                    PeriodElement ele = (PeriodElement) element;
                    elementBuilder.setLength(0);
                    elementBuilder.append(AskApplication.appContext.getString(R.string.QI_LABEL_TIME_PERIOD));

                    Stream.of(ele.getTemporals())
                            .forEach(new ListAppendConsumer(elementBuilder, 1));

                    // Everything from the last comma to the end becomes one space, so "A, B, "
                    // turns into "A, B "; a buffer with no comma, or whose only comma is at index
                    // 0, is left as is.
                    if (elementBuilder.indexOf(",") > 0) {
                        elementBuilder.replace(elementBuilder.lastIndexOf(","), elementBuilder.length(), " ");
                    }

                    ((StringBuilder) builderOrGroups).append(elementBuilder);
                    ((StringBuilder) builderOrGroups).append(separator);

                    // The period label and calendar basis are written only when the calendar was
                    // not assumed.
                    if (!((Interpretation) interpretationOrItems).getCalendarAssumed()) {
                        ((StringBuilder) builderOrGroups).append(AskApplication.appContext.getString(R.string.QI_LABEL_PERIOD));
                        ((StringBuilder) builderOrGroups).append(Utility.getDateOptionLabel(((Interpretation) interpretationOrItems).getCalendarBasis()));
                        ((StringBuilder) builderOrGroups).append(separator);
                    }
                }

                // This is a separate if, not an else, so one element with both temporals and a
                // periodicity adds both texts.
                if (element instanceof PeriodElement && ((PeriodElement) element).getPeriodicity() != null) {
                    PeriodElement ele = (PeriodElement) element;
                    elementBuilder.setLength(0);

                    // A null or empty map always lets the label through; otherwise a periodicity
                    // whose name is a key of the map is left out.
                    if (valueMap == null || valueMap.isEmpty() || !valueMap.containsKey(ele.getPeriodicity().name()))
                        ((StringBuilder) builderOrGroups).append(elementBuilder.append("By: ").append(Utility.getPeriodicityLabel(ele.getPeriodicity()))).append(separator);
                }
                break;
            default:
                MeasureElement me = (MeasureElement) value;
                // The casts rely on the mode-1 constructor having stored Lists in these two
                // fields.
                QIUtils.appendMeasure(elementBuilder, me, valueMap, (List) builderOrGroups, (List) interpretationOrItems);
                // A separator follows every measure, including the last one.
                elementBuilder.append(separator);
                break;
        }
    }

    public InterpretationTextConsumer(StringBuilder measureBuilder, Map measureValues, List list, List arrayList, String stringBuilder) {
        this.mode = 1;
        this.elementBuilder = measureBuilder;
        this.valueMap = measureValues;
        this.builderOrGroups = list;
        this.interpretationOrItems = arrayList;
        this.separator = stringBuilder;
    }

    public InterpretationTextConsumer(StringBuilder periodBuilder, StringBuilder qiTextBuilder, String stringBuilder, Interpretation interpretation, Map stringFloatMap) {
        this.mode = 0;
        this.elementBuilder = periodBuilder;
        this.builderOrGroups = qiTextBuilder;
        this.separator = stringBuilder;
        this.interpretationOrItems = interpretation;
        this.valueMap = stringFloatMap;
    }
}
