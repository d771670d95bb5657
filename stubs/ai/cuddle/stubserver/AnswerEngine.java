// Part of the stand-in backend server (no real Cuddle backend can be had): answers a question by computing a measure over the data file's table.
package ai.cuddle.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AnswerEngine {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final String[] MONTHS = {"january", "february", "march", "april", "may", "june", "july",
            "august", "september", "october", "november", "december"};

    private final JsonNode dataset;
    private final LocalDate asOf;

    AnswerEngine(JsonNode dataset) {
        this.dataset = dataset;
        this.asOf = LocalDate.parse(dataset.path("asOf").asText());
    }

    JsonNode dataset() {
        return dataset;
    }

    /** The interpretation of a question: measures, group-by, filters and period. */
    static final class Interpretation {
        final String question;
        final List<JsonNode> measures = new ArrayList<>();
        JsonNode groupAttribute;
        String timeGrain;
        final Map<String, Set<String>> filters = new LinkedHashMap<>();
        LocalDate start;
        LocalDate end;
        String periodLabel = "All time";
        String periodType = "ALL";

        Interpretation(String question) {
            this.question = question;
        }

        Interpretation copy(String text) {
            Interpretation c = new Interpretation(text);
            c.measures.addAll(measures);
            c.groupAttribute = groupAttribute;
            c.timeGrain = timeGrain;
            for (Map.Entry<String, Set<String>> f : filters.entrySet()) c.filters.put(f.getKey(), new LinkedHashSet<>(f.getValue()));
            c.start = start;
            c.end = end;
            c.periodLabel = periodLabel;
            c.periodType = periodType;
            return c;
        }
    }

    Interpretation interpret(String question) {
        String text = " " + question.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9%]+", " ").trim() + " ";
        Interpretation in = new Interpretation(question);
        Map<Integer, JsonNode> found = new java.util.TreeMap<>();
        for (JsonNode measure : dataset.path("measures")) {
            int at = firstMention(text, measure);
            if (at >= 0) {
                found.put(at, measure);
            }
        }
        in.measures.addAll(found.values());
        Matcher by = Pattern.compile(" (?:by|per|for each|across|split by) ([a-z0-9 ]+)").matcher(text);
        if (by.find()) {
            String rest = " " + by.group(1) + " ";
            if (rest.startsWith(" month")) in.timeGrain = "MONTH";
            else if (rest.startsWith(" quarter")) in.timeGrain = "QUARTER";
            else if (rest.startsWith(" year")) in.timeGrain = "YEAR";
            else {
                for (JsonNode attribute : dataset.path("attributes")) {
                    if (firstMention(rest, attribute) == 0) {
                        in.groupAttribute = attribute;
                        break;
                    }
                }
            }
        }
        if (text.contains(" monthly ")) in.timeGrain = "MONTH";
        if (text.contains(" quarterly ")) in.timeGrain = "QUARTER";
        for (JsonNode attribute : dataset.path("attributes")) {
            String name = attribute.path("name").asText();
            for (JsonNode row : dataset.path("rows")) {
                String value = row.path(name).asText();
                if (text.contains(" " + value.toLowerCase(Locale.ROOT) + " ")) {
                    in.filters.computeIfAbsent(name, k -> new LinkedHashSet<>()).add(value);
                }
            }
        }
        period(text, in);
        return in;
    }

    private static int firstMention(String text, JsonNode entity) {
        List<String> names = new ArrayList<>();
        names.add(entity.path("label").asText());
        names.add(entity.path("name").asText());
        for (JsonNode synonym : entity.path("synonyms")) names.add(synonym.asText());
        int best = -1;
        for (String name : names) {
            int at = text.indexOf(" " + name.toLowerCase(Locale.ROOT) + " ");
            if (at >= 0 && (best < 0 || at < best)) best = at;
        }
        return best;
    }

    private void period(String text, Interpretation in) {
        Matcher m;
        YearMonth now = YearMonth.from(asOf);
        int quarter = (asOf.getMonthValue() - 1) / 3 + 1;
        if (text.contains(" this year ") || text.contains(" ytd ") || text.contains(" year to date ")) {
            set(in, LocalDate.of(asOf.getYear(), 1, 1), asOf, asOf.getYear() + " YTD", "YTD");
        } else if (text.contains(" last year ") || text.contains(" previous year ")) {
            int y = asOf.getYear() - 1;
            set(in, LocalDate.of(y, 1, 1), LocalDate.of(y, 12, 31), String.valueOf(y), "YEAR");
        } else if (text.contains(" this quarter ")) {
            setQuarter(in, asOf.getYear(), quarter);
        } else if (text.contains(" last quarter ") || text.contains(" previous quarter ")) {
            setQuarter(in, quarter == 1 ? asOf.getYear() - 1 : asOf.getYear(), quarter == 1 ? 4 : quarter - 1);
        } else if (text.contains(" this month ")) {
            setMonth(in, now);
        } else if (text.contains(" last month ") || text.contains(" previous month ")) {
            setMonth(in, now.minusMonths(1));
        } else if ((m = Pattern.compile(" last (\\d+) months ").matcher(text)).find()) {
            int n = Integer.parseInt(m.group(1));
            set(in, now.minusMonths(n - 1L).atDay(1), asOf, "Last " + n + " months", "ROLLING");
        } else if ((m = Pattern.compile(" q([1-4]) (\\d{4}) | (\\d{4}) q([1-4]) ").matcher(text)).find()) {
            if (m.group(1) != null) setQuarter(in, Integer.parseInt(m.group(2)), Integer.parseInt(m.group(1)));
            else setQuarter(in, Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)));
        } else if ((m = Pattern.compile(" (jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec)[a-z]* (\\d{4}) ").matcher(text)).find()) {
            for (int i = 0; i < 12; i++) {
                if (MONTHS[i].startsWith(m.group(1))) setMonth(in, YearMonth.of(Integer.parseInt(m.group(2)), i + 1));
            }
        } else if ((m = Pattern.compile(" (\\d{4}) ").matcher(text)).find()) {
            int y = Integer.parseInt(m.group(1));
            set(in, LocalDate.of(y, 1, 1), LocalDate.of(y, 12, 31), String.valueOf(y), "YEAR");
        }
    }

    private static void set(Interpretation in, LocalDate start, LocalDate end, String label, String type) {
        in.start = start;
        in.end = end;
        in.periodLabel = label;
        in.periodType = type;
    }

    private static void setQuarter(Interpretation in, int year, int quarter) {
        YearMonth first = YearMonth.of(year, (quarter - 1) * 3 + 1);
        set(in, first.atDay(1), first.plusMonths(2).atEndOfMonth(), "Q" + quarter + " " + year, "QUARTER");
    }

    private static void setMonth(Interpretation in, YearMonth month) {
        set(in, month.atDay(1), month.atEndOfMonth(),
                month.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH) + " " + month.getYear(), "MONTH");
    }

    /** The Answer JSON: {query, answer} or {query, error} when nothing can be computed. */
    ObjectNode answer(String question, String insightID) {
        return answer(interpret(question), insightID);
    }

    ObjectNode answer(Interpretation in, String insightID) {
        String question = in.question;
        ObjectNode root = MAPPER.createObjectNode();
        root.set("query", query(in, insightID));
        String groupName = groupName(in);
        if (in.measures.isEmpty()) {
            String message = "No measure found in \"" + question + "\". Try one of: " + measureNames();
            root.putObject("error").put("code", 422).put("message", message).put("displayMessage", message);
            return root;
        }

        Map<String, List<JsonNode>> groups = new LinkedHashMap<>();
        for (JsonNode row : dataset.path("rows")) {
            LocalDate date = LocalDate.parse(row.path(dataset.path("dateColumn").asText()).asText());
            if (in.start != null && (date.isBefore(in.start) || date.isAfter(in.end))) continue;
            boolean keep = true;
            for (Map.Entry<String, Set<String>> f : in.filters.entrySet()) {
                if (!f.getValue().contains(row.path(f.getKey()).asText())) keep = false;
            }
            if (!keep) continue;
            String key = groupName == null ? "" : groupValue(in, row, date);
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(row);
        }
        List<Map.Entry<String, List<JsonNode>>> ordered = new ArrayList<>(groups.entrySet());
        final JsonNode first = in.measures.get(0);
        if (in.timeGrain != null) ordered.sort(Map.Entry.comparingByKey());
        else ordered.sort((a, b) -> Double.compare(aggregate(first, b.getValue()), aggregate(first, a.getValue())));

        ObjectNode answer = root.putObject("answer");
        answer.put("code", 200);
        answer.put("insightID", insightID);
        answer.put("createdAt", System.currentTimeMillis());
        ArrayNode result = answer.putArray("result");
        for (Map.Entry<String, List<JsonNode>> group : ordered) {
            ObjectNode row = result.addObject();
            if (groupName != null) {
                row.putObject(groupName).put("value", group.getKey()).putObject("display").put("label", groupDisplay(in, group.getKey()));
            }
            for (JsonNode m : in.measures) row.set(m.path("name").asText(), cell(m, aggregate(m, group.getValue())));
        }
        if (groups.isEmpty() && groupName == null) {
            ObjectNode row = result.addObject();
            for (JsonNode m : in.measures) row.set(m.path("name").asText(), cell(m, 0));
        }
        String type = groupName == null ? "number" : in.timeGrain != null ? "line" : "bar";
        ObjectNode visualisation = answer.putObject("visualisation");
        ObjectNode preferred = visualisation.putObject("preferredType").put("type", type);
        ObjectNode configuration = preferred.putObject("configuration");
        for (JsonNode m : in.measures) configuration.withArray("values").add(m.path("name").asText());
        if (groupName != null) configuration.withArray("categories").add(groupName);
        ArrayNode suggested = visualisation.putArray("suggestedTypes");
        suggested.addObject().put("type", type);
        if (groupName != null) suggested.addObject().put("type", "table");
        if (groupName != null) {
            List<JsonNode> all = new ArrayList<>();
            for (List<JsonNode> rows : groups.values()) all.addAll(rows);
            ObjectNode summaryRow = MAPPER.createObjectNode();
            for (JsonNode m : in.measures) summaryRow.set(m.path("name").asText(), cell(m, aggregate(m, all)));
            ObjectNode summary = answer.putArray("answerGroup").addObject().put("type", "summary");
            summary.putArray("answers").addObject().put("code", 200).putArray("result").add(summaryRow);
        }
        ObjectNode periodDisplay = answer.putObject("periodDisplay").put("label", in.periodLabel)
                .put("maxTransactionDate", asOf.toString());
        if (in.start != null) periodDisplay.put("startDate", in.start.toString()).put("endDate", in.end.toString());
        answer.put("periodDisplayTitle", in.periodLabel);
        // the intervals a trend can be shown by (months are the data's finest grain)
        if (in.timeGrain != null) answer.putObject("cues").putArray("trendCues").add("MONTHLY").add("QUARTERLY").add("YEARLY");
        answer.set("period", periodPills(in));
        ObjectNode metadata = answer.putObject("resultMetadata").put("size", result.toString().length()).put("length", result.size()).put("isDataTooLarge", false);
        // the answer's attributes, each with its values: the business objects that a curated analysis can be run on
        for (JsonNode a : dataset.path("attributes")) {
            String name = a.path("name").asText();
            if (!a.equals(in.groupAttribute) && !in.filters.containsKey(name)) continue;
            ObjectNode attribute = metadata.withArray("attributes").addObject().put("type", name).put("label", a.path("label").asText())
                    .put("groupBy", a.equals(in.groupAttribute)).put("glossary", a.path("description").asText());
            Set<String> values = new LinkedHashSet<>();
            for (JsonNode row : dataset.path("rows")) values.add(row.path(name).asText());
            for (String v : values) attribute.withArray("businessObjects").addObject().put("label", v).put("filterValue", v);
        }
        return root;
    }

    JsonNode attribute(String name) {
        for (JsonNode a : dataset.path("attributes")) {
            if (a.path("name").asText().equalsIgnoreCase(name) || a.path("label").asText().equalsIgnoreCase(name)) return a;
        }
        return null;
    }

    /** A question text that interprets back to the same interpretation (the period written as its label). */
    String describe(Interpretation in) {
        StringBuilder text = new StringBuilder();
        for (JsonNode m : in.measures) text.append(text.length() == 0 ? "" : " and ").append(m.path("label").asText());
        if (in.timeGrain != null) text.append(" by ").append(in.timeGrain.toLowerCase(Locale.ROOT));
        else if (in.groupAttribute != null) text.append(" by ").append(in.groupAttribute.path("label").asText());
        boolean first = true;
        for (Set<String> values : in.filters.values()) {
            for (String v : values) {
                text.append(first ? " for " : " and ").append(v);
                first = false;
            }
        }
        if (in.start != null) text.append(" in ").append(in.periodLabel);
        return text.toString();
    }

    /** The interpretation named by its describe() text. */
    Interpretation named(Interpretation in) {
        return in.copy(describe(in));
    }

    /** The same question for the period that the text names ("Q1 2025", "last month", "2024", ...; else all time). */
    Interpretation withPeriod(Interpretation in, String periodText) {
        Interpretation probe = new Interpretation(periodText);
        period(" " + periodText.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9%]+", " ").trim() + " ", probe);
        Interpretation c = in.copy(in.question);
        c.start = probe.start;
        c.end = probe.end;
        c.periodLabel = probe.periodLabel;
        c.periodType = probe.periodType;
        return named(c);
    }

    /** The same question by DAILY/WEEKLY/MONTHLY (months: the finest grain of the data), QUARTERLY or YEARLY. */
    Interpretation withGrain(Interpretation in, String periodicity) {
        Interpretation c = in.copy(in.question);
        c.timeGrain = periodicity.startsWith("QUARTER") ? "QUARTER" : periodicity.startsWith("YEAR") ? "YEAR" : "MONTH";
        c.groupAttribute = null;
        return named(c);
    }

    /** The same question broken down by another attribute. */
    Interpretation withGroup(Interpretation in, JsonNode attribute) {
        Interpretation c = in.copy(in.question);
        c.groupAttribute = attribute;
        c.timeGrain = null;
        return named(c);
    }

    /** The same question narrowed to one value of an attribute, or to one month/quarter/year of a time grouping. */
    Interpretation withFilter(Interpretation in, String attributeName, String value) {
        Interpretation c = in.copy(in.question);
        String grain = attributeName.toUpperCase(Locale.ROOT);
        if (grain.equals("MONTH") || grain.equals("QUARTER") || grain.equals("YEAR")) {
            String label = value;
            if (grain.equals("MONTH") && value.matches("\\d{4}-\\d{2}")) label = groupDisplay(c, value);
            else if (grain.equals("QUARTER") && value.matches("\\d{4}-Q[1-4]")) label = value.substring(5) + " " + value.substring(0, 4);
            c.timeGrain = null;
            return withPeriod(c, label);
        }
        JsonNode attribute = attribute(attributeName);
        if (attribute == null) return null;
        String name = attribute.path("name").asText();
        for (JsonNode row : dataset.path("rows")) {
            if (row.path(name).asText().equalsIgnoreCase(value)) {
                c.filters.put(name, new LinkedHashSet<>(List.of(row.path(name).asText())));
                if (c.groupAttribute != null && c.groupAttribute.path("name").asText().equals(name)) c.groupAttribute = null;
                return named(c);
            }
        }
        return null;
    }

    /** The period before the one asked (all time: this year to date, against the same span last year). */
    Interpretation previous(Interpretation in) {
        Interpretation c = in.copy(in.question);
        switch (in.periodType) {
            case "QUARTER": {
                YearMonth first = YearMonth.from(in.start).minusMonths(3);
                setQuarter(c, first.getYear(), (first.getMonthValue() - 1) / 3 + 1);
                break;
            }
            case "MONTH":
                setMonth(c, YearMonth.from(in.start).minusMonths(1));
                break;
            case "YEAR":
                set(c, in.start.minusYears(1), in.end.minusYears(1), String.valueOf(in.start.getYear() - 1), "YEAR");
                break;
            case "YTD":
                set(c, in.start.minusYears(1), in.end.minusYears(1), (in.start.getYear() - 1) + " YTD", "RANGE");
                break;
            default: {
                long months = java.time.temporal.ChronoUnit.MONTHS.between(YearMonth.from(in.start), YearMonth.from(in.end)) + 1;
                LocalDate start = in.start.minusMonths(months);
                LocalDate end = YearMonth.from(in.start).minusMonths(1).atEndOfMonth();
                set(c, start, end, start + " to " + end, "RANGE");
            }
        }
        return c;
    }

    /** The same question for the latest period of its kind (quarter, month, year); others are already anchored to now. */
    Interpretation latest(Interpretation in) {
        switch (in.periodType) {
            case "QUARTER": return withPeriod(in, "this quarter");
            case "MONTH": return withPeriod(in, "this month");
            case "YEAR": return withPeriod(in, "this year");
            default: return in;
        }
    }

    /** Rows of the table that the question's filters and the given period keep. */
    List<JsonNode> rows(Interpretation in, LocalDate start, LocalDate end) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode row : dataset.path("rows")) {
            LocalDate date = LocalDate.parse(row.path(dataset.path("dateColumn").asText()).asText());
            if (start != null && (date.isBefore(start) || date.isAfter(end))) continue;
            boolean keep = true;
            for (Map.Entry<String, Set<String>> f : in.filters.entrySet()) {
                if (!f.getValue().contains(row.path(f.getKey()).asText())) keep = false;
            }
            if (keep) out.add(row);
        }
        return out;
    }

    /** The periods the data covers, newest first: years (this one to date), quarters, months. */
    List<String> periodsCovered() {
        YearMonth first = null;
        YearMonth last = null;
        for (JsonNode row : dataset.path("rows")) {
            YearMonth m = YearMonth.from(LocalDate.parse(row.path(dataset.path("dateColumn").asText()).asText()));
            if (first == null || m.isBefore(first)) first = m;
            if (last == null || m.isAfter(last)) last = m;
        }
        List<String> years = new ArrayList<>();
        List<String> quarters = new ArrayList<>();
        List<String> months = new ArrayList<>();
        if (first == null) return years;
        for (YearMonth m = last; !m.isBefore(first); m = m.minusMonths(1)) {
            Interpretation probe = new Interpretation("");
            setMonth(probe, m);
            months.add(probe.periodLabel);
            if ((m.getMonthValue() - 1) % 3 == 0 || m.equals(first)) {
                setQuarter(probe, m.getYear(), (m.getMonthValue() - 1) / 3 + 1);
                if (!quarters.contains(probe.periodLabel)) quarters.add(probe.periodLabel);
            }
            String year = m.getYear() == asOf.getYear() && asOf.getMonthValue() < 12 ? m.getYear() + " YTD" : String.valueOf(m.getYear());
            if (!years.contains(year)) years.add(year);
        }
        years.addAll(quarters);
        years.addAll(months);
        return years;
    }

    /** Response.period: the period asked and the ones the data covers (period pills), and the grain with its choices. */
    ObjectNode periodPills(Interpretation in) {
        ObjectNode period = MAPPER.createObjectNode();
        ArrayNode temporals = period.putArray("temporals");
        ObjectNode current = temporals.addObject().put("key", "PERIOD").put("value", in.periodLabel);
        ArrayNode periods = current.putArray("alternatives");
        for (String label : periodsCovered()) periods.addObject().put("key", label).put("value", label);
        ObjectNode grain = temporals.addObject().put("key", "PERIODICITY")
                .put("value", in.timeGrain == null ? null : in.timeGrain.equals("MONTH") ? "MONTHLY" : in.timeGrain + "LY");
        for (String g : new String[]{"MONTHLY", "QUARTERLY", "YEARLY"}) grain.withArray("alternatives").addObject().put("key", g).put("value", g);
        return period;
    }

    /**
     * Driver analysis: the change of the first measure between the period asked and the one before, and how much each
     * value of each attribute contributed to it. The app's analysis.AnalysisResponse {analysis:[{query, answer, title}]}.
     */
    /** Why the drivers of the question cannot be computed (the data has no rows in the period before), or null. */
    String driversUnavailable(Interpretation asked) {
        Interpretation now = asked.start == null ? withPeriod(asked, "this year") : asked;
        Interpretation before = previous(now);
        return rows(now, before.start, before.end).isEmpty()
                ? "There is no data for " + before.periodLabel + " to compare " + now.periodLabel + " with." : null;
    }

    ObjectNode drivers(Interpretation asked, String insightID) {
        Interpretation now = asked.start == null ? withPeriod(asked, "this year") : asked;
        Interpretation before = previous(now);
        JsonNode m = now.measures.get(0);
        String name = m.path("name").asText();
        List<JsonNode> rowsNow = rows(now, now.start, now.end);
        List<JsonNode> rowsBefore = rows(now, before.start, before.end);
        double total = aggregate(m, rowsNow) - aggregate(m, rowsBefore);
        String span = now.periodLabel + " vs " + before.periodLabel;
        ObjectNode root = MAPPER.createObjectNode();
        ArrayNode analysis = root.putArray("analysis");

        ObjectNode overview = analysis.addObject();
        ObjectNode query = query(now, insightID);
        query.put("label", m.path("label").asText() + " change, " + span).put("type", "DRIVER");
        overview.set("query", query);
        // the overview is the change itself, a NUMBER answer with its sentiment, titled by the periods compared
        ObjectNode change = cell(m, Math.abs(total)).put("value", total);
        ObjectNode display = (ObjectNode) change.path("display");
        display.put("prefix", (total >= 0 ? "+" : "-") + display.path("prefix").asText()).putObject("sentiment").put("type", total >= 0 ? "POSITIVE" : "NEGATIVE");
        ObjectNode answer = MAPPER.createObjectNode().put("code", 200).put("insightID", insightID)
                .put("createdAt", System.currentTimeMillis()).put("periodDisplayTitle", span);
        answer.putArray("result").addObject().set(name, change);
        ObjectNode number = answer.putObject("visualisation").put("title", m.path("label").asText()).putObject("preferredType").put("type", "NUMBER");
        number.putObject("configuration").putArray("values").add(name);
        answer.with("visualisation").putArray("suggestedTypes").addObject().put("type", "NUMBER");
        answer.putObject("resultMetadata").put("size", answer.path("result").toString().length()).put("isDataTooLarge", false);
        overview.set("answer", answer);
        overview.putObject("title").put("text", m.path("label").asText() + " " + (total >= 0 ? "rose" : "fell") + " by "
                + shown(cell(m, Math.abs(total))) + " (" + span + ")");

        for (JsonNode attribute : dataset.path("attributes")) {
            String a = attribute.path("name").asText();
            if (now.filters.containsKey(a) && now.filters.get(a).size() == 1) continue;
            Map<String, double[]> byValue = new LinkedHashMap<>();
            for (JsonNode row : rowsNow) byValue.putIfAbsent(row.path(a).asText(), null);
            for (JsonNode row : rowsBefore) byValue.putIfAbsent(row.path(a).asText(), null);
            List<Map.Entry<String, Double>> contributions = new ArrayList<>();
            for (String value : byValue.keySet()) {
                List<JsonNode> inNow = new ArrayList<>();
                List<JsonNode> inBefore = new ArrayList<>();
                for (JsonNode row : rowsNow) if (row.path(a).asText().equals(value)) inNow.add(row);
                for (JsonNode row : rowsBefore) if (row.path(a).asText().equals(value)) inBefore.add(row);
                contributions.add(Map.entry(value, aggregate(m, inNow) - aggregate(m, inBefore)));
            }
            contributions.sort((x, y) -> Double.compare(Math.abs(y.getValue()), Math.abs(x.getValue())));
            if (contributions.isEmpty()) continue;
            List<String[]> rowKeys = new ArrayList<>();
            double[] values = new double[contributions.size()];
            for (int i = 0; i < values.length; i++) {
                rowKeys.add(new String[]{contributions.get(i).getKey(), contributions.get(i).getKey()});
                values[i] = contributions.get(i).getValue();
            }
            ObjectNode item = analysis.addObject();
            ObjectNode q = query(withGroup(now, attribute), insightID + "-" + a);
            q.put("label", m.path("label").asText() + " change by " + attribute.path("label").asText() + ", " + span).put("type", "DRIVER");
            item.set("query", q);
            item.set("answer", table(insightID + "-" + a, a, attribute.path("label").asText(), rowKeys, m, values));
            Map.Entry<String, Double> top = contributions.get(0);
            item.putObject("title").put("text", attribute.path("label").asText() + ": " + top.getKey() + " moved " + m.path("label").asText()
                    + " most (" + shown(changeCell(m, top.getValue())) + " of " + shown(changeCell(m, total)) + ")");
        }
        return root;
    }

    /** A Response of one category column and one measure column (bar chart). */
    private ObjectNode table(String insightID, String group, String groupLabel, List<String[]> keys, JsonNode m,
                             double[] values) {
        ObjectNode answer = MAPPER.createObjectNode().put("code", 200).put("insightID", insightID).put("createdAt", System.currentTimeMillis());
        ArrayNode result = answer.putArray("result");
        for (int i = 0; i < keys.size(); i++) {
            ObjectNode row = result.addObject();
            row.putObject(group).put("value", keys.get(i)[0]).putObject("display").put("label", keys.get(i)[1]);
            row.set(m.path("name").asText(), changeCell(m, values[i]));
        }
        ObjectNode preferred = answer.putObject("visualisation").put("title", groupLabel).putObject("preferredType").put("type", "bar");
        preferred.putObject("configuration").putArray("values").add(m.path("name").asText());
        preferred.with("configuration").putArray("categories").add(group);
        answer.with("visualisation").putArray("suggestedTypes").addObject().put("type", "bar");
        answer.putObject("resultMetadata").put("size", result.toString().length()).put("isDataTooLarge", false);
        return answer;
    }

    private static String shown(JsonNode cell) {
        JsonNode d = cell.path("display");
        String label = d.path("label").asText();
        String sign = label.startsWith("+") || label.startsWith("-") ? label.substring(0, 1) : "";
        return sign + d.path("prefix").asText("") + label.substring(sign.length()) + d.path("suffix").asText("");
    }

    private static ObjectNode changeCell(JsonNode measure, double value) {
        ObjectNode cell = cell(measure, value);
        if (value > 0) ((ObjectNode) cell.path("display")).put("label", "+" + cell.path("display").path("label").asText());
        return cell;
    }

    /** Follow-up questions of an answer, by kind: other breakdowns, trend, drill into the top values, neighbouring period. */
    Map<String, List<Interpretation>> explorations(Interpretation in) {
        Map<String, List<Interpretation>> out = new LinkedHashMap<>();
        List<Interpretation> breakdown = new ArrayList<>();
        for (JsonNode a : dataset.path("attributes")) {
            String name = a.path("name").asText();
            boolean grouped = in.groupAttribute != null && in.groupAttribute.path("name").asText().equals(name);
            if (!grouped && !(in.filters.containsKey(name) && in.filters.get(name).size() == 1)) breakdown.add(withGroup(in, a));
        }
        out.put("BREAKDOWN", breakdown);
        List<Interpretation> trend = new ArrayList<>();
        for (String grain : new String[]{"MONTHLY", "QUARTERLY", "YEARLY"}) {
            Interpretation over = withGrain(in, grain);
            boolean buckets = in.measures.isEmpty() || answer(over, "probe").path("answer").path("result").size() > 1;
            if ((in.timeGrain == null || !grain.startsWith(in.timeGrain)) && buckets) trend.add(over);
        }
        out.put("TREND", trend);
        List<Interpretation> drill = new ArrayList<>();
        if (in.groupAttribute != null && !in.measures.isEmpty()) {
            JsonNode answer = answer(in, "probe");
            for (JsonNode row : answer.path("answer").path("result")) {
                Interpretation one = withFilter(in, in.groupAttribute.path("name").asText(), row.path(in.groupAttribute.path("name").asText()).path("value").asText());
                if (one != null) drill.add(one);
            }
        }
        out.put("DRILL_DOWN", drill);
        List<Interpretation> compare = new ArrayList<>();
        if (in.start != null && (in.periodType.equals("QUARTER") || in.periodType.equals("MONTH") || in.periodType.equals("YEAR"))) {
            compare.add(withPeriod(in, previous(in).periodLabel));
        }
        for (String label : new String[]{"this year", "last year", "last quarter"}) {
            Interpretation other = withPeriod(in, label);
            if (!other.periodLabel.equals(in.periodLabel) && compare.stream().noneMatch(c -> c.periodLabel.equals(other.periodLabel))) compare.add(other);
        }
        out.put("OTHER_PERIODS", compare);
        return out;
    }

    /** The same question about another measure (the asker corrected how the question was understood). */
    Interpretation withMeasure(Interpretation in, String oldName, String newName) {
        Interpretation c = in.copy(in.question);
        for (JsonNode m : dataset.path("measures")) {
            if (!m.path("name").asText().equals(newName)) continue;
            int at = -1;
            for (int i = 0; i < c.measures.size(); i++) if (c.measures.get(i).path("name").asText().equals(oldName)) at = i;
            if (at >= 0) c.measures.set(at, m);
            else c.measures.add(m);
        }
        return named(c);
    }

    /** How the question was understood (the app's query Interpretation): each measure with the data's measures as its
     *  alternatives (the one understood first), and the breakdown attribute. */
    ObjectNode interpretation(Interpretation in, String originalQuery) {
        ObjectNode out = MAPPER.createObjectNode().put("originalQuery", originalQuery);
        ArrayNode entities = out.putArray("entities");
        for (JsonNode m : in.measures) {
            ArrayNode alternatives = element(entities.addObject(), "MEASURE", m).putArray("alternatives");
            element(alternatives.addObject(), "MEASURE", m);
            for (JsonNode other : dataset.path("measures")) if (!in.measures.contains(other)) element(alternatives.addObject(), "MEASURE", other);
        }
        if (in.groupAttribute != null) element(entities.addObject(), "ATTRIBUTE", in.groupAttribute);
        // business objects: the attribute values the question names, each with the attribute's values as alternatives
        for (Map.Entry<String, Set<String>> f : in.filters.entrySet()) {
            JsonNode attribute = attribute(f.getKey());
            for (String value : f.getValue()) {
                ArrayNode alternatives = businessObject(entities.addObject(), attribute, value).putArray("alternatives");
                businessObject(alternatives.addObject(), attribute, value);
                List<String> seen = new ArrayList<>(f.getValue());
                for (JsonNode row : dataset.path("rows")) {
                    String other = row.path(f.getKey()).asText();
                    if (!seen.contains(other)) {
                        seen.add(other);
                        businessObject(alternatives.addObject(), attribute, other);
                    }
                }
            }
        }
        return out;
    }

    /** A question that names one value of an attribute and no measure fits the curated analysis of the attribute's
     *  business object: the same question with that business object's measures. Null when it does not fit. */
    Interpretation curated(Interpretation in) {
        if (!in.measures.isEmpty() || in.filters.size() != 1 || in.filters.values().iterator().next().size() != 1) return null;
        String bo = attribute(in.filters.keySet().iterator().next()).path("businessObject").asText();
        Interpretation c = in.copy(in.question);
        for (JsonNode m : dataset.path("measures")) for (JsonNode b : m.path("businessObjects")) if (b.asText().equals(bo) && !c.measures.contains(m)) c.measures.add(m);
        return c.measures.isEmpty() ? null : named(c);
    }

    /** The curated analysis (the app's interpretation.curatedAnalysis) that a curated() question fits: the business
     *  object's analysis for the value named, the attribute's other values as the alternative topics. */
    ArrayNode curatedAnalysis(Interpretation in) {
        Map.Entry<String, Set<String>> f = in.filters.entrySet().iterator().next();
        JsonNode attribute = attribute(f.getKey());
        String bo = attribute.path("businessObject").asText();
        ArrayNode out = MAPPER.createArrayNode();
        ObjectNode topic = out.addObject().put("curatedAnalysisId", "ca-" + bo.toLowerCase(Locale.ROOT)).put("type", "BUSINESS_OBJECT")
                .put("selectedTopic", bo + " analysis");
        businessObject(topic.putObject("usedEntity"), attribute, f.getValue().iterator().next());
        ArrayNode alternatives = topic.putArray("alternatives");
        Set<String> others = new LinkedHashSet<>();
        for (JsonNode row : dataset.path("rows")) others.add(row.path(f.getKey()).asText());
        others.removeAll(f.getValue());
        for (String other : others) businessObject(alternatives.addObject().putObject("usedEntity"), attribute, other);
        return out;
    }

    private static ObjectNode businessObject(ObjectNode e, JsonNode attribute, String value) {
        return e.put("category", "BUSINESS_OBJECT").put("label", value).put("entity", attribute.path("name").asText())
                .put("attributeTypeLabel", attribute.path("label").asText());
    }

    /** The same question about another value of an attribute (a corrected business object). */
    Interpretation withBusinessObject(Interpretation in, String attributeName, String oldValue, String newValue) {
        Interpretation c = in.copy(in.question);
        Set<String> values = c.filters.computeIfAbsent(attributeName, k -> new LinkedHashSet<>());
        values.remove(oldValue);
        values.add(newValue);
        return named(c);
    }

    private static ObjectNode element(ObjectNode e, String category, JsonNode entity) {
        return e.put("category", category).put("label", entity.path("label").asText()).put("entity", entity.path("name").asText());
    }

    /** Pills: the question with another attribute or another measure of the business objects of its measures. */
    Map<String, Interpretation> pills(Interpretation in) {
        Set<String> objects = new LinkedHashSet<>();
        for (JsonNode m : in.measures) for (JsonNode bo : m.path("businessObjects")) objects.add(bo.asText());
        Map<String, Interpretation> out = new LinkedHashMap<>();
        for (JsonNode a : dataset.path("attributes")) {
            boolean grouped = in.groupAttribute != null && in.groupAttribute.path("name").asText().equals(a.path("name").asText());
            if (objects.contains(a.path("businessObject").asText()) && !grouped) out.put("by " + a.path("label").asText(), withGroup(in, a));
        }
        for (JsonNode m : dataset.path("measures")) {
            boolean shared = false;
            for (JsonNode bo : m.path("businessObjects")) shared |= objects.contains(bo.asText());
            if (shared && !in.measures.contains(m)) {
                Interpretation other = in.copy(in.question);
                other.measures.clear();
                other.measures.add(m);
                out.put(m.path("label").asText(), named(other));
            }
        }
        return out;
    }

    /** The query part of an answer (fields of the app's answer.Query, plus the stand-in's question and filters). */
    ObjectNode query(Interpretation in, String insightID) {
        String question = in.question;
        ObjectNode query = MAPPER.createObjectNode();
        query.put("insightID", insightID);
        query.put("answer_id", insightID);
        query.put("question", question);
        query.put("label", question);
        query.put("type", "ANSWER");
        ArrayNode measures = query.putArray("measures");
        for (JsonNode m : in.measures) measures.addObject().put("name", m.path("name").asText()).put("label", m.path("label").asText());
        ArrayNode attributes = query.putArray("attributes");
        String groupName = groupName(in);
        if (groupName != null) attributes.addObject().put("name", groupName).put("label", groupLabel(in)).put("groupBy", true);
        ArrayNode filters = query.putArray("filters");
        for (Map.Entry<String, Set<String>> f : in.filters.entrySet()) {
            ObjectNode filter = filters.addObject().put("attribute", f.getKey());
            ObjectNode attribute = attributes.addObject().put("name", f.getKey()).put("label", attribute(f.getKey()).path("label").asText())
                    .put("groupBy", false);
            for (String v : f.getValue()) {
                filter.withArray("values").add(v);
                attribute.withArray("filterValues").addObject().put("label", v).put("filterValue", v);
            }
        }
        // PeriodElement of the app (category PERIOD, temporals); type/start/end are the stand-in's own
        ObjectNode period = query.putObject("period").put("category", "PERIOD").put("type", in.periodType)
                .put("label", in.periodLabel).put("token", in.periodLabel);
        if (in.start != null) {
            period.put("start", in.start.toString()).put("end", in.end.toString());
            boolean relative = in.periodType.equals("YTD") || in.periodType.equals("ROLLING");
            ObjectNode temporal = period.putArray("temporals").addObject().put("type", relative ? "RELATIVE" : "SPECIFIC")
                    .put("token", in.periodLabel)
                    .put("periodType", in.periodType.equals("QUARTER") || in.periodType.equals("MONTH") ? in.periodType : in.periodType.equals("ROLLING") ? "MONTH" : "YEAR");
            if (!relative) temporal.put("value", in.periodLabel);
        }
        if (in.timeGrain != null) period.put("periodicity", in.timeGrain.equals("MONTH") ? "MONTHLY" : in.timeGrain.equals("QUARTER") ? "QUARTERLY" : "YEARLY");
        return query;
    }

    private String measureNames() {
        List<String> names = new ArrayList<>();
        for (JsonNode m : dataset.path("measures")) names.add(m.path("label").asText());
        return String.join(", ", names);
    }

    private static String groupName(Interpretation in) {
        if (in.timeGrain != null) return in.timeGrain.toLowerCase(Locale.ROOT);
        return in.groupAttribute == null ? null : in.groupAttribute.path("name").asText();
    }

    private static String groupLabel(Interpretation in) {
        if (in.timeGrain != null) return in.timeGrain.charAt(0) + in.timeGrain.substring(1).toLowerCase(Locale.ROOT);
        return in.groupAttribute.path("label").asText();
    }

    private static String groupValue(Interpretation in, JsonNode row, LocalDate date) {
        if ("MONTH".equals(in.timeGrain)) return YearMonth.from(date).toString();
        if ("QUARTER".equals(in.timeGrain)) return date.getYear() + "-Q" + ((date.getMonthValue() - 1) / 3 + 1);
        if ("YEAR".equals(in.timeGrain)) return String.valueOf(date.getYear());
        return row.path(in.groupAttribute.path("name").asText()).asText();
    }

    private static String groupDisplay(Interpretation in, String key) {
        if ("MONTH".equals(in.timeGrain)) {
            YearMonth month = YearMonth.parse(key);
            return month.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH) + " " + month.getYear();
        }
        if ("QUARTER".equals(in.timeGrain)) return key.substring(5) + " " + key.substring(0, 4);
        return key;
    }

    static double aggregate(JsonNode measure, List<JsonNode> rows) {
        String name = measure.path("name").asText();
        double sum = 0;
        for (JsonNode row : rows) sum += row.path(name).asDouble();
        if ("avg".equals(measure.path("aggregation").asText())) return rows.isEmpty() ? 0 : sum / rows.size();
        return sum;
    }

    private static ObjectNode cell(JsonNode measure, double value) {
        int decimals = measure.path("decimals").asInt(0);
        double rounded = Math.round(value * Math.pow(10, decimals)) / Math.pow(10, decimals);
        ObjectNode cell = MAPPER.createObjectNode().put("value", rounded);
        StringBuilder pattern = new StringBuilder("#,##0");
        if (decimals > 0) pattern.append('.').append("0".repeat(decimals));
        cell.putObject("display")
                .put("label", new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US)).format(rounded))
                .put("prefix", measure.path("prefix").asText(""))
                .put("suffix", measure.path("suffix").asText(""));
        return cell;
    }
}
