/*
 * Shows a full-screen dialog listing connected apps as a two-column grid of icon and name tiles.
 * `onCreateView` inflates the binding, which `onActivityCreated` then needs. There the dialog sets
 * its window animation, routes clicks on the header icon to `ViewClickDispatcher`, and fills the
 * grid through `ConnectedAppsAdapter` and `ConnectedAppsItemDecorator`. `onStart` stretches the
 * window to the full screen. Tapping a tile hands that tile's `ConnectedAppsDAO` to
 * `DialogClickListener` along with this dialog.
 */
package ai.cuddle.salespulse.dialog

import ai.cuddle.AskApplication
import ai.cuddle.adapters.ViewClickDispatcher
import ai.cuddle.databinding.LayoutConnectedAppsBinding
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ConnectedAppsDialog : DialogFragment() {

    lateinit var binding: LayoutConnectedAppsBinding

    var dao : ConnectedAppsDAO ?= null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val dialog: Dialog? = dialog
        val window = dialog?.window
        val windowAttributes = window?.attributes
        windowAttributes?.windowAnimations = R.style.MultiTrackboardDialogAnimaton

        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)


        // This relies on `binding` having been set in `onCreateView`, which runs before this
        // callback.
        binding.icon.setOnClickListener(ViewClickDispatcher(this))


        // The grid is built from a single entry whose URL includes the current user's name, so it
        // always shows exactly one tile.
        val list : MutableList<ConnectedAppsDAO> = ArrayList()
        list.add(ConnectedAppsDAO("Neev", R.drawable.ic_connected_app_neev,
            "https://connected-app.example/#/loginuser/" + Utility.getUsername(activity) + "/APP_KEY_PLACEHOLDER", ""))
        val adapter = ConnectedAppsAdapter(list)
        // The span count of 2 must match the `% 2` column test in `ConnectedAppsItemDecorator`, or
        // the edge spacing would be applied to the wrong tiles.
        val mLayoutManager = GridLayoutManager(AskApplication.getAppContext(), 2)
        binding.connectedAppsList.layoutManager = mLayoutManager
        binding.connectedAppsList.addItemDecoration(ConnectedAppsItemDecorator())
        binding.connectedAppsList.adapter = adapter

        adapter.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LayoutConnectedAppsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // Setting the size in `onStart` replaces the dialog window's default size with
        // match-parent in both directions.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    inner class ConnectedAppsAdapter(val items : List<ConnectedAppsDAO>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ConnectedAppsViewHolder(LayoutInflater.from(AskApplication.getAppContext()).inflate(R.layout.item_connected_apps_grid, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            val mHolder = holder as ConnectedAppsViewHolder
            val model = items[position]

            mHolder.appName.text = model.name
            mHolder.appImage.setImageResource(model.img)

            // A new listener is attached on each bind so that it carries the model for the
            // position being bound.
            holder.itemView.setOnClickListener(DialogClickListener(this@ConnectedAppsDialog, model))
        }

        override fun getItemCount(): Int {
            return items.size;
        }
    }

    /**
     * `img` is a drawable resource id passed to `setImageResource`. `appKey` may be null.
     */
    data class ConnectedAppsDAO(val name: String, val img: Int, val appUrl : String, val appKey : String?)

    inner class ConnectedAppsItemDecorator : RecyclerView.ItemDecoration() {
        /**
         * The dp values are converted to pixels once, when the decorator is created.
         */
        val smallSpacing: Int = Utility.dpToPxFromSystem(8)  // 8dp spacing
        val largeSpacing: Int = Utility.dpToPxFromSystem(24) // 24dp spacing

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            layoutParams.getViewLayoutPosition()
            // Offsets are reset first, so a view without an adapter position gets no spacing.
            outRect.set(0, 0, 0, 0)

            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return

            // Left tiles get 24dp on the outer left and 8dp toward the centre; right tiles get the
            // mirror. For example, position 3 gives column 1, a right tile with 8dp on the left
            // and 24dp on the right, so paired tiles end up 16dp apart.
            val column = position % 2

            // Apply different spacing for grid layout
            if (column != 0) {
                // Right column (paired with left)
                outRect.set(smallSpacing, smallSpacing, largeSpacing, smallSpacing)
            } else {
                // Left column
                outRect.set(largeSpacing, smallSpacing, smallSpacing, smallSpacing)
            }

        }
    }

    /**
     * The text and image views are looked up once per holder and reused on every bind.
     */
    class ConnectedAppsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val appName: TextView = view.findViewById(R.id.appName)
        val appImage: ImageView = view.findViewById(R.id.appImg)
    }

}
