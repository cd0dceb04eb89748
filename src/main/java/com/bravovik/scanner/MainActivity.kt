/*
 * Runs the scanner app's single activity. It keeps all screen state in observable mutable values,
 * fills them in onCreate from preferences, the credential store and device identity, and renders
 * through Content, which picks a PIN, lock, welcome, scanning, pairing, pairings, settings,
 * history or PIN-setup screen from lockState and screen. Credentials take two paths.
 * unlockCredentials reads the store header, builds an auth request, prompts through authenticate,
 * then loads on the IO dispatcher. saveCredentials and addPairing encrypt with an authenticated
 * cipher only under REQUIRE_UNLOCK. The activity forwards its own lifecycle callbacks to the
 * hosted fragment manager and lifecycle tracker through the dispatch methods, and it locks again
 * after five minutes stopped.
 */
package com.bravovik.scanner

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import unnamed.Action
import unnamed.ActivityAction
import unnamed.ActivityContentBlock
import unnamed.ActivityEventHandler
import unnamed.ActivityHelper
import unnamed.ActivityJob
import unnamed.AlternateStrings
import unnamed.AuthChecker
import unnamed.AuthFailed
import unnamed.AuthHost
import unnamed.AuthRequest
import unnamed.AuthResult
import unnamed.AuthSucceeded
import unnamed.AuthUnavailable
import unnamed.BannerKind
import unnamed.BarStyle
import unnamed.BarsEffect
import unnamed.BarsRestarter
import unnamed.BaseSystemBarsStyler
import unnamed.CameraState
import unnamed.CipherRequest
import unnamed.ComposableBlock
import unnamed.ComposableLambdas
import unnamed.ComposeHostView
import unnamed.ComposerDefaults
import unnamed.CompositionLocals
import unnamed.ComponentHost
import unnamed.ContentDefaults
import unnamed.ContextListener
import unnamed.Coroutines
import unnamed.Credential
import unnamed.CredentialStore
import unnamed.Credentials
import unnamed.DarkModeCheck
import unnamed.DefaultStrings
import unnamed.DeviceNames
import unnamed.EdgeToEdge
import unnamed.EdgeToEdgeTask
import unnamed.Effects
import unnamed.EventCallback
import unnamed.ExtrasSet
import unnamed.Failure
import unnamed.FragmentRegistry
import unnamed.HistoryScreens
import unnamed.HistoryStore
import unnamed.HostCallbacks
import unnamed.HostController
import unnamed.HostListener
import unnamed.InflatedView
import unnamed.InitJob
import unnamed.InputCallback
import unnamed.InsetsView
import unnamed.KeyInvalid
import unnamed.KeyedRegistry
import unnamed.Language
import unnamed.LazyValue
import unnamed.LifecycleEvent
import unnamed.LifecycleOwners
import unnamed.LifecycleScopes
import unnamed.LifecycleState
import unnamed.LifecycleTracker
import unnamed.LoadCorrupt
import unnamed.LoadCredentialsJob
import unnamed.LoadLocked
import unnamed.Loaded
import unnamed.LoaderChecks
import unnamed.LoaderModel
import unnamed.LockFailed
import unnamed.LockScreens
import unnamed.LockState
import unnamed.LockToggleJob
import unnamed.Locked
import unnamed.ModelProvider
import unnamed.MutableStates
import unnamed.MutableValue
import unnamed.NoAuthentication
import unnamed.NoUnlock
import unnamed.PairCallback
import unnamed.PairingClient
import unnamed.PairingPayload
import unnamed.Palette
import unnamed.PinRequired
import unnamed.PinScreens
import unnamed.PreferenceStore
import unnamed.Protection
import unnamed.SaveCredentialsJob
import unnamed.SaveSucceeded
import unnamed.SavedStateCallback
import unnamed.SavedStateOwners
import unnamed.Scaffolds
import unnamed.ScaffoldRestarter
import unnamed.ScanAccepted
import unnamed.ScanError
import unnamed.ScanIdle
import unnamed.ScanNotice
import unnamed.ScanRefused
import unnamed.ScanResult
import unnamed.ScanResults
import unnamed.ScanWarning
import unnamed.ScannerApi
import unnamed.ScannerProfile
import unnamed.ScannerScreens
import unnamed.Screen
import unnamed.SendActionJob
import unnamed.SettingsResult
import unnamed.SettingsScreens
import unnamed.StaticAction
import unnamed.StatusBanner
import unnamed.Strings
import unnamed.Success
import unnamed.SystemBarsStyler
import unnamed.SystemBarsStyler29
import unnamed.SystemBarsStyler30
import unnamed.SystemBarsStyler35
import unnamed.Throwers
import unnamed.TonePlayer
import unnamed.UiComposer
import unnamed.UnlockRequest
import unnamed.Unlocked
import unnamed.Unreadable
import unnamed.ViewModelStoreOwners
import java.io.File
import java.io.FileDescriptor
import java.io.PrintWriter
import java.util.UUID
import javax.crypto.Cipher
import unnamed.AppUpdate
import unnamed.ResetSuspendAction
import unnamed.ScanSession
import unnamed.ScannerScreensKt
import unnamed.StringTable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The lateinit stores are assigned only in onCreate, so any method that reaches store,
 * unlockPrompt, settings, historyStore or pinStore before onCreate runs throws
 * UninitializedPropertyAccessException.
 */
class MainActivity : ComponentHost() {

    /**
     * Every fragment-manager call in this class reaches the manager through this controller's
     * callbacks, cast to HostCallbacks.
     */
    val fragments = HostController(HostCallbacks(this), 21.toByte())
    /**
     * Receives ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP and ON_DESTROY from the dispatch
     * methods and from onPause and onPostResume.
     */
    val fragmentLifecycle = LifecycleTracker(this)
    /**
     * Set once, on the first dispatchStart, so that the extra fragment-manager move in that method
     * happens only on the first start.
     */
    var created = false
    /**
     * Set true in onResume and false in onPause; dump prints it as mResumed.
     */
    var resumed = false
    /**
     * Starts true because no start has happened yet; dispatchStart clears it and dispatchStop sets
     * it again.
     */
    var stopped = true

    // The wall-clock time the activity was last stopped; 0 while in the foreground.
    var stoppedAt = 0L

    /**
     * Built in onCreate from two files in filesDir and the keyguard's secure flag; protection,
     * saveCredentials, addPairing and unlockCredentials all read it.
     */
    lateinit var store: CredentialStore
    /**
     * authenticate shows its unlock prompt through this helper.
     */
    lateinit var unlockPrompt: ActivityHelper
    /**
     * Holds the "lock-enabled" flag and the "language" code that onCreate reads.
     */
    lateinit var settings: PreferenceStore
    /**
     * navigate loads this store, keyed by the active credential's id, when the target is HISTORY.
     */
    lateinit var historyStore: HistoryStore
    /**
     * Holds "pin-hash", "pin-salt", "pin-length" and "pin-locked-until", which onCreate and
     * onStart read.
     */
    lateinit var pinStore: PreferenceStore

    /**
     * Runs during construction, before onCreate. It registers the saved-state callback under a
     * fixed key and adds listeners for configuration changes and new intents.
     */
    init {
        (savedStateController.registry as KeyedRegistry).register(
            "android:support:lifecycle",
            SavedStateCallback(this, 1.toByte()),
        )
        configurationListeners.add(HostListener(this, 0.toByte()))
        newIntentListeners.add(HostListener(this, 1.toByte()))
        val listener = ContextListener(this, 1.toByte())
        val helper = contextHelper
        val context = helper.context
        // If the helper already has a context, the listener runs at once. Either way it is added
        // to the list afterwards, so it also hears later context events.
        if (context != null) {
            listener.onContextAvailable(context)
        }
        helper.listeners.add(listener)
    }

