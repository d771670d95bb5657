/*
 * Forwards a trackboard click to the adapter's interactionListener, passing the trackboard's
 * display name, id and template ID plus the adapter's listType. Only the handling of a null id
 * differs between kinds.
 */
package ai.cuddle.adapters

import ai.cuddle.models.user.info.Trackboard

/**
 * Click listener for a trackboard item; kind 0 falls back to an empty id, the others require one.
 */
class MultiTrackboardItemClickListener(
    val adapter: MultiTrackboardAdapter,
    val trackboard: Trackboard,
    val kind: Int
) : android.view.View.OnClickListener {

    override fun onClick(v: android.view.View) {
        when (kind) {
            0 -> adapter.interactionListener.onItemClicked(
                trackboard.displayName,
                trackboard.id ?: "",
                adapter.listType,
                trackboard.templateID
            )
            // For kind 1 and any value other than 0, a trackboard without an id throws a
            // NullPointerException when clicked.
            1 -> adapter.interactionListener.onItemClicked(
                trackboard.displayName,
                trackboard.id!!,
                adapter.listType,
                trackboard.templateID
            )
            else -> adapter.interactionListener.onItemClicked(
                trackboard.displayName,
                trackboard.id!!,
                adapter.listType,
                trackboard.templateID
            )
        }
    }
}
