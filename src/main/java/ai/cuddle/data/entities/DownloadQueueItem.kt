/*
 * Room table row queuing an answer download for an insight on a trackboard; Room assigns id when
 * the row is inserted with 0.
 */
package ai.cuddle.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DownloadQueueItem(
    @PrimaryKey(autoGenerate = true)
    val id: Int,
    var insightId: String?,
    var trackboardId: String?,
    // 1 while the answer is being fetched
    var refreshingStatus: Int,
    var forceRefresh: Boolean,
    var isGrid: Boolean = false
)
