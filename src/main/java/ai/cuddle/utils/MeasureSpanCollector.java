/*
 * Adds one business-object element to the interpretation text. Elements without alternatives are
 * appended as plain text. Elements with alternatives also get their character range recorded in
 * the paired start and end lists and a change event keyed by their label. All buffers are shared
 * with the caller and mutated in place, so elements must be fed in text order.
 */
package ai.cuddle.utils;

import ai.cuddle.event.wrapper.BOChangeEvent;
import ai.cuddle.models.query.interpretation.elements.AbstractElement;
import ai.cuddle.models.query.interpretation.elements.BusinessObjectElement;
import ai.cuddle.models.query.interpretation.elements.curatedAnalysis.TopicElement;

import com.annimon.stream.function.Consumer;

import java.util.List;
import java.util.Map;

/** Appends a business object to the interpretation text; one with alternatives gets a clickable span and a {@link BOChangeEvent}. */
public final class MeasureSpanCollector implements Consumer<AbstractElement> {

    private final StringBuilder labelBuilder;
    private final List<Integer> startList;
    private final StringBuilder text;
    private final String suffix;
    private final List<Integer> endList;
    private final String separator;
    private final Map<String, BOChangeEvent> eventMap;

    public MeasureSpanCollector(StringBuilder labelBuilder, List<Integer> startList, StringBuilder text, String suffix,
                                List<Integer> endList, String separator, Map<String, BOChangeEvent> eventMap) {
        this.labelBuilder = labelBuilder;
        this.startList = startList;
        this.text = text;
        this.suffix = suffix;
        this.endList = endList;
        this.separator = separator;
        this.eventMap = eventMap;
    }

    @Override
    public void accept(AbstractElement element) {
        // The cast throws for anything that is not a BusinessObjectElement, so the caller must
        // filter first, as with QIFunctions.ATTRIBUTE_FILTER.
        BusinessObjectElement bo = (BusinessObjectElement) element;
        // labelBuilder is scratch space, cleared on each call. The label falls back to the entity
        // when it is null.
        labelBuilder.setLength(0);
        labelBuilder.append(bo.getLabel() != null ? bo.getLabel() : bo.getEntity());
        if (bo.getAlternatives() != null && !bo.getAlternatives().isEmpty()) {
            // The start is taken before the label and the end after the suffix, so the span covers
            // both. For example, with text of length 9, a 6-character label and a 2-character
            // suffix, start is 9 and end is 17.
            startList.add(text.length());
            text.append(labelBuilder).append(suffix);
            endList.add(text.length());
            // Events are keyed by label text, so two elements with the same label keep only the
            // later event.
            eventMap.put(labelBuilder.toString(), new BOChangeEvent(bo.getAlternatives(), bo, new TopicElement(), "BO"));
        } else {
            text.append(labelBuilder);
        }
        // The separator follows every element, the last one included, so the caller handles any
        // trailing separator.
        text.append(separator);
    }
}
