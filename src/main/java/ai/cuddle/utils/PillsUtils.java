/*
 * Sorts the entries of a query-response map into named groups of pills for display. For each
 * group, it first checks whether any entry qualifies, then passes only the matching entries to a
 * collector that fills that group's list along with the theme. A group key is added only when its
 * list ends up non-empty, so the result can be empty.
 */
package ai.cuddle.utils;

import ai.cuddle.AskApplication;
import ai.cuddle.models.Pills;
import ai.cuddle.models.answer.Query;
import ai.cuddle.salespulse.R;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class PillsUtils {

    public static final int defaultIndex = 0;
    private static final float horizontalMargin = Utility.dpToPx(AskApplication.appContext, 16);
    private static final float verticalMargin = Utility.dpToPx(AskApplication.appContext, 8);

    private static final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    private static final LinearLayout.LayoutParams tflLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    private static final ContextThemeWrapper pillTitle
            = new ContextThemeWrapper(AskApplication.appContext, R.style.DignosticTitle);

    /**
     * Returns a new map holding at most the two keys "BENCHMARK_ACROSS" and "BY_PILL"; a null
     * input gives an empty map.
     */
    public static HashMap<String, ArrayList<Pills>> groupPills(LinkedHashMap<String, Query> queryRespMap, int theme) {
        HashMap<String, ArrayList<Pills>> pillsMap = new HashMap<>();
        // The anyMatch check avoids building a list at all when no entry qualifies, and the filter
        // below then picks out the qualifying entries.
        if (queryRespMap != null && Stream.of(queryRespMap).anyMatch(ErrorLogConsumer.anyBenchmarkAcross)) {
            final ArrayList<Pills> tempRegionPill = new ArrayList<>();
            // Entries come from a LinkedHashMap, so they reach the collector in the map's
            // insertion order.
            Stream
                    .of(queryRespMap.entrySet())
                    .filter(ErrorLogConsumer.benchmarkAcrossFilter)
                    .forEach(new PillCollector(tempRegionPill, theme, 0));
            // The size check keeps a key from being added when the collector adds nothing, even
            // though the anyMatch check passed.
            if (tempRegionPill.size() > 0)
                pillsMap.put("BENCHMARK_ACROSS", tempRegionPill);
        }
        // This check is independent of the benchmark branch, so the same input can produce both
        // groups.
        if (queryRespMap != null && Stream.of(queryRespMap).anyMatch(ErrorLogConsumer.anyByPill)) {
            final ArrayList<Pills> tempPillDataModel = new ArrayList<>();
            final LinkedHashMap<String, Query> newQueryRespMap = new LinkedHashMap<>();

            Stream
                    .of(queryRespMap.entrySet())
                    .filter(ErrorLogConsumer.byPillFilter)
                    .forEach(new PillCollector(tempPillDataModel, theme, 1));
            if (tempPillDataModel.size() > 0)
                pillsMap.put("BY_PILL", tempPillDataModel);
        }
        // The result is a HashMap, so iterating it does not keep the order in which the two groups
        // were added.
        return pillsMap;
    }
}
