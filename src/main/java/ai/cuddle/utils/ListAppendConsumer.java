package ai.cuddle.utils;

import ai.cuddle.models.query.interpretation.elements.period.AbstractTemporalElement;

import com.annimon.stream.function.Consumer;

/** Appends each temporal's text and ", " to a builder (mode 0: period text, mode 1: interpretation). */
public final class ListAppendConsumer implements Consumer<AbstractTemporalElement> {

    /**
     * ListAppendConsumer appends each temporal element's token, not its text, followed by ", ".
     * Null elements and null tokens are skipped, and the trailing separator is left for the
     * caller.
     */
    private final StringBuilder builder;
    private final int mode;

    public ListAppendConsumer(StringBuilder builder, int mode) {
        this.builder = builder;
        this.mode = mode;
    }

    @Override
    public void accept(AbstractTemporalElement temporal) {
        if (temporal != null && temporal.getToken() != null) {
            builder.append(temporal.getToken()).append(", ");
        }
    }
}
