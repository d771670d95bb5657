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
        Interpretation in = interpret(question);
        ObjectNode root = MAPPER.createObjectNode();
        ObjectNode query = root.putObject("query");
        query.put("insightID", insightID);
        query.put("answer_id", insightID);
        query.put("question", question);
        query.put("label", question);
        query.put("type", "ANSWER");
        ArrayNode measures = query.putArray("measures");
        for (JsonNode m : in.measures) measures.addObject().put("name", m.path("name").asText()).put("label", m.path("label").asText());
        ArrayNode attributes = query.putArray("attributes");
        String groupName = groupName(in);
        if (groupName != null) attributes.addObject().put("name", groupName).put("label", groupLabel(in));
        ArrayNode filters = query.putArray("filters");
        for (Map.Entry<String, Set<String>> f : in.filters.entrySet()) {
            ObjectNode filter = filters.addObject().put("attribute", f.getKey());
            for (String v : f.getValue()) filter.withArray("values").add(v);
        }
        ObjectNode period = query.putObject("period").put("type", in.periodType).put("label", in.periodLabel);
        if (in.start != null) period.put("start", in.start.toString()).put("end", in.end.toString());
        if (in.measures.isEmpty()) {
            root.putObject("error").put("code", 422)
                    .put("message", "No measure found in \"" + question + "\". Try one of: " + measureNames());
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
        answer.putObject("resultMetadata").put("size", result.toString().length()).put("isDataTooLarge", false);
        return root;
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
