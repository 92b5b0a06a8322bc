/*
 * Shows the user's profile as a bottom sheet and connects four option rows to two view models. The
 * activity-shared UserViewModel holds user data, settings, downloads and messages.
 * UserProfileViewModel supplies navigation, screen URLs and tracking. onViewCreated sets each row
 * and its click handler, then observes the user, the automatic-removal flag and messages for the
 * view's lifetime.
 */
package ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.viewModelScope
import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import app.blocks.DialogCloseListener
import app.common.UiMessage
import app.core.OneShotEvent
import app.podcast.options.DownloadState
import app.podcast.options.Option
import app.podcast.options.ProfileOption
import extensions.showToast
import nl.selsaren.galnolia.util.autoCleared
import analytics.Screen
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import flowprefs.observeEvent
import kotlinx.coroutines.launch
import nl.nrc.audio.R
import nl.selsaren.galnolia.databinding.FragmentUserProfileBinding
import nl.selsaren.galnolia.work.AutomaticDownloadRemoveWork
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.concurrent.TimeUnit

class UserProfileFragment : BottomSheetDialogFragment() {

    /**
     * Scoped to the host activity, so work launched in its scope, such as removing downloads,
     * keeps running after this sheet is dismissed.
     */
    val userViewModel: UserViewModel by sharedViewModel()
    private val profileViewModel: UserProfileViewModel by viewModel()

    /**
     * requireView throws when no view exists, so binding is only read from onViewCreated onward.
     */
    private val binding by autoCleared { FragmentUserProfileBinding.bind(requireView()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before the dialog is created so the dialog uses this theme.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Widget_App_BottomSheetDialog_Secondary)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_user_profile, container, false)

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the sheet tracks the screen again.
        profileViewModel.tracker.trackScreen(Screen.UserProfile)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.userLogoutButton.setOnClickListener(DialogCloseListener(this))
        binding.optionUnsubscribeAllPodcasts.run {
            setOption(ProfileOption.UnsubscribeAllOption)
            setOnOptionClicked {
                userViewModel.unsubscribeAll()
            }
        }

        binding.optionAutomaticRemoval.setOption(ProfileOption.ToggleAutomaticRemoval())
        binding.optionAutomaticRemoval.run {
            setOption(ProfileOption.ToggleAutomaticRemoval())
            // The click passes the row's current option, and toggleAutomaticCleanup inverts its
            // state.
            setOnOptionClicked { toggleAutomaticCleanup(it) }
        }

        binding.optionRemoveAllDownloads.run {
            setOption(ProfileOption.RemoveDownloads)
            setOnOptionClicked {
                // The toast message is posted only after removeAllDownloads returns, and the
                // messages observer below shows it.
                userViewModel.viewModelScope.launch {
                    userViewModel.downloadHandler.removeAllDownloads()
                    userViewModel.mutableMessages.value =
                        OneShotEvent(UiMessage.Toast2(R.string.profile_removed_downloads))
                }
            }
        }

        binding.optionGoToHelp.run {
            setOption(ProfileOption.GotoHelp)
            setOnOptionClicked {
                with(profileViewModel) {
                    viewModelScope.launch {
                        // With no URLs or no help URL, the click does nothing.
                        val helpUrl = labelRepo.getUrls()?.help ?: return@launch
                        mainNavigator.openUrl(helpUrl)
                    }
                }
            }
        }

        with(userViewModel.user) {
            observe(viewLifecycleOwner) { user ->
                val userName = user?.name ?: ""
                binding.userProfileIcon.setName(userName)
                binding.userName.text = userName
                binding.userEmail.text = user?.email
            }
        }

        with(userViewModel.automaticRemovalEnabled) {
            observe(viewLifecycleOwner) {
                // Enabled maps to Finished and disabled to Idle, which is the state
                // toggleAutomaticCleanup reads back.
                val option = ProfileOption.ToggleAutomaticRemoval(if (it) DownloadState.Finished else DownloadState.Idle)
                binding.optionAutomaticRemoval.setOption(option)
            }
        }

        with(userViewModel.messages) {
            observeEvent(viewLifecycleOwner) {
                // Only Toast2 messages are shown here; other UiMessage types are ignored.
                if (it is UiMessage.Toast2) {
                    showToast(getString(it.messageResId))
                }
            }
        }
    }

    private fun toggleAutomaticCleanup(option: Option) {
        // A row in Finished gives false and any other state gives true, so clicking while the
        // option is off stores true and schedules the work.
        val isEnabled = option.state != DownloadState.Finished
        userViewModel.userSettingRepo.setWifiOnly(isEnabled)

        if (isEnabled) {
            // REPLACE under one unique name means that enabling again replaces a pending request
            // instead of queueing a second one. Failed runs retry with linear backoff from the
            // minimum delay, and turning the option off enqueues nothing.
            WorkManager.getInstance(requireContext()).enqueueUniqueWork(
                "RemoveDownloadsWork",
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequest.Builder(AutomaticDownloadRemoveWork::class.java)
                    .setBackoffCriteria(
                        BackoffPolicy.LINEAR,
                        WorkRequest.MIN_BACKOFF_MILLIS,
                        TimeUnit.MILLISECONDS
                    )
                    .build()
            )
        }
    }

    companion object

}
