// Stand-in for AndroidX activity/fragment/lifecycle/savedstate/viewmodel: ComponentActivity base, fragment host plumbing, lifecycle registry, view-tree owners.
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.bravovik.scanner.MainActivity
import com.bravovik.scanner.R
import java.io.FileDescriptor
import java.io.PrintWriter
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.function.Consumer
import kotlin.reflect.KClass

/** androidx ComponentActivity: saved-state registry, listener lists, view-model store, own lifecycle and scope. */
open class ComponentHost : Activity() {
    val savedStateController = SavedStateController()
    val configurationListeners = CopyOnWriteArrayList<Consumer<Any?>>()
    val newIntentListeners = CopyOnWriteArrayList<Consumer<Any?>>()
    val contextHelper = ContextHelper()
    val hostLifecycle = LifecycleTracker(this)
    var scopeRef: LifecycleScopeRef? = null
    private var models: ModelStore? = null

    fun modelStore(): ModelStore = models ?: ModelStore().also { models = it }

    // Lifecycle events follow the activity callbacks: up-events after super, down-events before it.
    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved state is never restored. ComponentActivity calls its registry controller's
        // performRestore at this point, but here only the context listeners run before
        // super.onCreate.
        contextHelper.context = this
        for (listener in contextHelper.listeners) {
            listener.onContextAvailable(this)
        }
        super.onCreate(savedInstanceState)
        hostLifecycle.handleEvent(LifecycleEvent.ON_CREATE)
    }

    override fun onStart() {
        super.onStart()
        hostLifecycle.handleEvent(LifecycleEvent.ON_START)
    }

    override fun onResume() {
        super.onResume()
        hostLifecycle.handleEvent(LifecycleEvent.ON_RESUME)
    }

    override fun onPause() {
        hostLifecycle.handleEvent(LifecycleEvent.ON_PAUSE)
        super.onPause()
    }

    override fun onStop() {
        hostLifecycle.handleEvent(LifecycleEvent.ON_STOP)
        super.onStop()
    }

    override fun onDestroy() {
        hostLifecycle.handleEvent(LifecycleEvent.ON_DESTROY)
        contextHelper.context = null
        if (!isChangingConfigurations) {
            models?.clear()
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // hostLifecycle keeps its state here, unlike ComponentActivity, which first sets its
        // lifecycle to CREATED. Providers then run after super in the order their keys were
        // registered.
        super.onSaveInstanceState(outState)
        savedStateController.registry.performSave(outState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        for (listener in configurationListeners) {
            listener.accept(newConfig)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        for (listener in newIntentListeners) {
            listener.accept(intent)
        }
    }
}

class ContextHelper {
    var context: Context? = null
    val listeners = CopyOnWriteArraySet<ContextListener>()
}

/** FragmentActivity's context-available listener: attaches the fragment host. */
class ContextListener(val activity: MainActivity, val id: Byte) {
    fun onContextAvailable(context: Context) {
        activity.fragments.attachHost(null)
    }
}

/** FragmentActivity's configuration-change and new-intent listeners: fragment state no longer counts as saved. */
class HostListener(val activity: MainActivity, val id: Byte) : Consumer<Any?> {
    override fun accept(value: Any?) {
        activity.fragments.noteStateNotSaved()
    }
}

/** FragmentActivity's "android:support:lifecycle" provider: fragments back to CREATED, fragment lifecycle ON_STOP. */
class SavedStateCallback(val activity: MainActivity, val id: Byte) {
    fun saveState(): Bundle {
        do {
        } while (MainActivity.moveToCreated((activity.fragments.callbacks as HostCallbacks).fragmentManager))
        activity.fragmentLifecycle.handleEvent(LifecycleEvent.ON_STOP)
        return Bundle()
    }
}

class SavedStateController {
    val registry = KeyedRegistry()
}

/** SavedStateRegistry: providers by key, saved into the activity's state bundle. */
class KeyedRegistry() {
    private val callbacks = LinkedHashMap<String, SavedStateCallback>()

    constructor(id: Byte) : this()

    fun register(key: String, callback: SavedStateCallback) {
        require(callbacks.putIfAbsent(key, callback) == null) { "SavedStateProvider with the given key is already registered" }
    }

    fun performSave(outState: Bundle) {
        val saved = Bundle()
        for ((key, callback) in callbacks) {
            saved.putBundle(key, callback.saveState())
        }
        // Puts the bundle even when no provider is registered. SavedStateRegistry skips an empty
        // one and also carries over restored state that no provider consumed.
        outState.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", saved)
    }
}

/** ViewModelStore. */
class ModelStore {
    private val models = HashMap<String, Any>()

    operator fun get(key: String): Any? = models[key]

    fun put(key: String, model: Any) {
        // A replaced model is dropped without being cleared, while ViewModelStore clears the old
        // model it replaces.
        models[key] = model
    }

    /**
     * Only empties the map; ViewModelStore also clears each model, so its onCleared runs.
     */
    fun clear() = models.clear()
}

fun interface ModelFactory {
    fun create(modelClass: KClass<*>, extras: ExtrasSet): Any
}

class ExtrasSet {
    companion object {
        val empty = ExtrasSet()
    }
}

/** ViewModelProvider: the stored model of the key when it has the class, else a new one from the factory. */
class ModelProvider(val store: ModelStore, val factory: ModelFactory, val extras: ExtrasSet) {
    fun get(modelClass: KClass<*>, key: String): Any {
        val existing = store[key]
        if (modelClass.java.isInstance(existing)) {
            return existing!!
        }
        val model = factory.create(modelClass, extras)
        store.put(key, model)
        return model
    }
}

/** The loader manager's view model: loaders by id (this app starts none). */
class LoaderModel {
    val loaders = LongSparseMap()

    companion object {
        @JvmField
        val FACTORY = ModelFactory { _, _ -> LoaderModel() }
    }
}

object Throwers {
    @JvmStatic
    fun fail(message: String) {
        throw IllegalArgumentException(message)
    }
}

object LoaderChecks {
    @JvmStatic
    fun invalid() {
        throw IllegalStateException("Loader entry is not a LoaderInfo")
    }
}

/** FragmentController. */
class HostController(val callbacks: HostCallbacks, val id: Byte) {
    fun attachHost(parent: Any?) {
        // A second attach just overwrites the host, while FragmentManager throws
        // IllegalStateException when it is already attached.
        callbacks.fragmentManager.host = callbacks
    }

    fun noteStateNotSaved() = callbacks.fragmentManager.noteStateNotSaved()
}

/** FragmentHostCallback of the activity. */
class HostCallbacks(activity: Activity) {
    val host: Any? = activity
    val fragmentManager = FragmentRegistry()
}

/** FragmentManager: state moves and flags; this app adds no fragments, so the store stays empty. */
class FragmentRegistry {
    val fragmentStore = FragmentStore()
    val layoutFactory = FragmentLayoutFactory()
    val nonConfig = FragmentNonConfig()
    var host: HostCallbacks? = null
    var state = -1
    var stateSaved = false
    var stopped = false
    var destroyed = false

    fun moveToState(newState: Int) {
        state = newState
    }

    // Nothing is ever queued, so no action runs.
    fun executePendingActions(allowStateLoss: Boolean): Boolean = false

    fun destroyAll() {
        destroyed = true
        moveToState(-1)
        host = null
    }

    // No fragment can handle a context item.
    fun dispatchContextItemSelected(): Boolean = false

    fun noteStateNotSaved() {
        if (host == null) {
            return
        }
        stateSaved = false
        stopped = false
        nonConfig.stateSaved = false
    }

    fun dump(prefix: String, fd: FileDescriptor?, writer: PrintWriter, args: Array<out String>?) {
        writer.print(prefix)
        writer.println("FragmentManager misc state:")
        writer.println("$prefix  mHost=$host")
        writer.println("$prefix  mCurState=$state mStateSaved=$stateSaved mStopped=$stopped mDestroyed=$destroyed")
    }
}

class FragmentStore {
    // The app adds no fragments, so none is ever active.
    fun activeFragments(): List<HostedFragment?> = emptyList()
}

/** Fragment, as the manager's moves read it. */
class HostedFragment {
    var hostCallbacks: HostCallbacks? = null
    val lifecycleTracker = LifecycleTracker(this)
    private val children = FragmentRegistry()

    fun childManager(): FragmentRegistry = children
}

class FragmentNonConfig {
    var stateSaved = false
}

/** FragmentLayoutInflaterFactory: only <fragment>/FragmentContainerView tags are its own, and the app declares none. */
class FragmentLayoutFactory {
    fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? = null
}

open class InflatedView(context: Context) : View(context)

enum class LifecycleState { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }

enum class LifecycleEvent(val targetState: LifecycleState) {
    ON_CREATE(LifecycleState.CREATED),
    ON_START(LifecycleState.STARTED),
    ON_RESUME(LifecycleState.RESUMED),
    ON_PAUSE(LifecycleState.STARTED),
    ON_STOP(LifecycleState.CREATED),
    ON_DESTROY(LifecycleState.DESTROYED),
}

/** LifecycleRegistry: current state, main-thread check, observers told of each change. */
class LifecycleTracker(val owner: Any) {
    var state = LifecycleState.INITIALIZED
    private val observers = CopyOnWriteArrayList<(LifecycleState) -> Unit>()

    fun addObserver(observer: (LifecycleState) -> Unit) {
        // A late observer hears nothing until the next change. LifecycleRegistry brings a new
        // observer up to the current state at once.
        observers.add(observer)
    }

    fun handleEvent(event: LifecycleEvent) {
        checkMainThread("handleLifecycleEvent")
        moveTo(event.targetState)
    }

    fun checkMainThread(methodName: String) {
        check(Looper.getMainLooper().thread === Thread.currentThread()) { "Method $methodName must be called on the main thread" }
    }

    fun moveTo(next: LifecycleState) {
        if (state == next) {
            return
        }
        check(!(state == LifecycleState.INITIALIZED && next == LifecycleState.DESTROYED)) {
            "State must be at least CREATED to move to DESTROYED, but was $state in component $owner"
        }
        state = next
        for (observer in observers) {
            observer(next)
        }
        if (next == LifecycleState.DESTROYED) {
            observers.clear()
        }
    }
}

/** ViewTreeLifecycleOwner.get: the first owner tagged on the view or an ancestor. */
object LifecycleOwners {
    fun find(view: View): Any? = findTag(view, R.id.view_tree_lifecycle_owner)

    fun findTag(view: View, key: Int): Any? {
        var current: Any? = view
        while (current is View) {
            current.getTag(key)?.let { return it }
            current = current.parent
        }
        return null
    }
}

object ViewModelStoreOwners {
    fun find(view: View): Any? = LifecycleOwners.findTag(view, R.id.view_tree_view_model_store_owner)
}

object SavedStateOwners {
    fun find(view: View): Any? = LifecycleOwners.findTag(view, R.id.view_tree_saved_state_registry_owner)
}
