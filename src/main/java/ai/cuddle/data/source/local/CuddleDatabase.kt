/*
 * Room database over the four local cache tables at schema version 1, with no schema file
 * exported; cuddleDAO() gives the one DAO through which all four are queried.
 */
package ai.cuddle.data.source.local

import ai.cuddle.data.entities.CuratedAnalysisCacheData
import ai.cuddle.data.entities.DownloadQueueItem
import ai.cuddle.data.entities.DownloadedAnswersData
import ai.cuddle.data.entities.RefreshTimeEntity
import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [DownloadedAnswersData::class, CuratedAnalysisCacheData::class, DownloadQueueItem::class, RefreshTimeEntity::class],
    version = 1,
    exportSchema = false
)
abstract class CuddleDatabase : RoomDatabase() {
    abstract fun cuddleDAO(): CuddleDAO
}
