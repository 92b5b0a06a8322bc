package nl.selsaren.galnolia.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.blocks.DialogCloseListener
import app.feed.ContentItem
import app.feed.Destination
import app.feed.Screen
import app.links.LinkHandler
import app.main.BottomTabs
import app.main.BottomTabsLayoutListener
import app.main.ContentTarget
import app.main.FragmentBackStackListener
import app.main.MainViewModel
import app.main.NavEventHandler
import app.main.NavigationAction
import app.main.TabFragmentFactory
import app.main.tabIcon
import app.core.ImmersiveActivity
import flowprefs.Refreshable
import insets.applyInsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext
import navigation.Navigator
import nl.nrc.audio.R
import nl.selsaren.galnolia.databinding.ActivityMainBinding
import nl.selsaren.galnolia.ui.episode.QueueBehaviour
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.user.UserViewModel

/**
 * The main screen of a logged-in user: a bottom tab per tab of the bootstrap, each with its own stack of screens
 * ([navigator]), full-screen overlays above them ([addFragment]), the mini player and the sleep timer's countdown.
 * The view models' navigation actions are carried out by [NavEventHandler].
 */
class MainActivity : ImmersiveActivity() {

    lateinit var binding: ActivityMainBinding

    val viewModel: MainViewModel by viewModel()

    private val userViewModel: UserViewModel by viewModel()

    private val mainNavigator: app.navigation.Navigator by inject()

    lateinit var navigator: Navigator

    val linkHandler = LinkHandler()

    private val navEventHandler = NavEventHandler(this)

    /**
     * Set once by showTabs. Until the tabs arrive it stays empty, and openLibrary then finds
     * nothing.
     */
    private var tabs: List<ContentItem.Link> = emptyList()

    /** Back within the current tab (or closes the top overlay), while the tab shows more than its root. */
    val backPressedCallback = object : OnBackPressedCallback(false) {
        // Overlays come first: they are on the activity's back stack, above the tab stacks.
        override fun handleOnBackPressed() {
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                navigator.popFragment()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.fragmentContainer.applyInsets(top = true)
        binding.bottomNavigation.applyInsets(bottom = true)

        // Tied to this lifecycle. It starts disabled, and onRootFragmentChanged turns it on only
        // away from a tab's root.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // Keeps the bundle from onCreate, so the navigator can restore its tabs whenever the tabs
        // arrive.
        viewModel.bottomTabs.observe(this) { showTabs(it, savedInstanceState) }

        binding.sleepCountdown.setOnClickListener(DialogCloseListener(this))
        viewModel.sleepCountdown.observe(this) { countdown ->
            binding.sleepCountdown.text = countdown
            // A null countdown hides the label.
            binding.sleepCountdown.isVisible = countdown != null
        }

        // The user's initials open the profile
        userViewModel.user.observe(this) { binding.userProfileView.setName(it?.name.orEmpty()) }
        binding.userProfileView.onProfileClick = { navEventHandler(NavigationAction.GoToHome) }

        // Logged out (from the profile, or the session ended): back to the landing screen
        userViewModel.networkState.observe(this) { state ->
            if (state == Destination.Busy) navEventHandler(NavigationAction.LogOut)
        }
    }

    private fun showTabs(state: BottomTabs, savedInstanceState: Bundle?) {
        // The tabs are built once. Later emissions of bottomTabs are ignored, so changed tabs need
        // a new activity.
        if (::navigator.isInitialized) return
        tabs = state.tabs.map { it.item }

        val menu = binding.bottomNavigation.menu
        menu.clear()
        // The menu item id is the tab's index, and selectTab and findItem rely on that.
        tabs.forEachIndexed { index, tab ->
            menu.add(Menu.NONE, index, index, tab.title).setIcon(tabIcon(tab.assetName))
        }

        navigator = Navigator(supportFragmentManager, R.id.fragmentContainer)
        navigator.rootFragmentListener = TabFragmentFactory(tabs, this)
        navigator.transactionListener = FragmentBackStackListener(this, navigator)
        // Selects the first tab marked shouldAutoSelect. When none is marked, indexOfFirst gives
        // -1 and tab 0 is selected instead.
        navigator.initialize(state.tabs.indexOfFirst { it.shouldAutoSelect }.coerceAtLeast(0), savedInstanceState)
        // currentStackIndex works as a menu item id because ids equal indexes.
        menu.findItem(navigator.currentStackIndex)?.isChecked = true

        binding.bottomNavigation.setOnNavigationItemSelectedListener { item ->
            selectTab(item.itemId)
            true
        }
        // Reselecting a tab first clears its stack back to the root. Only at the root does it
        // refresh.
        binding.bottomNavigation.setOnNavigationItemReselectedListener {
            if (!navigator.isRootFragment()) {
                navigator.clearStack()
            } else {
                (navigator.currentFrag as? Refreshable)?.refresh()
            }
        }

        // On recreation the how-to and the launch target were already handled.
        if (savedInstanceState == null) {
            if (!state.hasShownLatestHowTo && tabs.isNotEmpty()) {
                binding.bottomNavigation.addOnLayoutChangeListener(
                    BottomTabsLayoutListener(this, tabs, state.hasShownInitialHowTo)
                )
            }
            // Runs after initialize, so the target opens inside the tab stacks.
            openTarget(intent)
        }

        // Each action is carried out in a message of its own, never inside another fragment transaction
        lifecycleScope.launchWhenStarted {
            // Started inside showTabs, which returns at once after its first call, so only one
            // collector runs.
            mainNavigator.events().collect { withContext(Dispatchers.Main) { navEventHandler(it) } }
        }
    }

    // Opened again (by a deep link) while it runs
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Before the tabs exist, the target is left to showTabs, which reads the intent set just
        // above.
        if (::navigator.isInitialized) openTarget(intent)
    }