    /**
     * Stays null until onCreate creates the client; sendAction and loadProfile do nothing while it
     * is null.
     */
    val apiClient: MutableValue<ScannerApi?> = MutableStates.create(null)
    val pairingClient: MutableValue<PairingClient?> = MutableStates.create(null)
    /**
     * Starts as Locked, so Content shows the plain lock screen until other code sets an Unlocked
     * state.
     */
    val lockState: MutableValue<LockState> = MutableStates.create(Locked)
    /**
     * Starts with no entries, which makes the scanning branch of Content show the welcome screen.
     */
    val credentialsState: MutableValue<Credentials> = MutableStates.create(Credentials())
    /**
     * onCreate loads this from settings; protection() combines it with the device's secure flag.
     */
    val lockEnabled: MutableValue<Boolean> = MutableStates.create(false)
    /**
     * addPairing refreshes this from the store header after a successful save.
     */
    val storedProtection: MutableValue<Protection?> = MutableStates.create(null)
    val scannerProfile: MutableValue<ScannerProfile?> = MutableStates.create(null)
    /**
     * A null, ScanIdle or ScanNotice value shows no banner in Content; a ScanNotice message goes
     * into the status line instead.
     */
    val scanResult: MutableValue<ScanResult?> = MutableStates.create(null)
    /**
     * navigate resets this and scanFields on every screen change.
     */
    val pendingScan: MutableValue<Any?> = MutableStates.create(null)
    val scanFields: MutableValue<Map<String, Any?>> = MutableStates.create(emptyMap())
    val processing: MutableValue<Boolean> = MutableStates.create(false)
    /**
     * Content switches on this value's ordinal (0 to 5), so reordering the entries of Screen
     * changes which screen each value shows. onCreate resets it to SCANNING.
     */
    val screen: MutableValue<Screen> = MutableStates.create(Screen.SCANNING)
    val screenArgument: MutableValue<Any?> = MutableStates.create(null)
    val pendingEvents = KeyedRegistry(17.toByte())

    // The screen to return to when leaving pairing.
    val previousScreen: MutableValue<Screen> = MutableStates.create(Screen.SCANNING)
    /**
     * onCreate overwrites this default with the stored language.
     */
    val language: MutableValue<Language> = MutableStates.create(Language.VIETNAMESE)
    /**
     * Starts with the DefaultStrings table; onCreate swaps in the table that matches the chosen
     * language.
     */
    val stringsState: MutableValue<Strings> = MutableStates.create(Strings(DefaultStrings.table))
    val pairingBusy: MutableValue<Boolean> = MutableStates.create(false)
    /**
     * addPairing writes its result text here, the pairing screen shows it, and navigate clears it
     * on every screen change.
     */
    val statusMessage: MutableValue<String> = MutableStates.create("")
    val pairingDetail: MutableValue<String> = MutableStates.create("")
    val settingsBusy: MutableValue<Boolean> = MutableStates.create(false)
    /**
     * navigate clears the settings message and result on every screen change.
     */
    val settingsMessage: MutableValue<String> = MutableStates.create("")
    val settingsResult: MutableValue<SettingsResult?> = MutableStates.create(null)
    /**
     * Filled only when navigate switches to HISTORY; it is empty when there is no active
     * credential.
     */
    val history: MutableValue<List<*>> = MutableStates.create(emptyList<Any?>())

    // Device id to the paired device's display name.
    val deviceNames = DeviceNames()
    val scannedIds = LinkedHashSet<Any?>()

    // PIN state
    @JvmField val pinConfigured: MutableValue<Boolean> = MutableStates.create(false)
    /**
     * A stored length of 0 (the default) is what the PIN screen receives when no length was saved.
     */
    @JvmField val pinLength: MutableValue<Int> = MutableStates.create(0)
    val pinEntry: MutableValue<String> = MutableStates.create("")
    val pinAttempts: MutableValue<Int> = MutableStates.create(0)
    /**
     * onStart reloads this from "pin-locked-until" before it switches to PinRequired, so a lockout
     * saved in preferences is shown after the app returns.
     */
    @JvmField val pinLockedUntil: MutableValue<Long> = MutableStates.create(0L)
    /**
     * One camera state object is shared by the scanning and pairing screens.
     */
    val cameraState = CameraState()
    /**
     * onDestroy casts this value to TonePlayer, clears its handler and releases its tone.
     */
    val tonePlayer = LazyValue(ActivityAction(this, 12.toByte()))
    /**
     * navigate clears this helper's holder, as a LinkedHashMap, whenever the screen changes.
     */
    val scanCache = ActivityHelper(6.toByte())

    // The names ActivityActionHandler, PinLockoutCoroutine and ResetSuspendAction use for the values above.
    @JvmField val lockedAttempts = pinAttempts
    @JvmField val pinInput = pinEntry
    @JvmField val scanThrottle = scanCache
    @JvmField val pendingPayload = pendingScan
    @JvmField val pendingStringKeys = scanFields
    @JvmField val selectedLanguage = language
    @JvmField val stringTable = stringsState
    val lockedUntil get() = pinLockedUntil
    val attemptCount get() = pinAttempts
    val deviceName get() = pinEntry
    val currentScan get() = scannerProfile
    val keyType get() = storedProtection
    val screenState get() = screen

    // Overlays drawn after Content: the settings dialog while open, and an available update with its
    // download status line.
    val settingsOpen: MutableValue<Boolean> = MutableStates.create(false)
    val availableUpdate: MutableValue<AppUpdate?> = MutableStates.create(null)
    val updateStatus: MutableValue<String> = MutableStates.create("")

    companion object {
        // Moves every started fragment, children included, back to CREATED.
        @JvmStatic
        fun moveToCreated(manager: FragmentRegistry): Boolean {
            var moved = false
            for (fragment in manager.fragmentStore.activeFragments()) {
                // The active list can hold null slots; those are skipped.
                if (fragment == null) {
                    continue
                }
                if (fragment.hostCallbacks?.host != null) {
                    moved = moved or moveToCreated(fragment.childManager())
                }
                // Relies on LifecycleState being ordered, so every state at or above STARTED is
                // moved down.
                if (fragment.lifecycleTracker.state >= LifecycleState.STARTED) {
                    val lifecycle = fragment.lifecycleTracker
                    // Checks that the call is on the main thread before the state change.
                    lifecycle.checkMainThread("setCurrentState")
                    lifecycle.moveTo(LifecycleState.CREATED)
                    moved = true
                }
            }
            return moved
        }
    }

    // Returns the translation when the key is known, otherwise the text itself.
    fun translate(key: String): String {
        if (currentStrings().table.containsKey(key)) {
            return currentStrings().format(key, emptyMap())
        }
        return key
    }

    /**
     * These setters each write a single observable value, so any composable that reads it
     * recomposes after the write.
     */
    fun setStatusMessage(message: String) {
        statusMessage.value = message
    }

    fun setLockEnabled(enabled: Boolean) {
        lockEnabled.value = enabled
    }

    fun setLockState(state: LockState) {
        lockState.value = state
    }

    fun setPairingDetail(detail: String) {
        pairingDetail.value = detail
    }

    fun setCredentials(credentials: Credentials) {
        credentialsState.value = credentials
    }

    fun setScanResult(result: ScanResult?) {
        scanResult.value = result
    }

    fun setProcessing(busy: Boolean) {
        processing.value = busy
    }

