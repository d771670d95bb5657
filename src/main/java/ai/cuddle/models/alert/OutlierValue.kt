package ai.cuddle.models.alert

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

// Handed to the chart widget as received: no field is read by the app
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class OutlierValue : Serializable {
    private val properties: MutableMap<String, Any?> = LinkedHashMap()

    @JsonAnyGetter
    fun any(): Map<String, Any?> = properties

    @JsonAnySetter
    fun set(name: String, value: Any?) {
        properties[name] = value
    }
}
