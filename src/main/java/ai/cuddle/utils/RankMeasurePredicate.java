/*
 * Keeps a measure only when the query's rank lists its name. A query with no rank, or a rank with
 * no measures, matches nothing.
 */
package ai.cuddle.utils;

import ai.cuddle.models.answer.Measure;
import ai.cuddle.models.answer.Query;

import com.annimon.stream.function.Predicate;

/** Keeps the measures that the query's rank is on. */
public final class RankMeasurePredicate implements Predicate<Measure> {

    private final Query query;
    private final int mode;

    public RankMeasurePredicate(Query query, int mode) {
        this.query = query;
        this.mode = mode;
    }

    @Override
    public boolean test(Measure measure) {
        // The comparison is by name with equals, through List.contains, so the Measure object
        // itself is not compared.
        return query.getRank() != null && query.getRank().getMeasures() != null
                && query.getRank().getMeasures().contains(measure.getName());
    }
}
