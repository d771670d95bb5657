package ai.cuddle

import android.content.ContentProvider
import android.content.pm.PackageManager

/** Robolectric's host application for AskApplication (picked by its "Test" name): like Android's ActivityThread, it
 *  installs the manifest's content providers (Firebase and WorkManager start-up) before the application's onCreate,
 *  which Robolectric does not do. */
class TestAskApplication : AskApplication() {
    override fun onCreate() {
        @Suppress("DEPRECATION")
        val providers = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        for (info in providers.sortedByDescending { it.initOrder }) {
            (Class.forName(info.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(this, info)
        }
        super.onCreate()
    }
}
