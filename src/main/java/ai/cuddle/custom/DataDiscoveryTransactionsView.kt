/*
 * Custom CoordinatorLayout that inflates its binding during construction and gives the chips list
 * a vertical linear layout.
 */
package ai.cuddle.custom

import ai.cuddle.databinding.DataDiscoveryViewBinding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DataDiscoveryTransactionsView(context: Context, attributeSet: AttributeSet?) : CoordinatorLayout(context, attributeSet) {

    lateinit var binding: DataDiscoveryViewBinding

    init {
        setupView(context)
    }

    private fun setupView(context: Context) {
        // Inflating with attachToRoot false and then calling addView attaches the root once, while
        // passing this as parent still applies the XML layout params.
        binding = DataDiscoveryViewBinding.inflate(LayoutInflater.from(context), this, false)
        addView(binding.root)

        binding.dataDiscoveryChips.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }
}
