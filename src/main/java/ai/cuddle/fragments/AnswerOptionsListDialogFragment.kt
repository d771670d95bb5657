/*
 * Shows a bottom sheet of answer options built from a list of menu items, and reports choices to a
 * listener taken from the parent fragment or, if there is none, the host activity. newInstance
 * sets the items and answer data on a fresh instance before the sheet is shown, because
 * onViewCreated reads them. When the first item is titled "Loading", the sheet asks the service
 * whether the query can be followed and passes the outcome to FollowCheckConsumer. Meanwhile the
 * adapter draws that row as a loading placeholder. Row clicks go to MultiActionClickListener,
 * which is given both the fragment and the row's holder.
 */
package ai.cuddle.fragments

import ai.cuddle.RxActions
import ai.cuddle.databinding.FragmentAnsweroptionsListDialogBinding
import ai.cuddle.databinding.FragmentAnsweroptionsListDialogItemBinding
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.follow.CanFollowRequest
import ai.cuddle.salespulse.R
import ai.cuddle.service.IAskService
import ai.cuddle.utils.CustomMenuItem
import ai.cuddle.utils.Utility
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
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
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class AnswerOptionsListDialogFragment : BottomSheetDialogFragment() {

    lateinit var  binding : FragmentAnsweroptionsListDialogBinding
    var listener: OnAnswerOptionClickedListener? = null
    var answerDomain: AnswerDomain? = null
    var question: String? = null
    var heading: String? = null
    var adapter: AnswerOptionsAdapter? = null
    var hint: String? = null
    var footer:String? = null
    /**
     * Rows shown by the adapter, one per item; an item titled "Loading" is drawn as a placeholder
     * instead of text.
     */
    var menuItems:ArrayList<CustomMenuItem> = ArrayList<CustomMenuItem>()



    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The parent fragment wins over the activity; whichever is used must implement
        // OnAnswerOptionClickedListener, or the cast throws ClassCastException.
        val parent = parentFragment
        listener = if (parent != null) {
            parent as OnAnswerOptionClickedListener
        } else {
            context as OnAnswerOptionClickedListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
         binding = FragmentAnsweroptionsListDialogBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onDetach() {
        // Cleared so the sheet keeps no reference to its host after it is detached.
        listener = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Assumes menuItems has at least one element, since an empty list throws
        // IndexOutOfBoundsException here; only the first item is checked for the loading marker.
        if (menuItems[0].titleText.equals("Loading")) {
            hint = null

            // Both answerDomain and its query must be non-null here, or the !! throws.
            val query = answerDomain?.query!!
            val askService = Utility.createRetrofit().create(IAskService::class.java)
            val callback = askService.canFollow(CanFollowRequest("follow", Utility.getUsername(context), Utility.getUserId(context), query))


               // The request runs on the IO scheduler and is resubscribed up to three more times
               // on error. Its success is delivered on the main thread to FollowCheckConsumer with
               // tag 0, and its final error to the one with tag 1.
               callback.subscribeOn(Schedulers.io())
               .retry(3)
               .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
               .subscribe(FollowCheckConsumer(this,0), FollowCheckConsumer(this,1), RxActions.ON_COMPLETE, Functions.emptyConsumer())
        }


        // A new adapter is made on every view creation; it reads menuItems directly, so later
        // changes to that list show after a rebind.
        binding.list.setLayoutManager(LinearLayoutManager(context))
        adapter = AnswerOptionsAdapter()
        binding.list.setAdapter(adapter);

     }

    interface OnAnswerOptionClickedListener {
        fun onAnswerOptionClicked(
                answerText: String,
                answerData: AnswerDomain?,
                question: String,
                heading: String?,
                hint: String?,
                footer: String,
                label: String?,
        )
    }

    companion object {
        /**
         * Assigns every value straight onto the new instance; menuItems must be non-empty because
         * onViewCreated reads its first element.
         */
        fun newInstance(
                menuItems:ArrayList<CustomMenuItem>,
                answerData: AnswerDomain,
                question: String,
                heading: String?,
                hint: String?,
                footer: String?
        ): AnswerOptionsListDialogFragment {
            val fragment = AnswerOptionsListDialogFragment()

            fragment.menuItems = menuItems
            fragment.answerDomain = answerData
            fragment.question = question
            fragment.heading = heading
            fragment.hint = hint
            fragment.footer = footer

            return fragment
        }
    }

    inner class ViewHolder(binding: FragmentAnsweroptionsListDialogItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val titleView: TextView = binding.text
        val subtitleView: TextView = binding.subtitle
        val imageView: AppCompatImageView = binding.image
        val  loadedView : ConstraintLayout = binding.loadedView
        val  loadingView:LinearLayout = binding.loadingViewOptions


        /**
         * Only the loaded layout gets the click listener, so a row showing its loading
         * placeholder, where that layout is GONE, does not react to taps.
         */
        init {
            binding.loadedView
                .setOnClickListener(MultiActionClickListener(this@AnswerOptionsListDialogFragment, this))
         }
     }

        inner class AnswerOptionsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return menuItems.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The cast holds because onCreateViewHolder only ever creates this ViewHolder.
                val item = holder as ViewHolder


                // A "Loading" title swaps the row to its progress layout and skips all text, color
                // and icon setup.
                if(menuItems[position].titleText.equals("Loading"))
                {
                    item.loadedView.visibility = View.GONE
                    item.loadingView.visibility = View.VISIBLE
                }else {

                    item.loadedView.visibility = View.VISIBLE
                    item.loadingView.visibility = View.GONE
                    item.titleView.text = menuItems[position].titleText
                    // A color of -1 means none was given, so the title falls back to frog_green.
                    if (menuItems[position].color != -1)
                        item.titleView.setTextColor(menuItems[position].color)
                    else item.titleView.setTextColor(resources.getColor(R.color.frog_green))
                    if(menuItems[position].subText != null)
                    {
                        item.subtitleView.text = menuItems[position].subText
                       // Colors only the first occurrence of clickableSpanText inside subText with
                       // colorAccent. For subText "Sales in East" and span text "East", start is 9
                       // and end is 9 + 4 = 13, and INCLUSIVE_EXCLUSIVE covers characters 9 to 12.
                       if(menuItems[position].clickableSpanText != null)
                        {
                            val spanText = SpannableString(menuItems[position].subText!!)
                            val sIndexTerritory = spanText.indexOf(menuItems[position].clickableSpanText!!)
                            val eIndexTerritory = spanText.indexOf(menuItems[position].clickableSpanText!!)+menuItems[position].clickableSpanText!!.length
                            spanText.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        context!!,
                                        R.color.colorAccent
                                    )
                                ),
                                sIndexTerritory,
                                eIndexTerritory,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            // Replaces the plain subtitle text set above with the colored version.
                            item.subtitleView.setText(spanText);

                        }
                        item.subtitleView.visibility = View.VISIBLE

                    } else item.subtitleView.visibility = View.GONE
                    if (menuItems[position].icon != null) {
                        item.imageView.visibility = View.GONE
                        item.imageView.setImageDrawable(menuItems[position].icon)
                    } else item.imageView.visibility = View.GONE
                }
            }

            /**
             * Every row uses the same item layout, and viewType is not consulted.
             */
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return ViewHolder(
                    FragmentAnsweroptionsListDialogItemBinding
                        .inflate(LayoutInflater.from(context), parent, false)
                )
            }

        }
    }
