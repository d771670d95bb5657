/*
 * Keeps one back stack of fragment entries for each of the four tab titles read from string
 * resources (track, ask, nudges and account), plus a separate stack of recorded titles. Callers
 * reach the single shared instance through instance and pass a tab title to choose which stack an
 * operation touches. pushFragment adds entries, popFragment takes the top one back off, and
 * rewindTo cuts a stack down to an earlier depth. A title that matches none of the four resource
 * strings makes every operation do nothing and return null.
 */
package ai.cuddle.framework.fragment

import ai.cuddle.AskApplication
import ai.cuddle.salespulse.R

import androidx.fragment.app.Fragment

import java.lang.ref.WeakReference
import java.util.Stack

class CustomFragmentManager {
    private var accountStack: Stack<FragmentModel>? = null
    var nudgesStack: Stack<FragmentModel>? = null
    var trackStack: Stack<FragmentModel>? = null
    var askStack: Stack<FragmentModel>? = null
    private var titleHistory: Stack<String>? = null
    /**
     * The entry holds the fragment only through a WeakReference, so the stack does not keep the
     * fragment alive. An entry whose title matches no tab is built and then dropped.
     */
    fun pushFragment(title: String?, fragment: Fragment, tag: String) {
        val fragmentModel = FragmentModel(
            title, WeakReference(fragment),
            tag
        )
        if (title == AskApplication.appContext.resources.getString(R.string.TAB_CONTROLLER_TRACK_TAB_TITLE)) {
            if (trackStack != null) trackStack!!.push(fragmentModel)
        } else if (title == AskApplication.appContext.resources
                .getString(R.string.TAB_CONTROLLER_ASK_TAB_TITLE)
        ) {
            if (askStack != null) askStack!!.push(fragmentModel)
        } else if (title == AskApplication.appContext.resources
                .getString(R.string.TAB_CONTROLLER_NUDGES_TAB_TITLE)
        ) {
            if (nudgesStack != null) nudgesStack!!.push(fragmentModel)
        } else if (title == AskApplication.appContext.resources
                .getString(R.string.TAB_CONTROLLER_ACCOUNT_TAB_TITLE)
        ) {
            if (accountStack != null) accountStack!!.push(fragmentModel)
        }
    }

    /**
     * If the title is already present, its earlier copy is removed before the new push, so the
     * title moves to the top. The exception is a title equal, ignoring case, to the bottom entry:
     * it is not removed, so it appears twice. A null title is ignored.
     */
    fun recordTitle(title: String?) {
        if (title == null) return
        // The index 0 lookup is only reached when contains is true, so the stack cannot be empty
        // there. remove drops only the first matching copy.
        if (titleHistory!!.contains(title) && !titleHistory!![0].equals(title, ignoreCase = true)) {
            if (titleHistory != null) titleHistory!!.remove(title)
        }
        if (titleHistory != null) {
            titleHistory!!.push(title)
        }
    }

    /**
     * Returns the top entry of the chosen tab's stack. The entry is popped only when isRetained()
     * is false; otherwise it is returned and stays on the stack. Returns null for a null title, an
     * unknown title or an empty stack.
     */
    fun popFragment(title: String?): FragmentModel? {
        var f: FragmentModel? = null
        if (title != null) {
            if (title == AskApplication.appContext.resources
                    .getString(R.string.TAB_CONTROLLER_TRACK_TAB_TITLE)
            ) {
                if (!trackStack!!.isEmpty()) f =
                    if (trackStack != null) trackStack!!.peek() else null //take top fragment
                if (f != null && !f.isRetained()) {
                    if (trackStack != null) trackStack!!.pop()
                }
            } else if (title == AskApplication.appContext.resources
                    .getString(R.string.TAB_CONTROLLER_ASK_TAB_TITLE)
            ) {
                if (!askStack!!.isEmpty()) f =
                    if (askStack != null) askStack!!.peek() else null //take top fragment
                if (f != null && !f.isRetained()) {
                    if (askStack != null) askStack!!.pop()
                }
            } else if (title == AskApplication.appContext.resources
                    .getString(R.string.TAB_CONTROLLER_NUDGES_TAB_TITLE)
            ) {
                if (!nudgesStack!!.isEmpty()) f =
                    if (nudgesStack != null) nudgesStack!!.peek() else null //take top fragment
                if (f != null && !f.isRetained()) {
                    if (nudgesStack != null) nudgesStack!!.pop()
                }
            } else if (title == AskApplication.appContext.resources
                    .getString(R.string.TAB_CONTROLLER_ACCOUNT_TAB_TITLE)
            ) {
                if (!accountStack!!.isEmpty()) f =
                    if (accountStack != null) accountStack!!.peek() else null //take top fragment
                if (f != null && !f.isRetained()) {
                    if (accountStack != null) accountStack!!.pop()
                }
            }
        }
        return f
    }

