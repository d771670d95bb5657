/*
 * Builds and caches the app's single CuddleRepository. createCuddleRepository wires a
 * DefaultCuddleRepository from a Room-backed local source, a remote source on the IO dispatcher
 * and a websocket source. Later calls return the cached instance.
 */
package ai.cuddle.data

import ai.cuddle.data.source.CuddleRepository
import ai.cuddle.data.source.DefaultCuddleRepository
import ai.cuddle.data.source.local.CuddleDatabase
import ai.cuddle.data.source.local.CuddleLocalDataSource
import ai.cuddle.data.source.remote.CuddleRemoteDataSource
import ai.cuddle.data.source.remote.CuddleWebsocketDataSource
import android.content.Context
import androidx.room.Room
import com.couchbase.lite.Manager
import kotlinx.coroutines.Dispatchers

object ServiceLocator {

    @JvmField
    @Volatile
    var cuddleRepository: CuddleRepository? = null

    private var database: CuddleDatabase? = null

    fun createCuddleRepository(context: Context, manager: Manager): CuddleRepository {
        synchronized(this) {
            val repository = cuddleRepository ?: DefaultCuddleRepository(
                createLocalDataSource(context, manager),
                CuddleRemoteDataSource(Dispatchers.IO),
                CuddleWebsocketDataSource()
            )
            cuddleRepository = repository
            return repository
        }
    }

    private fun createLocalDataSource(context: Context, manager: Manager): CuddleLocalDataSource {
        // The Room database is built once and reused, and it is reached only from inside the
        // synchronized block.
        val db = database ?: Room.databaseBuilder(
            context.applicationContext,
            CuddleDatabase::class.java, "cuddle.db"
        ).build()
        database = db
        return CuddleLocalDataSource(db.cuddleDAO(), manager, Dispatchers.IO)
    }
}
