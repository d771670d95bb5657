/*
 * Holds the views of a load-more entry in a diagnostics list: the card, its text button, and a
 * loader container with a Lottie animation view. All of them are found once at construction.
 */
package ai.cuddle.adapters.holders

import ai.cuddle.salespulse.R
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView

class DiagnosticLoadMoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var loadMoreCard: RelativeLayout = view.findViewById(R.id.parent_load_more_card)
    var loadMoreButton: TextView = view.findViewById(R.id.loadMoreBtn)
    var loaderView: RelativeLayout = view.findViewById(R.id.loader_view)
    var lottieLoader: LottieAnimationView = view.findViewById(R.id.lottie_loader)
}
