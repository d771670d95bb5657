/*
 * Holds a fragment's title and tag with a weak reference; isRetained is false once the fragment is
 * collected.
 */
package ai.cuddle.framework.fragment

import androidx.fragment.app.Fragment

import java.lang.ref.WeakReference

class FragmentModel(val title: String?, val fragmentReference: WeakReference<Fragment>, val fragmentTag: String) {
    @Suppress("DEPRECATION")
    fun isRetained(): Boolean = fragmentReference.get()?.retainInstance == true
}
