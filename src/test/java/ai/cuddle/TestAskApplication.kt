package ai.cuddle

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.pm.Signature
import org.robolectric.Shadows.shadowOf

/** Robolectric's host application for AskApplication (picked by its "Test" name): like Android's ActivityThread, it
 *  is signed, and installs the manifest's content providers (Firebase and WorkManager start-up) before the application's onCreate,
 *  which Robolectric does not do. */
class TestAskApplication : AskApplication() {
    override fun onCreate() {
        // signed like an installed APK: the app derives its preference key from the signing certificate
        @Suppress("DEPRECATION")
        shadowOf(packageManager).getInternalMutablePackageInfo(packageName).signatures = arrayOf(Signature("3082025d308201c6a0030201020204"))
        @Suppress("DEPRECATION")
        val providers = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        for (info in providers.sortedByDescending { it.initOrder }) {
            (Class.forName(info.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(this, info)
        }
        super.onCreate()
    }
}
