/*
 * Backs the multi-step account-creation screens by keeping user input in the formState flow and
 * deriving LiveData flags from it: email validity, submit readiness, filled names and a debounced
 * submitting flag. The step helpers walk the fixed DefaultSteps order and pass each move to the
 * navigator. register hands the work to CreateAccountCoroutine, while recreateAccount calls the
 * repository itself and moves registerState through LOADING to SUCCESS or ERROR. Messages reach
 * the screen as one-shot events on errorEvents.
 */
package app.ui

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import analytics.Screen
import analytics.Tracker
import app.common.UiMessage
import app.core.OneShotEvent
import app.core.Resource
import app.core.ResourceStatus
import errors.ErrorTracker
import app.feed.CreateAccount
import app.navigation.LandingNavigator
import app.playlist.LoadState
import app.playlist.QueueSource
import app.playlist.ScreenConfigStore
import app.playlist.StatisticsRepository
import app.playlist.UserSettings
import app.tracking.EventTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import nl.nrc.audio.R
import nl.selsaren.galnolia.ui.landing.LandingStep

/**
 * Submitting must stay unchanged this long before loadingDebounced emits, so a flag that flips
 * back within half a second never reaches the UI.
 */
private const val FETCH_DEBOUNCE_MS = 500L

class LandingViewModel(
    val registerRepo: QueueSource,
    labelRepo: ScreenConfigStore,
    val navigator: LandingNavigator,
    val firebaseTracker: Tracker,
    val errorTracker: ErrorTracker,
    val appStatisticRepo: StatisticsRepository,
    val adjustTracker: EventTracker,
    val userSettingRepository: UserSettings
) : ViewModel() {

    public val navigationEvents = navigator.events()
    /**
     * Both step helpers read this list, so reordering it changes both the counts and the
     * navigation.
     */
    private val steps by lazy { LandingSteps.DefaultSteps }
    val formState = MutableStateFlow(CreateAccount())
    val submitting = MutableStateFlow(false)

    /**
     * Stays zero until recreateAccount gets a Loading result, then holds elapsedRealtime
     * milliseconds since boot.
     */
    public var lastAttemptTime: Long = 0

    public val loadingDebounced = submitting.debounce(FETCH_DEBOUNCE_MS).distinctUntilChanged().asLiveData()
    public val emailValid = formState.map { form -> form.email.isValidEmail() }.distinctUntilChanged().asLiveData()

    /**
     * Starts as SUCCESS so submission is not blocked before any attempt.
     */
    val registerState = MutableStateFlow(Resource(ResourceStatus.SUCCESS, Unit))
    public val registerResult = registerState.asLiveData()
    /**
     * True only when the password has six or more characters, the confirmation matches it and no
     * request is LOADING, e.g. "abc123" twice while SUCCESS gives true.
     */
    public val submitEnabled = combine(formState, registerState) { form, state ->
        form.password.length >= 6 && form.confirmedPassword == form.password &&
            state.status != ResourceStatus.LOADING
    }.distinctUntilChanged().asLiveData()
    public val fieldsFilled = formState.map { form ->
        !form.firstName.isNullOrEmpty() && !form.lastName.isNullOrEmpty()
    }.distinctUntilChanged().asLiveData()

    val mutableErrorEvents = MutableLiveData<OneShotEvent<UiMessage>>()

    public val errorEvents: LiveData<OneShotEvent<UiMessage>> = mutableErrorEvents

    /**
     * Wraps each message in a fresh OneShotEvent and sets it through value, so it must run on the
     * main thread, as viewModelScope launches do.
     */
    private val raiseErrorEvent: (UiMessage) -> Unit = { message ->
        mutableErrorEvents.value = OneShotEvent(message)
    }

    public val screenLabels = labelRepo.getScreenLabels()

    /**
     * Gives the 1-based position, e.g. Password is index 1 of three, so StepCount(2, 3); a step
     * absent from the list gives step 0.
     */
    public fun stepCountFor(step: LandingStep): StepCount {
        val steps = steps
        val currentStep = (steps.steps.indexOf(step) + 1).coerceAtMost(steps.steps.size)
        return StepCount(step = currentStep, totalSteps = steps.steps.size)
    }

    /**
     * Null opens the first step, Email; otherwise the next step opens, the last step Confirmation
     * is capped to reopen itself, and an unlisted step yields index 0, Email.
     */
    public fun navigateToStep(step: LandingStep?) {
        val steps = steps
        val nextStep = if (step == null) steps.steps[0] else steps.steps[(
                steps.steps.indexOf(step) + 1
                ).coerceAtMost(steps.steps.lastIndex)]

        when (nextStep) {
            LandingStep.Email -> navigator.navigateToEmail()
            LandingStep.Name -> navigator.navigateToName()
            LandingStep.Password -> navigator.navigateToPassword()
            LandingStep.Confirmation -> navigator.navigateToConfirmation()
            LandingStep.Finish -> navigator.navigateToFinish()
        }

    }

    /**
     * A Failed state with a message shows that message, Idle maps to the account-exists text, and
     * anything else, null included, gets the generic failure text.
     */
    fun mapRegisterError(loadState: LoadState?): UiMessage {
        // Server returned a message: show it as is.
        if (loadState is LoadState.Failed) {
            val message = loadState.humanReadableMessage
            if (message != null) {
                return UiMessage.Dialog(R.string.error_register_account_failed_title, message = message)
            }
        }
        return if (loadState is LoadState.Idle) {
            UiMessage.Dialog(R.string.error_register_account_failed_title, R.string.error_register_account_exists)
        } else {
            UiMessage.Dialog(R.string.error_register_account_failed_title, R.string.error_register_account_failed)
        }
    }

    public fun register() {
        viewModelScope.launch { CreateAccountCoroutine(this@LandingViewModel).run() }
    }

    public fun showAccountCreatePrompt() {
        raiseErrorEvent(
            UiMessage.Dialog(R.string.register_resend_create_title, R.string.register_resend_create_message)
        )
    }

    public fun recreateAccount() {
        viewModelScope.launch {
            registerState.value = Resource(ResourceStatus.LOADING, null)
            // Sends the current formState snapshot while registerState is LOADING, which turns
            // submitEnabled false.
            when (val result = registerRepo.createAccount(formState.value)) {
                // A Loading result takes the success path.
                LoadState.Loading -> {
                    registerState.value = Resource(ResourceStatus.SUCCESS, Unit)
                    showAccountCreatePrompt()
                    lastAttemptTime = SystemClock.elapsedRealtime()
                }
                else -> {
                    raiseErrorEvent(mapRegisterError(result))
                    registerState.value = Resource(ResourceStatus.ERROR, error = Exception())
                    errorTracker.trackError(
                        screen = Screen.Registration,
                        message = R.string.error_register_account_failed
                    )

                }

            }
        }

    }
}
