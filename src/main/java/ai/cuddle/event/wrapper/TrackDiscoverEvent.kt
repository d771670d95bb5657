/*
 * Mutable holder filled by assigning properties after construction; fields start as null, false or
 * 0.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.PillsDomain

class TrackDiscoverEvent {
    var trackboardId: String? = null
    var trackboardName: String? = null
    var isGrid: Boolean = false
    var tracks: PillsDomain? = null
    var webviewHeight: Int = 0
}
