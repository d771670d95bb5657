package ai.cuddle.presenter

import ai.cuddle.models.PillsDomain
import ai.cuddle.models.vo.PillsModel
import com.annimon.stream.function.Predicate

/** Whether a pill answer in the list is the one the model was loaded for (same document). */
class ModelMatchPredicate(private val model: PillsModel, private val kind: Int) : Predicate<PillsDomain> {

    override fun test(domain: PillsDomain): Boolean {
        val documentId = model.pillsDomain?.documentId ?: return false
        return documentId == domain.documentId
    }
}
