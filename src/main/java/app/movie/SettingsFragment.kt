/*
 * Shows the settings screen: the current time and a list of options built from Settings().data().
 * onCreateView inflates the binding, writes the time and sends message 53 to a SettingsHandler on
 * the main looper. That handler creates settingsAdapter, fills it and installs the click and key
 * listeners, so settingsAdapter exists only after message 53 is handled. Both click paths choose
 * an action by the row's name resource: renewal, the auto-start toggle, a version dialog or an app
 * update. All of these go through mainActivity, which is set in onActivityCreated. loadData and
 * onResume give the list focus again when the screen returns.
 */
package app.movie

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import app.base.fragment.BaseFragment
import app.live.ui.SettingsAdapter
import com.android.blast.tv.ex.R
import com.blankj.utilcode.util.SPUtils
import com.vallarex.Settings
import com.rendara.utils.Utils
import com.renbevia.MainActivity
import com.utils.AppMain
import bindings.FragmentSetBinding as SettingsFragmentBinding
import account.FocusHelper
import listener.ItemKeyListener
import viewlistener.OnKeyItemClickListener
import java.lang.ref.WeakReference
import java.util.Calendar

class SettingsFragment : BaseFragment() {

    /**
     * Assigned only when the handler processes message 53. Reading it earlier, in onDestroyView
     * for example, throws UninitializedPropertyAccessException.
     */
    lateinit var settingsAdapter: SettingsAdapter
    lateinit var mViewDataBinding: SettingsFragmentBinding
    lateinit var mainActivity: MainActivity
    lateinit var mHandler: SettingsHandler
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mainActivity = activity as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mViewDataBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_set, container, false
        )
        // The handler holds the fragment through a WeakReference, so a queued message does not
        // keep a destroyed fragment reachable. It is created before message 53 is sent.
        mHandler = SettingsHandler(WeakReference(this))
        // Must run after the binding is inflated, because updateTime writes into
        // mViewDataBinding.timeTv.
        updateTime()
        Utils.sendMsg(mHandler, 53)
        return mViewDataBinding.root
    }

    class SettingsHandler(val fragmentRef: WeakReference<SettingsFragment>) :
        Handler(Looper.getMainLooper()) {
        companion object {
            const val MSG_INIT = 0
        }

        override fun handleMessage(msg: Message) {
            // A message that arrives after the fragment has been collected is dropped.
            val fragment: SettingsFragment = fragmentRef.get() ?: return
            if (msg.what == 53) {
                fragment.mViewDataBinding.settingsBtnV.visibility = View.VISIBLE
                fragment.settingsAdapter = SettingsAdapter(fragment.mViewDataBinding.settingsBtnV)
                fragment.mViewDataBinding.settingsBtnV.adapter = fragment.settingsAdapter

                // count is copied from the data size after the data is assigned, and before
                // notifyDataSetChanged.
                fragment.settingsAdapter.data = Settings().data()
                fragment.settingsAdapter.count = fragment.settingsAdapter.data!!.size
                fragment.settingsAdapter.notifyDataSetChanged()
                // SettingsTask is posted with 1 here and with 0 from loadData, so it runs after
                // the view's pending layout work.
                fragment.mViewDataBinding.settingsBtnV.post(SettingsTask(fragment, 1))
                fragment.mViewDataBinding.settingsBtnV?.apply {
                    isFocusable = true
                    isFocusableInTouchMode = true
                }

                // Two click paths are installed, one through the adapter's key-click listener and
                // one as the AdapterView item click listener. Both map the same four names to the
                // same actions.
                fragment.settingsAdapter.setOnItemClickListener(SettingsClickListener(fragment))


                fragment.mViewDataBinding.settingsBtnV.onItemClickListener = SettingsItemClickListenerAdapter(
                    fragment
                )

                fragment.settingsAdapter.setOnItemKeyListener(SettingsKeyListener(fragment))
            }
        }

        class SettingsClickListener(private val fragment: SettingsFragment) :
            OnKeyItemClickListener {

            override fun onItemClick(view: View, position: Int) {
                // name holds a string resource id, compared against R.string constants; rows with
                // any other name do nothing. The item must be a Settings, or the cast fails.
                when ((fragment.settingsAdapter.getItem(position) as Settings).name) {
                    R.string.accredit -> {
                        fragment.mainActivity.renew()
                    }

                    R.string.start_live_streaming -> {
                        fragment.toggleStartUp(position)

                    }

                    R.string.version_information -> {
                       showVersionDialog(fragment)
                    }
                    R.string.upgrades -> {
                        Toast.makeText(fragment.requireContext(), R.string.update_tips, Toast.LENGTH_SHORT).show()
                        fragment.mainActivity.updateApp(AppMain.ctx().packageName)
                    }
                }
            }
        }

        class SettingsItemClickListenerAdapter(private val fragment: SettingsFragment) :
            AdapterView.OnItemClickListener {

            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                when ((fragment.settingsAdapter.getItem(position) as Settings).name) {
                    R.string.accredit -> {
                        fragment.mainActivity.renew()
                    }

                    R.string.start_live_streaming -> {
                        fragment.toggleStartUp(position)

                    }
                    R.string.upgrades -> {
                        Toast.makeText(fragment.requireContext(), R.string.update_tips, Toast.LENGTH_SHORT).show()
                        fragment.mainActivity.updateApp(AppMain.ctx().packageName)
                    }
                    R.string.version_information ->{
                        showVersionDialog(fragment)
                    }
                }
            }
        }

        class SettingsKeyListener(private val fragment: SettingsFragment) : ItemKeyListener {


            override fun onItemKey(
                view: View,
                position: Int,
                keyEvent: KeyEvent,
                keyCode: Int
            ) {
                println("setOnItemKeyListener position = $position")

                // Only LEFT on positions 0, 3, 6 and other multiples of 3 leaves the list: focus
                // on settingsRootV is released, its children are blocked and the drawer switches
                // to 3. Every other key is only logged.
                if (position % 3 == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                    FocusHelper.getInstance().setViewFocus(
                        fragment.mViewDataBinding.settingsRootV, false, false
                    )
                    fragment.mViewDataBinding.settingsRootV
                        .descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                    fragment.mainActivity.switchDrawer(3)
                }
            }
        }
    }

    /**
     * Drops the adapter's data and clears the handler stored on SettingsAdapter's companion: its
     * messages, its fragment reference and then the field itself. mHandler is not touched here.
     */
    override fun onDestroyView() {
        if (settingsAdapter.data!=null){
            settingsAdapter.data = null
        }
        if (SettingsAdapter.handler!=null){
            SettingsAdapter.handler!!.removeCallbacksAndMessages(null)
            SettingsAdapter.handler!!.fragmentRef = null
            SettingsAdapter.handler = null
        }
        settingsAdapter.count = 0
        super.onDestroyView()
    }
    override fun onResume() {
        // Focusable flags are set before requestFocus, because a view that is not focusable cannot
        // take focus.
        mViewDataBinding.settingsBtnV?.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        super.onResume()
    }
    override fun loadData() {
        // Undoes the LEFT handling in SettingsKeyListener: the root gets focus back and
        // FOCUS_AFTER_DESCENDANTS lets its rows take focus again.
        FocusHelper.getInstance().setViewFocus(
            mViewDataBinding.settingsRootV, true, false
        )
        mViewDataBinding.settingsRootV
            .descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS

        mViewDataBinding.settingsBtnV.post(SettingsTask(this, 0))
    }
    /**
     * Flips START_UP_OR_NOT and relabels that row: position must be the index of an attached child
     * view, because getChildAt returns null otherwise.
     */
    fun toggleStartUp(position: Int) {
        // Uses the default SPUtils store, not the "LIVE_SP" store used for live favourites.
        val sp = SPUtils.getInstance()
        val itemView: View? = mViewDataBinding.settingsBtnV.getChildAt(position)

        val settingsText = itemView!!.findViewById<TextView>(R.id.settings_text)

        // The default is false, so on a store with no value the first toggle writes true and shows
        // the isOpened label.
        if (sp.getBoolean("START_UP_OR_NOT", false)) {
            settingsText.text =
                requireContext().getString(R.string.start_live_streaming) + requireContext().getString(R.string.unOpened)

            sp.put("START_UP_OR_NOT", false)

        } else {
            settingsText.text =
                requireContext().getString(R.string.start_live_streaming) + requireContext().getString(R.string.isOpened)

            sp.put("START_UP_OR_NOT", true)
        }
    }
    /**
     * Formats the time in 12-hour style. Example: hour 0 gives "12:MM AM", hour 12 gives "12:MM
     * PM" and 13:05 gives "01:05 PM".
     */
    fun updateTime() {
        val calendar: Calendar = Calendar.getInstance()
        val hour: Int = calendar[Calendar.HOUR_OF_DAY]
        val minute: Int = calendar[Calendar.MINUTE]
        val amPm = if (hour >= 12) "PM" else "AM"
        val displayHour = if (hour % 12 == 0) 12 else hour % 12
        mViewDataBinding.timeTv!!.text = String.format("%02d:%02d", displayHour, minute) + " " + amPm
    }
    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
    companion object{
        fun newInstance() = SettingsFragment()

        /**
         * The message is the now_version string followed by a fixed build suffix.
         */
        fun showVersionDialog(fragment: SettingsFragment){
            AlertDialog.Builder(fragment.requireContext())
                .setTitle(R.string.tips)
                .setMessage(fragment.resources.getString(R.string.now_version)+"    20240213")
                .setPositiveButton(android.R.string.ok, DialogDismissListener.INSTANCE)
                .show()
        }
    }

}
