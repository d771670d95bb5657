/*
 * Opens a guide when invoked. A video guide shows in VideoDialog with its url under param1, and
 * any other guide shows in WebViewDialogFragment with its url and name.
 */
package ai.cuddle.custom.guide

import ai.cuddle.dialog.VideoDialog
import ai.cuddle.dialog.WebViewDialogFragment
import ai.cuddle.models.configurations.Guides
import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity

class GuidePanelRenderAction(private val guide: Guides, private val context: Context) : () -> Unit {

    override fun invoke() {
        // Nothing opens when the context is not a FragmentActivity or the guide has no url.
        val fragmentManager = (context as? FragmentActivity)?.supportFragmentManager ?: return
        val url = guide.url ?: return
        if (guide.resourceType.equals("video", true)) {
            VideoDialog().apply { arguments = bundleOf("param1" to url) }.show(fragmentManager, "VideoDialog")
        } else {
            WebViewDialogFragment().apply { setUrlAndTitle(url, guide.name ?: "") }.show(fragmentManager, "WebViewDialogFragment")
        }
    }
}
