package ai.cuddle.models.answer.explore

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

// Passed back to the server as received: no field is read by the app
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
class UserContextRelationVO : Serializable {
    private val properties: MutableMap<String, Any?> = LinkedHashMap()

    @JsonAnyGetter
    fun any(): Map<String, Any?> = properties

    @JsonAnySetter
    fun set(name: String, value: Any?) {
        properties[name] = value
    }
}
