package ai.cuddle.data.viewmodels

import ai.cuddle.utils.EnvironmentPropertyUtil
import android.content.Context

suspend fun SplashViewModel.initCouchbase(
    context: Context,
    clearLocalData: Boolean
) {
    if (EnvironmentPropertyUtil.getInstance(context).selectedSyncGateway != null) {
        repository.startReplication(
            EnvironmentPropertyUtil.getInstance(context).selectedSyncGateway
        )
        if (clearLocalData) {
            repository.clearLocalData()
        }
    }
    repository.markAppReady(true)
}
