/*
 * BaseModel for one PillsDomain; ModelMatchPredicate compares its documentId with listed domains.
 */
package ai.cuddle.models.vo

import ai.cuddle.models.PillsDomain

class PillsModel(
    var pillsDomain: PillsDomain? = null
) : BaseModel()