    // Adds or replaces the paired device, saves the set and returns to scanning.
    suspend fun addPairing(payload: PairingPayload) {
        val current = currentCredentials()
        val id = payload.id
        // The pairing time is taken from the wall clock when the payload is added.
        val credential = Credential(id, payload.secret, payload.name, System.currentTimeMillis(), null)
        val entries = current.entries
        // Returns -1 when no entry has this id, which selects the append branch.
        val index = entries.indexOfFirst { it.id == id }
        val updatedList = if (index >= 0) {
            // Works on a copy, so current.entries is never changed in place. For example, [A, B]
            // plus a payload for B gives [A, B'] with B' in B's old position.
            ArrayList(entries).also { it[index] = credential }
        } else {
            // A new id is appended. For example, [A] plus C gives [A, C].
            entries + credential
        }
        // An existing active id is kept. The new id becomes active only when none was set, as on
        // the first pairing.
        val updated = Credentials(updatedList, current.activeId ?: id)
        // protection() decides whether this save asks the user to unlock.
        val saved = saveCredentials(updated, protection())
        if (!saved) {
            setStatusMessage(currentStrings().format("scan.notRecorded", emptyMap()))
            return
        }
        setCredentials(updated)
        // The header is read back so storedProtection shows the protection that was actually
        // written.
        val header = store.readHeader()
        storedProtection.value = header?.protection
        setStatusMessage(currentStrings().format("pairing.added", mapOf("name" to payload.name)))
        // The profile load finishes before the screen change, so the scanning screen opens with
        // the new device's profile already set.
        loadProfile()
        navigate(Screen.SCANNING)
    }

    /**
     * Does nothing when there is no API client or no active credential. Otherwise it launches
     * SendActionJob in the activity's lifecycle scope and returns without waiting for the request.
     */
    fun sendAction(action: String, params: Map<*, *>) {
        val api = apiClient.value
        if (api != null) {
            val credential = currentCredentials().activeEntry()
            if (credential != null) {
                Coroutines.launch(
                    LifecycleScopes.of(this),
                    null,
                    null,
                    SendActionJob(this, api, credential, action, params, null),
                    3,
                )
                return
            }
        }
    }

    /**
     * onCreate calls this near its end to launch the startup job in the lifecycle scope.
     */
    fun launchStartup() {
        Coroutines.launch(LifecycleScopes.of(this), null, null, ActivityJob(this, null, 3.toByte()), 3)
    }

    // Only the require-unlock protection needs an authenticated cipher.
    suspend fun saveCredentials(credentials: Credentials, protection: Protection): Boolean {
        val cipher: Cipher?
        if (protection != Protection.REQUIRE_UNLOCK) {
            cipher = null
        } else {
            val request = CipherRequest(CredentialStore.createCipher(Cipher.ENCRYPT_MODE, null, protection))
            val result = authenticate(request)
            if (result !is AuthSucceeded) {
                return false
            }
            cipher = result.cipher
        }
        // Suspends the caller until the save job finishes on the IO dispatcher.
        val outcome = Coroutines.withContext(
            Dispatchers.IO,
            SaveCredentialsJob(store, credentials, cipher, protection, null, 1.toByte()),
        )
        return outcome == SaveSucceeded
    }