    /**
     * Returns the entry at position, counted from the bottom, and keeps only entries 0 to
     * position. For example, with [A, B, C, D] and position 1 it returns B and leaves [A, B].
     * Position 0 is handled on its own: it returns A and empties the whole stack. A position
     * outside the stack makes Stack.get throw.
     */
    fun rewindTo(title: String?, position: Int): FragmentModel? {
        var fragmentModel: FragmentModel? = null
        if (title == AskApplication.appContext.resources.getString(R.string.TAB_CONTROLLER_TRACK_TAB_TITLE)) {
            if (trackStack == null || trackStack!!.isEmpty()) return null
            fragmentModel = trackStack!![position]
            if (position == 0) trackStack?.removeAllElements() else {
                // The truncated copy replaces the field with a new Stack object, so any reference
                // to the old stack obtained earlier through the public properties still sees the
                // full contents.
                val tempStack = Stack<FragmentModel>()
                for (i in 0..position) tempStack.add(trackStack!![i])
                trackStack = tempStack
            }
        } else if (title == AskApplication.appContext.resources
                .getString(R.string.TAB_CONTROLLER_ASK_TAB_TITLE)
        ) {
            if (askStack == null || askStack!!.isEmpty()) {
                return null
            }
            fragmentModel = askStack!![position]
            if (position == 0) {
                askStack?.removeAllElements()
            } else {
                val tempStack = Stack<FragmentModel>()
                for (i in 0..position) tempStack.add(askStack!![i])
                askStack = tempStack
            }
        } else if (title == AskApplication.appContext.resources
                .getString(R.string.TAB_CONTROLLER_NUDGES_TAB_TITLE)
        ) {
            if (nudgesStack == null || nudgesStack!!.isEmpty()) {
                return null
            }
            fragmentModel = nudgesStack!![position]
            if (position == 0) {
                nudgesStack?.removeAllElements()
            } else {
                val tempStack = Stack<FragmentModel>()
                for (i in 0..position) tempStack.add(nudgesStack!![i])
                nudgesStack = tempStack
            }
        } else if (title == AskApplication.appContext.resources
                .getString(R.string.TAB_CONTROLLER_ACCOUNT_TAB_TITLE)
        ) {
            if (accountStack == null || accountStack!!.isEmpty()) {
                return null
            }
            fragmentModel = accountStack!![position]
            if (position == 0) {
                accountStack?.removeAllElements()
            } else {
                val tempStack = Stack<FragmentModel>()
                for (i in 0..position) {
                    tempStack.add(
                        accountStack!![i]
                    )
                }
                accountStack = tempStack
            }
        }
        return fragmentModel
    }

    companion object {
        private var singleton: CustomFragmentManager? = null
        /**
         * The instance is created on the first read and the same object is returned after that, so
         * every caller shares one set of stacks.
         */
        val instance: CustomFragmentManager
            get() {
                if (singleton == null) {
                    singleton = CustomFragmentManager()
                }
                return singleton!!
            }
    }

    /**
     * All five stacks start empty and non-null, so the !! dereferences elsewhere hold unless a
     * public stack property is later set to null.
     */
    init {
        accountStack = Stack()
        trackStack = Stack()
        nudgesStack = Stack()
        askStack = Stack()
        titleHistory = Stack()
    }
}
