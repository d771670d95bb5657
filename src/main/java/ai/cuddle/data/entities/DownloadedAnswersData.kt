/*
 * A Room entity recording a downloaded answer: its insight and trackboard ids, creation and
 * refresh times, grid flag and refresh status, all nullable.
 */
package ai.cuddle.data.entities

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id has no default here, so every caller must pass one. Passing 0 lets Room generate it.
 */
@Entity
@StabilityInferred(parameters = 0)
data class DownloadedAnswersData(
    @PrimaryKey(autoGenerate = true)
    val id: Int,

    @ColumnInfo
    var insightId: String?,

    @ColumnInfo
    var trackboardId: String?,

    @ColumnInfo
    var createdTime: Long?,

    @ColumnInfo
    var refreshTime: Long?,

    @ColumnInfo
    var isGrid: Boolean?,


    @ColumnInfo
    var refreshStatus: String?
)
