package ai.cuddle.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

// Last refresh time of a trackboard, or of a refresh kind such as SHARED_PREF_GRID_REFRESH_TIME
@Entity
data class RefreshTimeEntity(
    @PrimaryKey
    val trackboardId: String,
    var refreshTime: Long?
)
