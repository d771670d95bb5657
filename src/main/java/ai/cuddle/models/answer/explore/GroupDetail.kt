/*
 * Describes one group by type, name, nested GroupConfig and section subtitle, all optional, for
 * Jackson JSON mapping and Java serialization.
 */
package ai.cuddle.models.answer.explore

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * Output drops null fields, and reading ignores unknown keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class GroupDetail(
    var type: String? = null,
    var name: String? = null,
    var config: GroupConfig? = null,
    var sectionSubtitle: String? = null,
): Serializable {
    /**
     * The config is printed via GroupConfig's own toString.
     */
    override fun toString(): String {
        return "GroupDetail(type=$type, name=$name, config=$config, sectionSubtitle=$sectionSubtitle)"
    }
}
