/*
 * Tells DiffUtil how two item lists differ: answer items are matched by document id when the old
 * one has an id, anything else by identity, and contents are compared with equals. A null list
 * counts as empty.
 */
package ai.cuddle.adapters.utils

import ai.cuddle.models.AnswerDomain
import androidx.recyclerview.widget.DiffUtil

class AnswerDiffUtils(private val oldList: List<*>?, private val newList: List<*>?) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList?.size ?: 0

    override fun getNewListSize(): Int = newList?.size ?: 0

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList?.get(oldItemPosition)
        val newItem = newList?.get(newItemPosition)
        // An old answer with an id and a new one without an id are never the same item.
        if (oldItem is AnswerDomain && newItem is AnswerDomain && oldItem.documentId != null) {
            return oldItem.documentId == newItem.documentId
        }
        return oldItem === newItem
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList?.get(oldItemPosition) == newList?.get(newItemPosition)
}
