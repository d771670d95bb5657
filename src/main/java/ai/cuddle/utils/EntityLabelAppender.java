/*
 * Serves as both a plain and an indexed stream consumer. The indexed form ignores the index, so
 * both forms append in iteration order to one shared StringBuilder. The value's runtime type picks
 * the branch: Attribute, Measure, or anything else treated as a RankEntity.
 */
package ai.cuddle.utils;

import ai.cuddle.models.answer.Attribute;
import ai.cuddle.models.answer.Measure;
import ai.cuddle.models.query.interpretation.rank.RankEntity;

import com.annimon.stream.function.Consumer;
import com.annimon.stream.function.IndexedConsumer;

import java.util.Map;

/** Appends the label of a rank entity (or attribute, mode 4; measure, modes 5-6) and a separator to a builder. */
public final class EntityLabelAppender implements Consumer<Object>, IndexedConsumer<Object> {

    private final Map<String, Object> labels;
    private final StringBuilder builder;
    private final String separator;
    private final int mode;

    public EntityLabelAppender(Map<String, Object> labels, StringBuilder builder, String separator, int mode) {
        this.labels = labels;
        this.builder = builder;
        this.separator = separator;
        this.mode = mode;
    }

    @Override
    public void accept(int index, Object value) {
        accept(value);
    }

    @Override
    public void accept(Object value) {
        if (value instanceof Attribute) {
            Attribute attribute = (Attribute) value;
            // Attributes whose type is a key in labels are skipped. The rest get the separator
            // padded with spaces, so separator "and" appends "Region and ".
            if (labels.containsKey(attribute.getType())) return;
            builder.append(attribute.getLabel() != null ? attribute.getLabel() : attribute.getType());
            builder.append(" ").append(separator).append(" ");
            return;
        }
        if (value instanceof Measure) {
            Measure measure = (Measure) value;
            builder.append(measure.getLabel() != null ? measure.getLabel() : measure.getName()).append(separator);
            return;
        }
        // Any other value is cast to RankEntity, so a value of another type throws
        // ClassCastException. A missing or empty label falls back to the entity name.
        String entity = ((RankEntity) value).getEntity();
        Object label = labels.get(entity);
        builder.append(label != null && !label.toString().isEmpty() ? label : entity).append(separator);
    }
}
