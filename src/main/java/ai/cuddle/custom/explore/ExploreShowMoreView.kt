/*
 * A LinearLayout that inflates the show-more layout and exposes its container and Lottie progress
 * bar for callers to show, hide or animate. The see-more text colour is set once during
 * construction.
 */
package ai.cuddle.custom.explore

import ai.cuddle.salespulse.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView

class ExploreShowMoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    var exploreOnAnswer:Boolean = false
) : LinearLayout(context, attrs) {


    var showMoreContainer:LinearLayout
    var progressBar:LottieAnimationView
    init {
        LayoutInflater.from(context).inflate(R.layout.explore_show_more_layout, this)
        // These lookups must follow the inflate call, since the views exist only after the layout
        // is attached to this view.
        showMoreContainer=findViewById(R.id.showMoreContainer)
        progressBar=findViewById(R.id.progressBar)
        val textView = findViewById<TextView>(R.id.seeMoreText)
        if(exploreOnAnswer){
            textView.setTextColor(ContextCompat.getColor(context,R.color.gunmetal))
        }else{
            textView.setTextColor(ContextCompat.getColor(context,R.color.gunmetal))
        }
    }

}
