/*
 * Bundles four element tests behind a single class chosen by an integer kind: measures, business
 * objects, attributes that are not business objects, and periods. The public constants are the
 * only instances, because the constructor is private, and several constants are aliases sharing
 * one instance. apply is just a cast to MeasureElement, which is valid only after the measure test
 * has passed.
 */
package ai.cuddle.utils;

import ai.cuddle.models.query.interpretation.elements.AbstractElement;
import ai.cuddle.models.query.interpretation.elements.AttributeElement;
import ai.cuddle.models.query.interpretation.elements.BusinessObjectElement;
import ai.cuddle.models.query.interpretation.elements.measure.MeasureElement;
import ai.cuddle.models.query.interpretation.elements.period.PeriodElement;

import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;

/** Filters and mappers over interpretation elements used when the interpretation text is built. */
public final class QIFunctions implements Predicate<AbstractElement>, Function<AbstractElement, MeasureElement> {

    /**
     * MEASURE_MAPPER and RANK_MEASURE_MAPPER are this same object, so they test for measures too.
     */
    public static final QIFunctions MEASURE_FILTER = new QIFunctions(0);
    public static final QIFunctions MEASURE_MAPPER = MEASURE_FILTER;
    public static final QIFunctions RANK_MEASURE_MAPPER = MEASURE_FILTER;
    /** Business objects, whose alternatives make them clickable. */
    public static final QIFunctions ATTRIBUTE_FILTER = new QIFunctions(1);
    /** Plain attributes. */
    public static final QIFunctions ENTITY_FILTER = new QIFunctions(2);
    /**
     * CURATED_ENTITY_FILTER is this same instance, so it also keeps only PeriodElements.
     */
    public static final QIFunctions TEMPORAL_FILTER = new QIFunctions(3);
    public static final QIFunctions CURATED_ENTITY_FILTER = TEMPORAL_FILTER;

    /**
     * The values are 0 for measures, 1 for business objects, 2 for plain attributes and 3 for
     * periods. Any value other than 0–2 falls to the period test.
     */
    private final int kind;

    private QIFunctions(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(AbstractElement element) {
        switch (kind) {
            case 0:
                return element instanceof MeasureElement;
            case 1:
                return element instanceof BusinessObjectElement;
            case 2:
                // Business objects are excluded here so they are not counted twice with kind 1.
                return element instanceof AttributeElement && !(element instanceof BusinessObjectElement);
            default:
                return element instanceof PeriodElement;
        }
    }

    @Override
    public MeasureElement apply(AbstractElement element) {
        // This is an unchecked cast that throws on non-measures, so it should only follow
        // MEASURE_FILTER.
        return (MeasureElement) element;
    }
}
