package ai.cuddle.data.entities

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
@StabilityInferred(parameters = 0)
data class CuratedAnalysisCacheData(
    @PrimaryKey
    val id: Int, // Primary key (not auto-generated)

    @ColumnInfo
    var insightID: String,

    @ColumnInfo
    val data: String?
)
