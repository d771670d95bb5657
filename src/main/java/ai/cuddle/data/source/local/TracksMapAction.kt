/*
 * Wraps one mutable map and serves three roles. As a predicate it matches an AlertMinifiedResponse
 * whose id equals the map's "id" entry. As a consumer it fills the map from rank entities,
 * attributes or interpretation elements, depending on mode. As a DocumentUpdater it writes the map
 * into a Couchbase revision. The same instance can be filled through accept and then passed to
 * update.
 */
package ai.cuddle.data.source.local

import ai.cuddle.models.alert.AlertMinifiedResponse
import ai.cuddle.models.answer.Attribute
import ai.cuddle.models.query.interpretation.elements.AbstractElement
import ai.cuddle.models.query.interpretation.elements.AttributeElement
import ai.cuddle.models.query.interpretation.elements.period.PeriodElement
import ai.cuddle.models.query.interpretation.rank.RankEntity
import ai.cuddle.utils.Utility

import com.annimon.stream.function.Consumer
import com.annimon.stream.function.Predicate
import com.couchbase.lite.Document
import com.couchbase.lite.UnsavedRevision

// mode selects which kind of element accept() handles
class TracksMapAction(val data: MutableMap<String?, Any?>, val mode: Int) : Document.DocumentUpdater, Consumer<Any>, Predicate<Any> {
    /**
     * Any value that is not an AlertMinifiedResponse throws on the cast, and a map with no "id"
     * entry never matches.
     */
    override fun test(value: Any): Boolean {
        val queryResponse = value as AlertMinifiedResponse
        return data["id"] != null && data["id"] == queryResponse.id
    }

    /**
     * Example: in mode 3 with data {"region": ""}, an Attribute of type "region" and label "West"
     * sets "West". An attribute whose type is not already a key is ignored.
     */
    override fun accept(value: Any) {
        when (mode) {
            1, 2, 4, 5 -> {
                val entity = value as RankEntity
                // Rank modes only register the entity as a key with an empty value, for a later
                // attribute mode to fill.
                data[entity.entity] = ""
            }
            3, 6 -> {
                val attribute = value as Attribute
                if (data.containsKey(attribute.type)) data[attribute.type] = attribute.label
            }
            else -> {
                val abstractElement = value as AbstractElement
                if (abstractElement is AttributeElement) {
                    val label = StringBuilder()
                    // The label falls back to the entity; when both are null, the value is an
                    // empty string stored under a null key.
                    if (abstractElement.label != null) label.append(abstractElement.label) else if (abstractElement.entity != null) label.append(abstractElement.entity)
                    data[abstractElement.entity] = label.toString()
                }
                if (abstractElement is PeriodElement) {
                    // The periodicity's enum name is the key and its display label is the value.
                    if (abstractElement.periodicity != null) data[abstractElement.periodicity.name] = Utility.getPeriodicityLabel(abstractElement.periodicity)
                }
            }
        }
    }

    /**
     * All existing properties are cleared before data is copied in, so any key absent from data is
     * dropped from the document. Returning true tells Couchbase Lite to save the revision.
     */
    override fun update(revision: UnsavedRevision): Boolean {
        val properties: MutableMap<String?, Any?> = revision.properties
        properties.clear()
        properties.putAll(data)
        revision.setUserProperties(properties)
        return true
    }
}