    /** Opens the screen [intent] asks for: a podcast or an episode (EXTRA_MAIN_SCREEN). */
    private fun openTarget(intent: Intent) {
        // Without the extra, nothing opens.
        when (val screen = intent.getParcelableExtra<ContentTarget>(EXTRA_MAIN_SCREEN)) {
            is ContentTarget.Podcast -> navEventHandler(NavigationAction.GoToPodcastSeries(screen.id))
            is ContentTarget.Episode -> navEventHandler(
                NavigationAction.GoToEpisodeDetails(screen.id, QueueBehaviour.SHARED_LINK_EPISODE_QUEUE)
            )
            null -> Unit
        }
    }

    /** Shows tab [index], with the screens it had. */
    fun selectTab(index: Int) {
        navigator.selectTab(index)
        // The check mark is set here because selectTab is also called from code, not only by a
        // tap.
        binding.bottomNavigation.menu.findItem(index)?.isChecked = true
    }

    /** Shows [fragment] over the whole screen, above the tabs; back closes it. */
    fun addFragment(fragment: Fragment) {
        // Each overlay is one back stack entry, which the back callback pops before the tab's own
        // stack. commitAllowingStateLoss lets this run after the state is saved, but the overlay
        // may then be missing after recreation.
        supportFragmentManager.beginTransaction()
            .add(R.id.overlayContainer, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /** Closes the dialog on top, else goes back as the back button does. */
    fun goBack() {
        // The last added dialog that is still added counts as the one on top.
        val dialog = supportFragmentManager.fragments.lastOrNull { it is DialogFragment && it.isAdded } as DialogFragment?
        if (dialog != null) {
            dialog.dismiss()
        } else {
            // Goes through the dispatcher, so the back callback applies when it is enabled.
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The stacks are saved only once they exist. The navigator restores them from the bundle
        // given to initialize.
        if (::navigator.isInitialized) navigator.onSaveInstanceState(outState)
    }

    companion object {
        const val EXTRA_MAIN_SCREEN = "EXTRA_MAIN_SCREEN"

        /** A tab's root shows or not: back leaves the app only at a root. */
        fun onRootFragmentChanged(activity: MainActivity, isRoot: Boolean) {
            // Enabled away from a root, so back pops within the tab.
            activity.backPressedCallback.isEnabled = !isRoot
        }

        /** Shows the tab of the user's own podcasts. */
        fun openLibrary(activity: MainActivity) {
            // The library is the first tab whose screen is user-driven. When there is none,
            // nothing happens.
            val index = activity.tabs.indexOfFirst { (it.innerObject as? Screen)?.isUserDriven == true }
            if (index != -1) activity.selectTab(index)
        }
    }
}