    /**
     * After super.dump, only the first argument is checked. "--autofill" always stops here, and
     * the other listed flags stop only on the API level given in the table. For example,
     * "--translation" stops on API 31 or later and falls through to the state dump below that
     * level.
     */
    override fun dump(prefix: String, fd: FileDescriptor?, writer: PrintWriter, args: Array<out String>?) {
        super.dump(prefix, fd, writer, args)
        // Some dump arguments are answered by the platform itself.
        if (args != null && args.isNotEmpty()) {
            val handledElsewhere = when (args[0]) {
                "--translation" -> Build.VERSION.SDK_INT >= 31
                "--dump-dumpable", "--list-dumpables" -> Build.VERSION.SDK_INT >= 33
                "--contentcapture" -> Build.VERSION.SDK_INT >= 29
                "--autofill" -> true
                else -> false
            }
            if (handledElsewhere) {
                return
            }
        }
        // Prints the identity hash and the created, resumed and stopped flags, then the loaders,
        // then the fragment manager's own dump.
        writer.print(prefix)
        writer.print("Local FragmentActivity ")
        writer.print(Integer.toHexString(System.identityHashCode(this)))
        writer.println(" State:")
        val innerPrefix = "$prefix  "
        writer.print(innerPrefix)
        writer.print("mCreated=")
        writer.print(created)
        writer.print(" mResumed=")
        writer.print(resumed)
        writer.print(" mStopped=")
        writer.print(stopped)
        // The loader model is looked up only when an application is attached, under the default
        // key built from the model class's qualified name.
        if (application != null) {
            val modelStore = modelStore()
            val extras = ExtrasSet.empty
            val provider = ModelProvider(modelStore, LoaderModel.FACTORY, extras)
            val modelClass = LoaderModel::class
            val className = modelClass.qualifiedName
            // qualifiedName is null for local and anonymous classes, which cannot be used as model
            // keys.
            if (className == null) {
                Throwers.fail("Local and anonymous classes can not be ViewModels")
                return
            }
            val loaders = (provider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + className) as LoaderModel).loaders
            if (loaders.size > 0) {
                writer.print(innerPrefix)
                writer.println("Loaders:")
                if (loaders.size > 0) {
                    if (loaders.valueAt(0) != null) {
                        LoaderChecks.invalid()
                        return
                    }
                    writer.print(innerPrefix)
                    writer.print("  #")
                    writer.print(loaders.keys[0])
                    writer.print(": ")
                    throw NullPointerException()
                }
            }
        }
        (fragments.callbacks as HostCallbacks).fragmentManager.dump(prefix, fd, writer, args)
    }

    /**
     * This is the root composable. It is skipped, keeping the previous output, when neither the
     * caller's flags nor this instance changed and the composer allows skipping. Otherwise
     * lockState selects the screen family, and for Unlocked the screen value selects the page.
     */
    fun Content(changed: Int, composer: UiComposer) {
        composer.startRestart(-898595127)
        val dirty = (if (composer.changedInstance(this)) 4 else 2) or changed
        if (composer.shouldRun(dirty and 1, (dirty and 3) != 2)) {
            val lock = lockState
            val unlocked = lock.value is Unlocked
            val currentScreen = screen
            // The bar styling gets the scanning flag only when the app is unlocked, on SCANNING,
            // and has at least one pairing.
            SystemBars(
                unlocked && currentScreen.value == Screen.SCANNING && !currentCredentials().entries.isEmpty(),
                composer,
                dirty shl 3 and 0x70,
            )
            // Mapping of lock states to screens. PinRequired shows the PIN pad. Locked shows a
            // lock screen with no button. LockFailed shows its own message as the title with an
            // unlock button. NoAuthentication and Unreadable show a pair-again button. Unlocked
            // shows the app screens.
            val state = lock.value
            val empty = ComposerDefaults.EMPTY
            if (state == PinRequired) {
                composer.startGroup(-261478831)
                val title = currentStrings().format("pin.title", emptyMap())
                val subtitle = currentStrings().format("pin.subtitle", emptyMap())
                val entry = pinEntry.value
                val length = pinLength.value
                val attempts = pinAttempts.value
                val lockedUntil = pinLockedUntil.value
                // Each callback is kept in the composition and rebuilt only when this activity
                // instance changes, so recomposition reuses the same objects. The remembered slots
                // are read in call order, so the order of these blocks must not change.
                val changed0 = composer.changedInstance(this)
                var cached0 = composer.remembered()
                if (changed0 || cached0 === empty) {
                    cached0 = ActivityEventHandler(this, 0.toByte())
                    composer.remember(cached0)
                }
                val handler = cached0 as EventCallback
                val changed1 = composer.changedInstance(this)
                var cached1 = composer.remembered()
                if (changed1 || cached1 === empty) {
                    cached1 = ActivityAction(this, 18.toByte())
                    composer.remember(cached1)
                }
                PinScreens.pinScreen(
                    title, subtitle, entry, length, attempts, lockedUntil,
                    handler, cached1 as Action, null, composer, 0,
                )
                composer.end(false)
            } else if (state == Locked) {
                composer.startGroup(-261464338)
                val title = currentStrings().format("lock.title", emptyMap())
                val message = currentStrings().format("lock.message", emptyMap())
                var cached0 = composer.remembered()
                // This action does not capture the activity, so it is built once and never
                // rebuilt.
                if (cached0 === empty) {
                    cached0 = StaticAction(21.toByte())
                    composer.remember(cached0)
                }
                // The null button label gives the plain Locked screen no button.
                LockScreens.lockScreen(title, message, null, cached0 as Action, null, composer, 3456)
                composer.end(false)
            } else if (state is LockFailed) {
                composer.startGroup(-261456831)
                // The title is the message the state carries, such as the idle-timeout text that
                // onStart sets.
                val title = state.message
                val message = currentStrings().format("lock.message", emptyMap())
                val button = currentStrings().format("lock.unlock", emptyMap())
                val changed0 = composer.changedInstance(this)
                var cached0 = composer.remembered()
                if (changed0 || cached0 === empty) {
                    cached0 = ActivityAction(this, 25.toByte())
                    composer.remember(cached0)
                }
                LockScreens.lockScreen(title, message, button, cached0 as Action, null, composer, 0)
                composer.end(false)
            } else if (state == NoAuthentication) {
                composer.startGroup(-261448456)
                val title = currentStrings().format("lock.title", emptyMap())
                val message = currentStrings().format("lock.noAuthentication", emptyMap())
                val button = currentStrings().format("lock.pairAgain", emptyMap())
                val changed0 = composer.changedInstance(this)
                var cached0 = composer.remembered()
                if (changed0 || cached0 === empty) {
                    cached0 = ActivityAction(this, 26.toByte())
                    composer.remember(cached0)
                }
                LockScreens.lockScreen(title, message, button, cached0 as Action, null, composer, 0)
                composer.end(false)
            } else if (state == Unreadable) {
                composer.startGroup(-261438592)
                val title = currentStrings().format("lock.title", emptyMap())
                val message = currentStrings().format("lock.unreadable", emptyMap())
                val button = currentStrings().format("lock.pairAgain", emptyMap())
                val changed0 = composer.changedInstance(this)
                var cached0 = composer.remembered()
                if (changed0 || cached0 === empty) {
                    cached0 = ActivityAction(this, 27.toByte())
                    composer.remember(cached0)
                }
                LockScreens.lockScreen(title, message, button, cached0 as Action, null, composer, 0)
                composer.end(false)
            } else {
                // Any LockState other than the ones handled above throws here.
                if (state != Unlocked) {
                    composer.startGroup(-261475900)
                    composer.end(false)
                    throw NoWhenBranchMatchedException()
                }
                composer.startGroup(485730516)
                // Ordinal mapping: 0 is scanning or welcome, 1 pairing, 2 the pairings list, 3
                // settings, 4 history and 5 PIN setup.
                when (currentScreen.value.ordinal) {
                    0 -> {
                        composer.startGroup(-261355303)
                        // With no stored pairings, the welcome screen replaces the scanner.
                        if (currentCredentials().entries.isEmpty()) {
                            composer.startGroup(487916450)
                            val changed0 = composer.changedInstance(this)
                            var cached0 = composer.remembered()
                            if (changed0 || cached0 === empty) {
                                cached0 = ActivityAction(this, 19.toByte())
                                composer.remember(cached0)
                            }
                            val action0 = cached0 as Action
                            val changed1 = composer.changedInstance(this)
                            var cached1 = composer.remembered()
                            if (changed1 || cached1 === empty) {
                                cached1 = ActivityAction(this, 20.toByte())
                                composer.remember(cached1)
                            }
                            LockScreens.welcomeScreen(action0, cached1 as Action, null, composer, 0)
                            composer.end(false)
                        } else {
                            composer.startGroup(488318055)
                            // Uses the profile title when a profile is loaded, otherwise the
                            // translated "scanner.title".
                            val title = currentProfile()?.title
                                ?: currentStrings().format("scanner.title", emptyMap())
                            val code = currentProfile()?.venue?.code ?: ""
                            val contact = currentProfile()?.venue?.contact
                            // The primary name wins unless it is blank. A blank primary name with
                            // secondary name "X" gives "X", and a venue with no contact gives an
                            // empty string.
                            val venueName = contact?.let {
                                if (it.primaryName.isBlank()) it.secondaryName else it.primaryName
                            } ?: ""
                            val result = scanResult
                            var status = ""
                            val shown = result.value
                            // A ScanNotice message, translated, takes the status line. Otherwise
                            // the venue note is shown if present, and failing that the line stays
                            // empty.
                            if (shown is ScanNotice) {
                                status = translate(shown.message)
                            } else {
                                val note = currentProfile()?.venue?.note
                                if (note != null) {
                                    status = note
                                }
                            }
                            var banner: StatusBanner? = null
                            val latest = result.value
                            // Warnings and errors share the ATTENTION banner. Only accepted and
                            // refused results get banners of their own.
                            if (latest != null && latest != ScanIdle && latest !is ScanNotice) {
                                banner = when (latest) {
                                    is ScanAccepted -> StatusBanner(BannerKind.ACCEPTED, translate(latest.message))
                                    is ScanRefused -> StatusBanner(BannerKind.REFUSED, translate(latest.message))
                                    is ScanWarning -> StatusBanner(BannerKind.ATTENTION, translate(latest.message))
                                    is ScanError -> StatusBanner(BannerKind.ATTENTION, translate(latest.message))
                                    else -> throw NoWhenBranchMatchedException()
                                }
                            }
                            // The active id is passed with the entries so the scanner screen can
                            // mark which pairing is in use.
                            val entries = currentCredentials().entries
                            val activeId = currentCredentials().activeId
                            val changed0 = composer.changedInstance(this)
                            var cached0 = composer.remembered()
                            if (changed0 || cached0 === empty) {
                                cached0 = ActivityEventHandler(this, 4.toByte())
                                composer.remember(cached0)
                            }
                            val handler0 = cached0 as EventCallback
                            val changed1 = composer.changedInstance(this)
                            var cached1 = composer.remembered()
                            if (changed1 || cached1 === empty) {
                                cached1 = ActivityEventHandler(this, 5.toByte())
                                composer.remember(cached1)
                            }
                            val handler1 = cached1 as EventCallback
                            val changed2 = composer.changedInstance(this)
                            var cached2 = composer.remembered()
                            if (changed2 || cached2 === empty) {
                                cached2 = ActivityAction(this, 21.toByte())
                                composer.remember(cached2)
                            }
                            val action0 = cached2 as Action
                            val changed3 = composer.changedInstance(this)
                            var cached3 = composer.remembered()
                            if (changed3 || cached3 === empty) {
                                cached3 = ActivityAction(this, 22.toByte())
                                composer.remember(cached3)
                            }
                            val action1 = cached3 as Action
                            val changed4 = composer.changedInstance(this)
                            var cached4 = composer.remembered()
                            if (changed4 || cached4 === empty) {
                                cached4 = ActivityAction(this, 23.toByte())
                                composer.remember(cached4)
                            }
                            val action2 = cached4 as Action
                            val changed5 = composer.changedInstance(this)
                            var cached5 = composer.remembered()
                            if (changed5 || cached5 === empty) {
                                cached5 = ActivityAction(this, 24.toByte())
                                composer.remember(cached5)
                            }
                            val action3 = cached5 as Action
                            ScannerScreens.scannerScreen(
                                title, code, venueName, status, banner, cameraState, entries, activeId,
                                deviceNames, handler0, handler1, action0, action1, action2, action3,
                                null, composer, 0,
                            )
                            composer.end(false)
                        }
                        composer.end(false)
                    }
                    1 -> {
                        composer.startGroup(-261427539)
                        // The pairing screen shows the busy flag, status message and detail that
                        // addPairing and navigate write.
                        val busy = pairingBusy.value
                        val message = statusMessage.value
                        val detail = pairingDetail.value
                        val changed0 = composer.changedInstance(this)
                        var cached0 = composer.remembered()
                        if (changed0 || cached0 === empty) {
                            cached0 = ActivityContentBlock(this, 8.toByte())
                            composer.remember(cached0)
                        }
                        val input = cached0 as InputCallback
                        val changed1 = composer.changedInstance(this)
                        var cached1 = composer.remembered()
                        if (changed1 || cached1 === empty) {
                            cached1 = ActivityEventHandler(this, 6.toByte())
                            composer.remember(cached1)
                        }
                        val handler = cached1 as EventCallback
                        val changed2 = composer.changedInstance(this)
                        var cached2 = composer.remembered()
                        if (changed2 || cached2 === empty) {
                            cached2 = ActivityAction(this, 28.toByte())
                            composer.remember(cached2)
                        }
                        val action0 = cached2 as Action
                        val changed3 = composer.changedInstance(this)
                        var cached3 = composer.remembered()
                        if (changed3 || cached3 === empty) {
                            cached3 = ActivityAction(this, 29.toByte())
                            composer.remember(cached3)
                        }
                        val action1 = cached3 as Action
                        LockScreens.pairingScreen(
                            busy, message, detail, cameraState, input, handler, action0, action1,
                            null, composer, 0,
                        )
                        composer.end(false)
                    }
                    2 -> {
                        composer.startGroup(-261408767)
                        // The pairings list gets the same entries and active id as the scanner
                        // screen.
                        val entries = currentCredentials().entries
                        val activeId = currentCredentials().activeId
                        val changed0 = composer.changedInstance(this)
                        var cached0 = composer.remembered()
                        if (changed0 || cached0 === empty) {
                            cached0 = ActivityEventHandler(this, 1.toByte())
                            composer.remember(cached0)
                        }
                        val handler0 = cached0 as EventCallback
                        val changed1 = composer.changedInstance(this)
                        var cached1 = composer.remembered()
                        if (changed1 || cached1 === empty) {
                            cached1 = ActivityContentBlock(this, 4.toByte())
                            composer.remember(cached1)
                        }
                        val input = cached1 as InputCallback
                        val changed2 = composer.changedInstance(this)
                        var cached2 = composer.remembered()
                        if (changed2 || cached2 === empty) {
                            cached2 = ActivityEventHandler(this, 2.toByte())
                            composer.remember(cached2)
                        }
                        val handler1 = cached2 as EventCallback
                        val changed3 = composer.changedInstance(this)
                        var cached3 = composer.remembered()
                        if (changed3 || cached3 === empty) {
                            cached3 = ActivityAction(this, 13.toByte())
                            composer.remember(cached3)
                        }
                        val action0 = cached3 as Action
                        val changed4 = composer.changedInstance(this)
                        var cached4 = composer.remembered()
                        if (changed4 || cached4 === empty) {
                            cached4 = ActivityAction(this, 14.toByte())
                            composer.remember(cached4)
                        }
                        LockScreens.pairingsScreen(
                            entries, activeId, handler0, input, handler1, action0, cached4 as Action,
                            null, composer, 0,
                        )
                        composer.end(false)
                    }
                    3 -> {
                        composer.startGroup(-261369915)
                        // Without a loaded profile, settings get an empty options list.
                        val options = currentProfile()?.options ?: emptyList<Any?>()
                        val busy = settingsBusy.value
                        val message = settingsMessage.value
                        val result = settingsResult.value
                        val changed0 = composer.changedInstance(this)
                        var cached0 = composer.remembered()
                        if (changed0 || cached0 === empty) {
                            cached0 = ActivityContentBlock(this, 6.toByte())
                            composer.remember(cached0)
                        }
                        val input = cached0 as InputCallback
                        val changed1 = composer.changedInstance(this)
                        var cached1 = composer.remembered()
                        if (changed1 || cached1 === empty) {
                            cached1 = ActivityAction(this, 17.toByte())
                            composer.remember(cached1)
                        }
                        SettingsScreens.settingsScreen(
                            options, busy, message, result, input, cached1 as Action, null, composer, 0,
                        )
                        composer.end(false)
                    }
                    4 -> {
                        composer.startGroup(-261378579)
                        val title = currentProfile()?.title
                            ?: currentStrings().format("scanner.title", emptyMap())
                        // Shows whatever navigate loaded when it switched to HISTORY; the list is
                        // not reloaded on recomposition.
                        val items = history.value
                        val changed0 = composer.changedInstance(this)
                        var cached0 = composer.remembered()
                        if (changed0 || cached0 === empty) {
                            cached0 = ActivityAction(this, 16.toByte())
                            composer.remember(cached0)
                        }
                        HistoryScreens.historyScreen(title, items, cached0 as Action, null, composer, 0)
                        composer.end(false)
                    }
                    5 -> {
                        composer.startGroup(-261391463)
                        val changed0 = composer.changedInstance(this)
                        var cached0 = composer.remembered()
                        if (changed0 || cached0 === empty) {
                            cached0 = ActivityEventHandler(this, 3.toByte())
                            composer.remember(cached0)
                        }
                        val handler = cached0 as EventCallback
                        val changed1 = composer.changedInstance(this)
                        var cached1 = composer.remembered()
                        if (changed1 || cached1 === empty) {
                            cached1 = ActivityAction(this, 15.toByte())
                            composer.remember(cached1)
                        }
                        PinScreens.pinSetupScreen(handler, cached1 as Action, null, composer, 0)
                        composer.end(false)
                    }
                    else -> {
                        // An ordinal past 5 means a Screen entry with no page and throws.
                        composer.startGroup(-261425938)
                        composer.end(false)
                        throw NoWhenBranchMatchedException()
                    }
                }
                composer.end(false)
            }
        } else {
            composer.skip()
        }
        // When the composer returns a restart scope, Content is installed as the block with the
        // same changed flags, so it can run again on its own when the values it read change.
        val scope = composer.endRestart()
        if (scope != null) {
            scope.block = ActivityContentBlock(this, changed)
        }
    }

    /**
     * Builds the scanner scaffold from several remembered composable lambdas. The body reruns when
     * the profile or this instance changes.
     */
    fun ScannerScaffold(profile: ScannerProfile, label: String, composer: UiComposer, changed: Int) {
        composer.startRestart(859501184)
        val dirty = changed or (if (composer.changedInstance(profile)) 4 else 2) or
            (if (composer.changedInstance(this)) 256 else 128)
        if (composer.shouldRun(dirty and 1, (dirty and 0x83) != 130)) {
            val changed0 = composer.changedInstance(this)
            var cached0 = composer.remembered()
            if (changed0 || cached0 === ComposerDefaults.EMPTY) {
                // One action object is passed both as the scaffold's first argument and inside a
                // pair callback, so both use the same cached instance.
                cached0 = ActivityAction(this, 11.toByte())
                composer.remember(cached0)
            }
            val action = cached0 as Action
            val color = Palette.containerColor
            Scaffolds.scaffold(
                action, ComposableLambdas.remembered(-1115516216, ActivityContentBlock(this, 2.toByte()), composer), null,
                ComposableLambdas.remembered(-1550021814, PairCallback(action, this, 10.toByte()), composer),
                ComposableLambdas.remembered(-1984527412, ActivityContentBlock(this, 3.toByte()), composer),
                ComposableLambdas.remembered(-54296563, PairCallback(profile, this, 11.toByte()), composer),
                null, color, 0L, 0L, 0L, null, composer, 1772592, 16020,
            )
        } else {
            composer.skip()
        }
        val scope = composer.endRestart()
        if (scope != null) {
            scope.block = ScaffoldRestarter(this, profile, label, changed, 5.toByte())
        }
    }

    /**
     * Applies the system bar style as a side effect after composition. Nothing is applied in edit
     * mode, or when the view's context is not itself an Activity with a window; in those cases
     * only the restart block is set and the method returns early.
     */
    fun SystemBars(scanning: Boolean, composer: UiComposer, changed: Int) {
        composer.startRestart(1936300009)
        // Uses the caller's change bits for scanning when they are supplied; otherwise the
        // composer compares the flag itself.
        val dirty = if ((changed and 6) == 0) {
            (if (composer.changed(scanning)) 4 else 2) or changed
        } else {
            changed
        }
        if (composer.shouldRun(dirty and 1, (dirty and 3) != 2)) {
            val view = composer.read(CompositionLocals.localView) as View
            if (view.isInEditMode) {
                val scope = composer.endRestart()
                if (scope != null) {
                    scope.block = BarsRestarter(this, scanning, changed, 0.toByte())
                }
                return
            }
            val activity = view.context as? Activity
            val activityWindow = activity?.window
            if (activityWindow == null) {
                val scope = composer.endRestart()
                if (scope != null) {
                    scope.block = BarsRestarter(this, scanning, changed, 1.toByte())
                }
                return
            }
            // The effect is rebuilt when the window, the view or the scanning flag changes;
            // otherwise the remembered effect is reused.
            val invalid = composer.changedInstance(activityWindow) or composer.changedInstance(view) or
                ((dirty and 0xe) == 4)
            var effect = composer.remembered()
            if (invalid || effect === ComposerDefaults.EMPTY) {
                effect = BarsEffect(activityWindow, view, scanning)
                composer.remember(effect)
            }
            // The side effect runs after each successful composition, so the bars follow the
            // latest scanning flag.
            Effects.sideEffect(effect as Action, composer)
        } else {
            composer.skip()
        }
        val scope = composer.endRestart() ?: return
        scope.block = BarsRestarter(this, scanning, changed, 2.toByte())
    }

    fun currentProfile(): ScannerProfile? {
        return scannerProfile.value
    }

    /**
     * REQUIRE_UNLOCK needs both the user's lock setting and a secure device. For example, with the
     * lock enabled but no device screen lock, the result is DEVICE_ONLY and saves never prompt.
     */
    fun protection(): Protection {
        val credentialStore = store
        if (lockEnabled.value && credentialStore.deviceSecure) {
            return Protection.REQUIRE_UNLOCK
        }
        return Protection.DEVICE_ONLY
    }

    fun currentCredentials(): Credentials {
        return credentialsState.value
    }

    /**
     * The fragments are marked as not saved before super runs, so results can change fragments.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        fragments.noteStateNotSaved()
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * dispatchCreate must run first, since it calls super.onCreate and creates the fragment
     * manager's state. After it come the stores and preferences, the language, device identity and
     * API clients, edge-to-edge styling, and the Compose content. The background jobs launch last.
     */
    override fun onCreate(bundle: Bundle?) {
        dispatchCreate(bundle)
        val appContext = applicationContext
        val credentialsFile = File(appContext.filesDir, "scanner-credentials.bin")
        // The store is given both the main credentials file and a ".pending" companion in the same
        // directory.
        val pendingFile = File(appContext.filesDir, "scanner-credentials.bin.pending")
        val keyguard = appContext.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        // The device counts as not secure when the keyguard service is missing.
        val deviceSecure = keyguard != null && keyguard.isDeviceSecure
        store = CredentialStore(credentialsFile, pendingFile, deviceSecure)
        unlockPrompt = ActivityHelper(this, 14.toByte())
        settings = PreferenceStore(applicationContext, 0.toByte())
        historyStore = HistoryStore(applicationContext)
        pinStore = PreferenceStore(applicationContext, 1.toByte())
        val pinPrefs = pinStore.prefs
        pinConfigured.value = pinPrefs.contains("pin-hash") && pinPrefs.contains("pin-salt")
        pinLength.value = pinStore.prefs.getInt("pin-length", 0)
        setLockEnabled(settings.prefs.getBoolean("lock-enabled", false))

        // A stored but unknown language code falls back; no stored code means Vietnamese.
        val code = settings.prefs.getString("language", null)
        // The code is matched case-insensitively against each language's code. A stored code that
        // matches nothing gives FALLBACK.
        val chosen = if (code != null) {
            Language.entries.firstOrNull { it.code.equals(code, ignoreCase = true) } ?: Language.FALLBACK
        } else {
            Language.VIETNAMESE
        }
        language.value = chosen
        // Ordinal 0 uses AlternateStrings and 1 uses DefaultStrings. Any further Language entry
        // throws here until a table is added.
        val table = when (language.value.ordinal) {
            0 -> AlternateStrings.table
            1 -> DefaultStrings.table
            else -> throw NoWhenBranchMatchedException()
        }
        stringsState.value = Strings(table)

        // The device id is generated once and kept across launches.
        val prefs = applicationContext.getSharedPreferences("scanner-app-settings", 0)
        var deviceId = prefs.getString("device-id", null)
        // The id is created only when none is stored, then written with apply, which returns
        // before the write is done.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString()
            prefs.edit().putString("device-id", deviceId).apply()
        }
        // Blank parts are dropped before joining. A maker "M" with model "X" gives "M X", and if
        // both are blank the name becomes "Android device".
        val model = listOf(Build.MANUFACTURER, Build.MODEL)
            .filterNot { it.isBlank() }
            .joinToString(" ")
        val deviceName = if (model.isBlank()) "Android device" else model
        val api = ScannerApi(deviceId, deviceName)
        apiClient.value = api
        pairingClient.value = PairingClient(api)
        screen.value = Screen.SCANNING

        // Draws behind the system bars with the styler matching the platform version.
        val statusStyle = BarStyle(0, 0, DarkModeCheck(1.toByte()))
        val navigationStyle = BarStyle(EdgeToEdge.lightScrim, EdgeToEdge.darkScrim, DarkModeCheck(1.toByte()))
        val decorView = window.decorView
        // The styler is chosen by SDK level once and cached in EdgeToEdge.implementation; later
        // activities reuse it.
        var styler = EdgeToEdge.implementation
        if (styler == null) {
            val sdk = Build.VERSION.SDK_INT
            styler = if (sdk >= 35) {
                SystemBarsStyler35()
            } else if (sdk >= 30) {
                SystemBarsStyler30()
            } else if (sdk >= 29) {
                SystemBarsStyler29()
            } else {
                BaseSystemBarsStyler()
            }
            EdgeToEdge.implementation = styler
        }
        val task = EdgeToEdgeTask(styler, statusStyle, navigationStyle, this, decorView)
        val group = decorView as ViewGroup
        // Searches the decor view's children for one tagged with a SystemBarsStyler and adds a
        // hidden, non-drawing marker only if none is found. For example, children [content] get
        // the marker appended, while [content, marker] stop at index 1, so a second onCreate on
        // the same decor view never adds another.
        var index = 0
        while (true) {
            if (index >= group.childCount) {
                val marker: View = InsetsView(task, group.context)
                marker.tag = styler
                marker.visibility = View.GONE
                marker.setWillNotDraw(true)
                group.addView(marker)
                break
            }
            val next = index + 1
            // getChildAt can return null for an index inside the count; that case is turned into
            // IndexOutOfBoundsException.
            val child = group.getChildAt(index) ?: throw IndexOutOfBoundsException()
            if (child.tag is SystemBarsStyler) {
                break
            }
            index = next
        }
        // Applies the bar styles right away, then lets the styler adjust the window.
        task.run()
        styler.adjust(window)

        val content = ComposableBlock(334118546, true, ActivityContentBlock(this, 1.toByte()))
        val existing = window.decorView.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? ComposeHostView
        // If the content root's first child is already a Compose host, it is reused and given the
        // new content; otherwise a new host is created and set as the content view.
        if (existing != null) {
            existing.setParentCompositionContext(null)
            existing.setContent(content)
        } else {
            val host = ComposeHostView(this)
            host.setParentCompositionContext(null)
            host.setContent(content)
            val root = window.decorView
            // Each tree owner is set on the decor view only when it has none, so owners already
            // there are not replaced.
            if (LifecycleOwners.find(root) == null) {
                root.setTag(R.id.view_tree_lifecycle_owner, this)
            }
            if (ViewModelStoreOwners.find(root) == null) {
                root.setTag(R.id.view_tree_view_model_store_owner, this)
            }
            if (SavedStateOwners.find(root) == null) {
                root.setTag(R.id.view_tree_saved_state_registry_owner, this)
            }
            setContentView(host, ContentDefaults.LAYOUT_PARAMS)
        }
        // Both jobs start only after the content is set, in the activity's lifecycle scope.
        launchStartup()
        Coroutines.launch(LifecycleScopes.of(this), null, null, InitJob(this, null, 16.toByte()), 3)
    }

    /**
     * The fragment manager's layout factory is asked first; super handles the view only when the
     * factory returns null.
     */
    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        val view = (fragments.callbacks as HostCallbacks).fragmentManager.layoutFactory
            .onCreateView(null, name, context, attrs) as InflatedView?
        if (view == null) {
            return super.onCreateView(name, context, attrs)
        }
        return view
    }

    /**
     * Queued handler callbacks are removed before the tone is released, so none of them runs
     * against a released tone. A failed release is ignored, and dispatchDestroy always runs last.
     */
    override fun onDestroy() {
        val player = tonePlayer.value as TonePlayer
        player.handler.removeCallbacksAndMessages(null)
        try {
            val tone = player.tone
            tone?.release()
        } catch (e: Throwable) {
            // Releasing the tone generator may fail; teardown continues regardless.
        }
        dispatchDestroy()
    }

    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
        if (super.onMenuItemSelected(featureId, item)) {
            return true
        }
        // For featureId 6, the selection goes to the fragment manager's context item dispatch when
        // super did not handle it.
        if (featureId == 6) {
            return (fragments.callbacks as HostCallbacks).fragmentManager.dispatchContextItemSelected()
        }
        return false
    }

    /**
     * super runs first. Then the fragment manager is moved, and the tracker gets ON_PAUSE last.
     */
    override fun onPause() {
        super.onPause()
        resumed = false
        (fragments.callbacks as HostCallbacks).fragmentManager.moveToState(5)
        fragmentLifecycle.handleEvent(LifecycleEvent.ON_PAUSE)
    }

    /**
     * The tracker gets ON_RESUME before the manager's saved and stopped flags are cleared and the
     * manager is moved.
     */
    override fun onPostResume() {
        super.onPostResume()
        fragmentLifecycle.handleEvent(LifecycleEvent.ON_RESUME)
        val manager = (fragments.callbacks as HostCallbacks).fragmentManager
        manager.stateSaved = false
        manager.stopped = false
        manager.nonConfig.stateSaved = false
        manager.moveToState(7)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        fragments.noteStateNotSaved()
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Pending fragment actions are executed only after super.onResume has returned.
     */
    override fun onResume() {
        val controller = fragments
        controller.noteStateNotSaved()
        super.onResume()
        resumed = true
        (controller.callbacks as HostCallbacks).fragmentManager.executePendingActions(true)
    }

    // After five minutes away an unlocked app locks again, with the PIN pad if one is set.
    override fun onStart() {
        // A stoppedAt of 0, as on the first start, counts as no time away. For example, stopped at
        // T and started at T+400000 gives 400000, which is at least 300000 and locks again.
        // stoppedAt is reset so a start with no stop before it counts as zero.
        dispatchStart()
        val away = if (stoppedAt == 0L) 0L else System.currentTimeMillis() - stoppedAt
        stoppedAt = 0L
        if (lockState.value is Unlocked && away >= 300000L) {
            val next: LockState
            if (pinConfigured.value) {
                // The saved lockout end is reloaded before PinRequired is shown, so a lockout from
                // an earlier session still holds.
                pinLockedUntil.value = pinStore.prefs.getLong("pin-locked-until", 0L)
                next = PinRequired
            } else {
                next = LockFailed(currentStrings().format("lock.idleTimeout", emptyMap()))
            }
            setLockState(next)
        }
    }

    /**
     * Delegates to the controller so fragment state counts as not saved.
     */
    override fun onStateNotSaved() {
        fragments.noteStateNotSaved()
    }

    override fun onStop() {
        // The time is recorded before dispatching, so onStart can measure the whole time away.
        stoppedAt = System.currentTimeMillis()
        dispatchStop()
    }

    fun currentStrings(): Strings {
        return stringsState.value
    }

    // Switches screens and clears the per-screen transient state.
    fun navigate(target: Screen) {
        val current = screen
        if (target == current.value) {
            return
        }
        if (target == Screen.PAIRING) {
            previousScreen.value = current.value
        }
        if (target == Screen.HISTORY) {
            refreshHistory()
        }
        current.value = target
        (scanCache.holder as LinkedHashMap<*, *>).clear()
        setScanResult(null)
        pendingScan.value = null
        scanFields.value = emptyMap()
        setPairingDetail("")
        setStatusMessage("")
        settingsMessage.value = ""
        settingsResult.value = null
    }

    // Loads the profile of the active paired device and records its display name.
    suspend fun loadProfile() {
        val profileState = scannerProfile
        val api = apiClient.value ?: return
        val credential = currentCredentials().activeEntry()
        if (credential == null) {
            profileState.value = null
            return
        }
        val result = api.fetchProfile(credential.id, credential.secret)
        if (result is Success) {
            val profile = result.value as ScannerProfile
            profileState.value = profile
            val id = credential.id
            val contact = profile.venue?.contact
            val name = contact?.let {
                if (it.primaryName.isBlank()) it.secondaryName else it.primaryName
            }
            deviceNames.put(id, name ?: "")
            setScanResult(null)
            return
        }
        if (result !is Failure) {
            throw NoWhenBranchMatchedException()
        }
        profileState.value = null
        val error = result.error
        if (error.isKnown() || error.code == "not_found") {
            setScanResult(ScanResults.fromResult(result, ""))
            return
        }
    }

    /**
     * super.onCreate runs first, then the tracker gets ON_CREATE, and the manager's saved and
     * stopped flags are cleared before it moves.
     */
    fun dispatchCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        fragmentLifecycle.handleEvent(LifecycleEvent.ON_CREATE)
        val manager = (fragments.callbacks as HostCallbacks).fragmentManager
        manager.stateSaved = false
        manager.stopped = false
        manager.nonConfig.stateSaved = false
        manager.moveToState(1)
    }

    /**
     * super.onDestroy runs first, then every fragment is destroyed, and the tracker gets
     * ON_DESTROY last.
     */
    fun dispatchDestroy() {
        super.onDestroy()
        (fragments.callbacks as HostCallbacks).fragmentManager.destroyAll()
        fragmentLifecycle.handleEvent(LifecycleEvent.ON_DESTROY)
    }

    /**
     * super.onStart runs first. On the first start the manager is also given its initial move.
     * Then pending actions run, the tracker gets ON_START, and the manager's flags are cleared
     * before the final move.
     */
    fun dispatchStart() {
        val controller = fragments
        controller.noteStateNotSaved()
        val callbacks = controller.callbacks as HostCallbacks
        super.onStart()
        stopped = false
        if (!created) {
            created = true
            val manager = callbacks.fragmentManager
            manager.stateSaved = false
            manager.stopped = false
            manager.nonConfig.stateSaved = false
            manager.moveToState(4)
        }
        callbacks.fragmentManager.executePendingActions(true)
        fragmentLifecycle.handleEvent(LifecycleEvent.ON_START)
        val manager = callbacks.fragmentManager
        manager.stateSaved = false
        manager.stopped = false
        manager.nonConfig.stateSaved = false
        manager.moveToState(5)
    }

    /**
     * moveToCreated is repeated until a pass moves nothing, because one pass can leave started
     * fragments behind. The manager is then marked stopped and saved before it moves, and the
     * tracker gets ON_STOP last.
     */
    fun dispatchStop() {
        super.onStop()
        stopped = true
        do {
        } while (moveToCreated((fragments.callbacks as HostCallbacks).fragmentManager))
        val manager = (fragments.callbacks as HostCallbacks).fragmentManager
        manager.stopped = true
        manager.nonConfig.stateSaved = true
        manager.moveToState(4)
        fragmentLifecycle.handleEvent(LifecycleEvent.ON_STOP)
    }

    // Asks the user to unlock when strong biometrics or the device credential can be used.
    suspend fun authenticate(request: AuthRequest): AuthResult {
        // NoUnlock succeeds at once with a null cipher and never shows a prompt.
        if (request is NoUnlock) {
            return AuthSucceeded(null)
        }
        // A check result of 0 leads to the prompt with the lock title and message. Any other
        // result returns AuthUnavailable without prompting.
        if (AuthChecker(AuthHost(this)).canAuthenticate(32783) == 0) {
            val prompt = unlockPrompt
            val title = currentStrings().format("lock.title", emptyMap())
            return prompt.requestUnlock(title, currentStrings().format("lock.message", emptyMap()), request)
        }
        return AuthUnavailable
    }

    // Reads the stored credentials, unlocking first when they were saved with REQUIRE_UNLOCK.
    suspend fun unlockCredentials(requested: Protection): Credentials? {
        val unreadable = Unreadable
        val header = store.readHeader()
        val request: AuthRequest = if (header == null) {
            if (requested == Protection.REQUIRE_UNLOCK) UnlockRequest else NoUnlock
        } else {
            val saved = header.protection
            when (saved.ordinal) {
                0 -> NoUnlock
                // Any exception while building the cipher becomes KeyInvalid, which shows the
                // Unreadable screen.
                1 -> try {
                    CipherRequest(CredentialStore.createCipher(Cipher.DECRYPT_MODE, header.iv, saved))
                } catch (e: Exception) {
                    KeyInvalid
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
        val cipher: Cipher?
        if (request == NoUnlock) {
            cipher = null
        } else {
            if (request != UnlockRequest && request !is CipherRequest) {
                if (request == KeyInvalid) {
                    setLockState(unreadable)
                    return null
                }
                throw NoWhenBranchMatchedException()
            }
            val result = authenticate(request)
            if (result !is AuthSucceeded) {
                if (result is AuthFailed) {
                    setLockState(LockFailed(currentStrings().format("lock.failed", emptyMap())))
                    return null
                }
                if (result == AuthUnavailable) {
                    setLockState(NoAuthentication)
                    return null
                }
                throw NoWhenBranchMatchedException()
            }
            cipher = result.cipher
        }
        // Loading runs on the IO dispatcher with a null cipher when no unlock was needed.
        val loaded = Coroutines.withContext(
            Dispatchers.IO,
            LoadCredentialsJob(store, cipher, null, 1.toByte()),
        )
        var credentials: Credentials? = null
        if (loaded is Loaded) {
            credentials = loaded.credentials
        } else if (loaded == LoadLocked) {
            setLockState(LockFailed(currentStrings().format("lock.message", emptyMap())))
        } else {
            if (loaded != LoadCorrupt) {
                throw NoWhenBranchMatchedException()
            }
            setLockState(unreadable)
        }
        return credentials
    }

    /**
     * Launches LockToggleJob in the lifecycle scope and returns right away.
     */
    fun toggleLock(enabled: Boolean) {
        Coroutines.launch(LifecycleScopes.of(this), null, null, LockToggleJob(this, enabled, null, 0.toByte()), 3)
    }

    /**
     * Same as the single-argument overload, but passes the parent view to the fragment layout
     * factory and to super.
     */
    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        val view = (fragments.callbacks as HostCallbacks).fragmentManager.layoutFactory
            .onCreateView(parent, name, context, attrs) as InflatedView?
        if (view == null) {
            return super.onCreateView(parent, name, context, attrs)
        }
        return view
    }

    // One-line forms of the members above under the names other files call them by.
    fun showScreen(target: Screen) = navigate(target)
    fun currentSession(): ScanSession? = currentProfile()
    fun showScanMessage(result: ScanResult?) = setScanResult(result)
    fun setPairingStatus(result: ScanResult?) = setScanResult(result)
    fun openPass(payload: String, params: Map<*, *>) = sendAction(payload, params)
    fun setSubtitle(detail: String) = setPairingDetail(detail)
    fun setScanStatus(message: String) = setStatusMessage(message)
    fun getStrings(): StringTable = currentStrings() as StringTable
    fun setScanState(credentials: Credentials) = setCredentials(credentials)
    fun setUnlockRequired(busy: Boolean) = setProcessing(busy)

    // Reloads the active scanner's history; navigate calls it when it opens HISTORY.
    fun refreshHistory() {
        val active = currentCredentials().activeEntry()
        history.value = (if (active != null) historyStore.load(active.id).entries else null) ?: emptyList<Any?>()
    }

    // Reads the stored credentials into the state, prompting when they need an unlock. False when they
    // stay locked; unlockCredentials has then set the lock state that says why.
    suspend fun loadStoredCredentials(): Boolean {
        val credentials = unlockCredentials(protection()) ?: return false
        setCredentials(credentials)
        storedProtection.value = store.readHeader()?.protection
        return true
    }

    // PinLockoutCoroutine's call after a right PIN. At launch the PIN pad comes before the credentials
    // are read, so they are read here first; if they stay locked the coroutine ends without unlocking.
    fun refreshPairedDevice(continuation: Continuation<Unit>): Any? =
        (suspend {
            if (currentCredentials().entries.isEmpty() && !loadStoredCredentials()) {
                throw CancellationException("credentials stay locked")
            }
            loadProfile()
        }).startCoroutineUninterceptedOrReturn(continuation)

    // Erases credentials, history, PIN and, with clearSettings, the unlock setting; ResetSuspendAction then
    // runs the startup job again, which ends on the welcome screen.
    fun eraseStoredData(clearSettings: Boolean) {
        settingsOpen.value = false
        Coroutines.launch(LifecycleScopes.of(this), null, null, ResetSuspendAction(this, clearSettings, null, 0.toByte()), 3)
    }

    fun removePin() {
        pinStore.reset()
        pinConfigured.value = false
        pinLength.value = 0
    }

    // A page opened from the settings dialog replaces it.
    fun openFromSettings(target: Screen) {
        settingsOpen.value = false
        navigate(target)
    }

    /**
     * The dialogs drawn over Content: the settings dialog while open, the pending scan's parameters, and an
     * available update. Each sits in its own group, so one appearing leaves the others' slots in place.
     */
    fun Overlays(composer: UiComposer) {
        val unlocked = lockState.value is Unlocked
        composer.startGroup(-1021040372)
        if (unlocked && settingsOpen.value) {
            val mode = when (storedProtection.value) {
                null -> "lock.modeNone"
                Protection.DEVICE_ONLY -> "lock.modeDevice"
                else -> "lock.modeUnlock"
            }
            val stored = currentStrings().format(
                "settings.stored",
                mapOf("count" to currentCredentials().entries.size, "mode" to currentStrings().format(mode, emptyMap())),
            )
            ScannerScreensKt.showScanStatus(
                language.value, lockEnabled.value, store.deviceSecure, stored,
                !currentProfile()?.options.isNullOrEmpty(), pinConfigured.value, pinLength.value,
                ActivityEventHandler(this, 7.toByte()), ActivityEventHandler(this, 8.toByte()),
                ActivityAction(this, 0.toByte()), ActivityAction(this, 1.toByte()), ActivityAction(this, 2.toByte()),
                ActivityAction(this, 3.toByte()), ActivityAction(this, 4.toByte()), ActivityAction(this, 5.toByte()),
                ActivityAction(this, 6.toByte()), ActivityAction(this, 7.toByte()), composer, 0,
            )
        }
        composer.end(false)
        composer.startGroup(-1021040371)
        if (unlocked && screen.value == Screen.SCANNING && pendingScan.value != null) {
            ScannerScreens.scanParameters(
                currentSession()?.entries ?: emptyList<Any?>(), scanFields.value, ActivityContentBlock(this, 5.toByte()),
                ActivityAction(this, 8.toByte()), ActivityAction(this, 9.toByte()), composer, 0,
            )
        }
        composer.end(false)
        composer.startGroup(-1021040370)
        val update = availableUpdate.value
        if (unlocked && update != null) {
            ScannerScaffold(update, updateStatus.value, composer, 0)
        }
        composer.end(false)
    }
}
