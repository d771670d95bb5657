/*
 * Pairs a name with a display name; JSON reading skips unknown fields and writing omits nulls.
 */
package ai.cuddle.models.answer

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class DriverMeasure(
    var displayName : String? = null,
    var name : String? = null
) : Serializable, Cloneable {

    /**
     * Object.clone copies fields shallowly, and since both fields are immutable Strings the copy
     * is independent of the original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone() : Any {
        return super.clone()
    }
}
