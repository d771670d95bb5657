package ai.cuddle.utils;

import ai.cuddle.models.Pills;
import ai.cuddle.models.answer.Query;

import com.annimon.stream.function.Consumer;

import java.util.List;
import java.util.Map;

/** Turns each pill query of an answer into a {@link Pills}: kind 0 benchmark-across pills, kind 1 by-pills. */
public final class PillCollector implements Consumer<Map.Entry<String, Query>> {

    private final List<Pills> pills;
    private final int position;
    private final int kind;

    public PillCollector(List<Pills> pills, int position, int kind) {
        this.pills = pills;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void accept(Map.Entry<String, Query> entry) {
        pills.add(new Pills(entry.getKey(), entry.getValue(), position, null, kind == 0 ? "BENCHMARK_ACROSS" : "BY_PILL"));
    }
}
