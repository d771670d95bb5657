/*
 * Used as a stream consumer over answer attributes, it writes into a StringBuilder and an offset
 * list that belong to the caller and are shared by reference. Offsets are recorded in call order,
 * so the attributes must arrive in the order their labels should appear.
 */
package ai.cuddle.utils;

import ai.cuddle.models.answer.Attribute;
import ai.cuddle.models.answer.Query;

import com.annimon.stream.function.Consumer;

import java.util.List;
import java.util.Map;

/** Appends each attribute that is not a rank entity to the interpretation text and records where it ends. */
public final class AdditionalInfoConsumer implements Consumer<Attribute> {

    private final Map<String, Object> tracks;
    private final boolean includePeriod;
    private final StringBuilder builder;
    private final List<Integer> toSpanList;
    private final List<Integer> textViewList;
    private final Query query;
    private final List<Integer> cumulativeLengthList;
    private final String separator;

    public AdditionalInfoConsumer(Map<String, Object> tracks, boolean includePeriod, StringBuilder builder, List<Integer> toSpanList,
                                  List<Integer> textViewList, Query query, List<Integer> cumulativeLengthList, String separator) {
        this.tracks = tracks;
        this.includePeriod = includePeriod;
        this.builder = builder;
        this.toSpanList = toSpanList;
        this.textViewList = textViewList;
        this.query = query;
        this.cumulativeLengthList = cumulativeLengthList;
        this.separator = separator;
    }

    @Override
    public void accept(Attribute attribute) {
        // An attribute whose type is a key of tracks is skipped entirely, leaving both the builder
        // and the offsets untouched. An attribute with neither label nor type is skipped too.
        if (tracks.containsKey(attribute.getType())) return;
        String label = attribute.getLabel() != null ? attribute.getLabel() : attribute.getType();
        if (label == null) return;
        builder.append(label);
        // The offset is taken before the separator, so it marks the end of the label itself. With
        // separator ", ", the labels Region then Product give "Region, Product, " and offsets 6
        // and 15.
        cumulativeLengthList.add(builder.length());
        builder.append(separator);
    }
}
