/*
 * A Room entity that caches one nullable analysis payload per insight id. The id defaults to 0, so
 * Room generates it on insert.
 */
package ai.cuddle.data.entities

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
@StabilityInferred(parameters = 0)
data class CuratedAnalysisCacheData(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    @ColumnInfo
    var insightId: String,

    @ColumnInfo
    val data: String?
)
