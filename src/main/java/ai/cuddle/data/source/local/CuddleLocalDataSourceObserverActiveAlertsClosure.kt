/*
 * Installs the nudges-metadata mapper as the referenced Couchbase view's map function, under
 * version "2"; an empty reference does nothing.
 */
package ai.cuddle.data.source.local

import com.couchbase.lite.View
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

internal class CuddleLocalDataSourceObserverActiveAlertsClosure(
    val viewRef: AtomicReference<View?>,
    val source: CuddleLocalDataSource
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewRef.get()?.setMap(CuddleViewMapper(source, CuddleViewMapper.NUDGES_METADATA), "2")
    }
}
