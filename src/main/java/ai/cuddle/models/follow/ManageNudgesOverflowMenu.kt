/*
 * Shows a bottom sheet of overflow actions for one followed item, with a follow, unfollow or
 * greyed follow row at the top chosen by a FollowPermission. newInstance fills the fields,
 * onAttach picks who receives taps, and onViewCreated adds the top row before the adapter is
 * built. For HIDE_FOLLOW_BUTTON it first shows a "Loading" row and asks the service whether
 * following is allowed, and onCanFollowResponse later swaps that row for the answered one.
 * menuList is the shared state: the show methods insert at index 0, the adapter draws it, and a
 * tap reports the row's title, followId and position to the listener, then dismisses.
 */
package ai.cuddle.models.follow

import ai.cuddle.AskApplication
import ai.cuddle.adapters.CallbackDispatcher
import ai.cuddle.databinding.FragmentAnsweroptionsListDialogBinding
import ai.cuddle.databinding.FragmentAnsweroptionsListDialogItemBinding
import ai.cuddle.salespulse.R
import ai.cuddle.service.IAskService
import ai.cuddle.utils.CustomMenuItem
import ai.cuddle.utils.PopupMenuUtility
import ai.cuddle.utils.Utility

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ManageNudgesOverflowMenu:BottomSheetDialogFragment() {

    var mListener: OnManageNudgesOverFlowItemClickListener? = null
    var manageNudgesContext: Context? = null

    lateinit var binding: FragmentAnsweroptionsListDialogBinding

    var adapter: AnswerOptionsAdapter? = null

    /**
     * Rows in display order; index 0 holds the follow-related row once one of the show methods has
     * run, and the rest come from the caller.
     */
    var menuList = arrayListOf<CustomMenuItem>()
    /**
     * Picks the top row and is sent back on tap; the click handler uses !!, so it must be set
     * before any row is tapped.
     */
    var followPermission: FollowPermission? = null
    var followId: String? = null
    var positionInManageScreen: Int? = null


    companion object{
        /**
         * The caller's ArrayList is stored as is, not copied, so the top row inserted later also
         * appears in that same list.
         */
        fun newInstance(
                        menuList: ArrayList<CustomMenuItem>,
                        followPermission: FollowPermission,
                        followIdSentFromAskCard: String?,
                        positionInManageScreen: Int,
                        manageNudgesContext: Context?
                        ): ManageNudgesOverflowMenu {

            val manageNudgesOverflowMenu = ManageNudgesOverflowMenu()
            manageNudgesOverflowMenu.menuList = menuList
            manageNudgesOverflowMenu.followPermission = followPermission
            manageNudgesOverflowMenu.followId = followIdSentFromAskCard
            manageNudgesOverflowMenu.positionInManageScreen = positionInManageScreen
            manageNudgesOverflowMenu.manageNudgesContext = manageNudgesContext

            return manageNudgesOverflowMenu
        }
    }

    /**
     * A target fragment must implement the listener; with none, a context that does not implement
     * it leaves mListener null, and taps then do nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The target fragment takes the clicks; without one, the context handed to newInstance does
        mListener = if(targetFragment!=null) targetFragment as OnManageNudgesOverFlowItemClickListener else manageNudgesContext as? OnManageNudgesOverFlowItemClickListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle( STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAnsweroptionsListDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The adapter is still null here because it is created below, so the notifyDataSetChanged
        // calls in these branches do nothing; the rows show because the new adapter reads
        // menuList. A null permission adds no top row.
        when(followPermission) {
            FollowPermission.ALLOW_FOLLOW ->{
                showFollowButton()
            }
            FollowPermission.FOLLOWING_ALREADY ->{
                showUnFollowButton()
            }
            FollowPermission.DENY_FOLLOW ->{
                showGreyedFollowButton()
            }
            // Both deny cases share one method, which checks followPermission itself to pick the
            // subtitle.
            FollowPermission.DENY_FOLLOW_MAX_COUNT ->{
                showGreyedFollowButton()
            }
            FollowPermission.HIDE_FOLLOW_BUTTON ->{
                // Placeholder row until the can-follow check answers
                menuList.add(0, CustomMenuItem(ContextCompat.getDrawable(requireContext(), R.drawable.follow_interested),
                        "Loading", R.color.ink))
                adapter?.notifyDataSetChanged()
                // The answer arrives later on the main thread, after the adapter below exists, so
                // its notify calls redraw the list.
                callCanFollowAPI()
            }
            else -> {}
        }

        binding.list.layoutManager = LinearLayoutManager(context)
        adapter = AnswerOptionsAdapter()
        binding.list.adapter = adapter
    }

    /**
     * Adds a row without removing anything, so callers must clear an old top row first or rows
     * stack up; icon and colour are looked up by the row's title text.
     */
    fun showFollowButton() {
        menuList.add(0, CustomMenuItem(PopupMenuUtility.getMenuIcon(context,
                context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FOLLOW)),
                context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FOLLOW),
                context?.getString(R.string.FOLLOW_SUBTITLE),
                PopupMenuUtility.getMenuColor(context,
                        context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FOLLOW))))
        adapter?.notifyDataSetChanged()
    }

    fun showUnFollowButton() {
        menuList.add(0, CustomMenuItem(PopupMenuUtility.getMenuIcon(context,
                context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW)),
                context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW),
                context?.getString(R.string.ASK_CARD_ALERT_UNFOLLOW_MESSAGE),
                PopupMenuUtility.getMenuColor(context,
                        context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW))))
        adapter?.notifyDataSetChanged()
    }

    fun showGreyedFollowButton() {
        // The subtitle builds in the stored count, e.g. MAX_FOLLOW_COUNT 5 gives "Already
        // following 5 business areas. Manage", or 0 when the preference is unset.
        if(this.followPermission == FollowPermission.DENY_FOLLOW_MAX_COUNT){
            menuList.add(0, CustomMenuItem(
                    PopupMenuUtility.getMenuIcon(context,
                            context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW)),
                    "Follow",
                    "Already following "+
                            Utility.getIntPreference(context, "MAX_FOLLOW_COUNT", 0).toString()+
                            " business areas. Manage",
                    R.color.bluishGrey,
                    context?.getString(R.string.MANAGE_NUDGES_SCREEN_NAV_TITLE)))
        }else{
            // Same greyed row, but with the general follow subtitle and the learn-more text as its
            // extra argument.
            menuList.add(0, CustomMenuItem(
                    PopupMenuUtility.getMenuIcon(context,
                            context?.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW)),
                    "Follow",
                    AskApplication.getAppContext().getString(R.string.FOLLOW_MENU_SUBTITLE),
                    R.color.bluishGrey,
                    context?.getString(R.string.LEARN_MORE_CTA_TITLE)))
        }


        adapter?.notifyDataSetChanged()
    }

    /**
     * Holds the views of one row and turns a tap on its visible content into a listener call.
     */
    inner class ViewHolder(binding: FragmentAnsweroptionsListDialogItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val text: TextView = binding.text
        val subtitle: TextView = binding.subtitle
        val image: AppCompatImageView = binding.image
        val loadedView: ConstraintLayout = binding.loadedView
        val loadingView: LinearLayout = binding.loadingViewOptions
        init {
            // The row is read at tap time through adapterPosition, so a row inserted at index 0
            // shifts which item a holder reports; the loading row hides loadedView, so it cannot
            // be tapped.
            loadedView.setOnClickListener {
                // A null title is sent as an empty string.
                mListener?.let { listener ->
                    listener.onOptionsClicked(followPermission!!, menuList[adapterPosition].titleText ?: "", followId, positionInManageScreen!!)
                    // Dismiss the dialog when user click on one of the item.
                    dismiss()
                }
            }
        }
    }

    inner class AnswerOptionsAdapter() : RecyclerView.Adapter<ViewHolder>() {
        override fun getItemCount(): Int = menuList.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // A row is treated as the placeholder only by its title being exactly "Loading", and
            // it then shows the spinner layout instead of text.
            if(menuList[position].titleText == "Loading"){
                holder.loadedView.visibility = View.GONE
                holder.loadingView.visibility = View.VISIBLE
            }else{
                holder.loadedView.visibility = View.VISIBLE
                holder.loadingView.visibility = View.GONE
                holder.text.text = menuList[position].titleText
                // A colour of -1 means the item has none, and frog_green is used instead.
                if(menuList[position].color != -1) holder.text.setTextColor(menuList[position].color)
                else{
                    holder.text.setTextColor(resources.getColor(R.color.frog_green))
                }
                if(menuList[position].subText!=null) {
                    holder.subtitle.visibility = View.VISIBLE
                    holder.subtitle.text = menuList[position].subText
                }else{
                    holder.subtitle.visibility = View.GONE
                }
                // Rows without an icon hide the image view.
                if (menuList[position].icon != null) holder.image.setImageDrawable(menuList[position].icon)
                else holder.image.visibility = View.GONE
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                ViewHolder(FragmentAnsweroptionsListDialogItemBinding.inflate(LayoutInflater.from(context), parent, false))
    }


    /**
     * Clears the listener so taps after detaching cannot reach the old host.
     */
    override fun onDetach() {
        mListener = null
        super.onDetach()
    }

    /**
     * title is the tapped row's title text and askId is the followId given to newInstance.
     */
    interface OnManageNudgesOverFlowItemClickListener {
        fun onOptionsClicked(followPermissionReceived: FollowPermission, title: String, askId: String?, positionInManageScreen: Int )
    }

    /**
     * Sends a "follow" can-follow request with the user's name, id and this followId; it runs on
     * the io scheduler, resubscribes up to 3 times on error, and is observed on the main thread. A
     * final error is only logged, so the "Loading" row stays.
     */
    fun callCanFollowAPI() {
        val provider: IAskService = Utility.createRetrofitWithAnswerConverter().create(IAskService::class.java)

        provider.canFollow(CanFollowRequestWithFollowId(event = "follow", username = Utility.getUsername(context), uuid = Utility.getUserId(context),
                    data = DataForCanFollow(followId=this.followId)))
                    .subscribeOn(Schedulers.io())
                    .retry(3)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CallbackDispatcher(this), { e -> Log.e("", "Exception in unfollowing " + e.message) }, {})
    }

    /**
     * Each handled status first removes index 0, which assumes the "Loading" row is still there;
     * an unknown or null status leaves it in place. followPermission is set before each show call
     * because showGreyedFollowButton reads it to pick its subtitle.
     */
    fun onCanFollowResponse(response: CanFollowResponse) {
                        // Replace the loading row with the row for the answered status
                        when(response?.status){
                            "ALLOW_FOLLOW" -> {
                                menuList.removeAt(0)
                                followPermission = FollowPermission.ALLOW_FOLLOW
                                showFollowButton()
                            }
                            "DENY_FOLLOW" -> {
                                menuList.removeAt(0)

                                // A DENY_FOLLOW whose error text contains EXCEEDS_FOLLOW_COUNT
                                // becomes the max-count case, and any other error becomes a plain
                                // deny.
                                if(response.error.contains("EXCEEDS_FOLLOW_COUNT")){
                                    followPermission = FollowPermission.DENY_FOLLOW_MAX_COUNT
                                    showGreyedFollowButton()
                                }else{
                                    followPermission = FollowPermission.DENY_FOLLOW
                                    showGreyedFollowButton()
                                }
                            }
                            "FOLLOWING" -> {
                                menuList.removeAt(0)
                                followPermission = FollowPermission.FOLLOWING_ALREADY
                                showUnFollowButton()
                            }
                        }

    }
}
