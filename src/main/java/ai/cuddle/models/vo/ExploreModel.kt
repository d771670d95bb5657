/*
 * BaseModel wrapping a nullable list of PillsDomain entries for exploring.
 */
package ai.cuddle.models.vo

import ai.cuddle.models.PillsDomain

class ExploreModel(
    var pillDomainList: List<PillsDomain>? = null
) : BaseModel()
