package ai.cuddle

import ai.cuddle.data.ServiceLocator
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.pm.Signature
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import org.greenrobot.eventbus.EventBus
import org.robolectric.Shadows.shadowOf

/** Robolectric's host application for AskApplication (picked by its "Test" name). Like a new process started by
 *  Android's ActivityThread: the libraries' and the app's singletons of an earlier test in this JVM are gone, the
 *  package is signed, and the manifest's content providers (Firebase and WorkManager start-up) are installed before
 *  the application's onCreate, which Robolectric does not do. */
class TestAskApplication : AskApplication() {
    override fun onCreate() {
        // Static singletons from an earlier test in this JVM are set to null, so this application
        // creates new ones. A renamed field throws NoSuchFieldException.
        clear(EventBus::class.java, "defaultInstance")
        clear(WorkManagerImpl::class.java, "sDelegatedInstance", "sDefaultInstance")
        clear(AppInitializer::class.java, "sInstance")
        clear(ServiceLocator::class.java, "cuddleRepository", "database")
        // signed like an installed APK: the app derives its preference key from the signing certificate
        @Suppress("DEPRECATION")
        shadowOf(packageManager).getInternalMutablePackageInfo(packageName).signatures = arrayOf(Signature("3082025d308201c6a0030201020204"))
        // the default process name that Android's package parser gives (WorkManager runs work in that process only)
        applicationInfo.processName = packageName
        @Suppress("DEPRECATION")
        val providers = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        // Higher initOrder first, the order Android installs providers in.
        for (info in providers.sortedByDescending { it.initOrder }) {
            (Class.forName(info.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(this, info)
        }
        // After the providers, as ActivityThread runs the application's onCreate.
        super.onCreate()
    }

    /**
     * set(null, null) clears a static field, which takes no receiver.
     */
    private fun clear(type: Class<*>, vararg fields: String) = fields.forEach { name ->
        type.getDeclaredField(name).run { isAccessible = true; set(null, null) }
    }
}
