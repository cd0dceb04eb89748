/*
 * Holds one untyped value tagged by the constructor that made it, and exposes unrelated operations
 * that each cast value to the type they need. These include a repeat-scan filter over a timestamp
 * map, a biometric unlock on an activity, rope balancing on a deque of byte strings, spring
 * animation specs, pointer-change tracking, camera stream-configuration queries, a one-shot latch
 * released by task callbacks, a binder call and settings JSON parsing. Calling a method on an
 * instance built for another type throws ClassCastException. All state lives in value, and the
 * map, deque, region, latch and pointer map are changed in place.
 */
package unnamed

import android.graphics.Region
import android.hardware.camera2.params.StreamConfigurationMap
import android.os.Parcel
import android.util.Log
import android.util.Size
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import com.bravovik.scanner.MainActivity
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import org.json.JSONException
import org.json.JSONObject

class TypedHolder : DimensionAnimations, CancelListener, SuccessListener, MenuCallback, DataFlow, CompleteListener, VectorAnimSpec, FailureListener, BinderCall {

    /**
     * Chooses what the one-byte constructor builds and which branch onSuccess takes.
     */
    val tag: Byte
    var value: Any?

    constructor (tag: Byte) {
        this.tag = tag
        // Tag 6 gives the repeat-scan map, 7 a region, 20 a latch with count 1, 21 the rope deque
        // and 22 no value; any other tag, including 14, gets a LongSparseMap used by produce.
        this.value = when (this.tag.toInt()) {
            6 -> LinkedHashMap<String, Long>()
            7 -> Region()
            20 -> CountDownLatch(1)
            21 -> ArrayDeque<ImmutableBytes>()
            22 -> null
            else -> LongSparseMap()
        }
    }

    constructor (value : Any?, tag: Byte) {
        this.tag = tag
        this.value = value
    }

    /** MainActivity's name for `value`: the repeat-scan map of tag 6. */
    val holder: Any? get() = value

    /** The unlock prompt as MainActivity calls it. */
    suspend fun requestUnlock(title: String, subtitle: String, request: AuthRequest): AuthResult =
        authenticate(title, subtitle, request) as AuthResult

    /** The repeat-scan filter as ActivityActionHandler calls it. */
    fun check(key: String, time: Long): RepeatVerdict = checkRepeat(key, time)

    /**
     * One SpringFloatSpec per vector component, all with the same damping ratio and stiffness, so
     * get(index) can index the array directly.
     */
    constructor(vector: AnimVector, dampingRatio: Float, stiffness: Float) {
        tag = 15
        val springs = arrayOfNulls<SpringFloatSpec>(vector.size())
        for (i in springs.indices) {
            springs[i] = SpringFloatSpec(dampingRatio, stiffness, vector.get(i))
        }
        this.value = springs
    }

    constructor (source: CreationSource) {
        this.tag = 8
        // Starts in PENDING; markCreated expects CREATING when it sets CREATED.
        this.value = Atomics.atomic(CreationState.PENDING)
    }

    constructor (dampingRatio: Float, stiffness: Float, threshold: AnimVector?) {
        this.tag = 16
        // The default case (no threshold, ratio 1.0, stiffness 1500) shares
        // DefaultSprings.INSTANCE; a threshold gives one spring per component through the vector
        // constructor; otherwise a single SingleSpring serves all components.
        val animations = if (threshold == null && dampingRatio == 1.0f && stiffness == 1500.0f) DefaultSprings.INSTANCE else if (threshold != null) TypedHolder(
            threshold,
            dampingRatio,
            stiffness
        ) else SingleSpring(dampingRatio, stiffness)
        this.value = VectorFloatSpec(animations, 20)
    }

    /**
     * A view that is neither in edit mode nor a text editor leaves focus where its window has it;
     * otherwise the view takes focus itself. Falls back to the content view, and posts only if the
     * target has window focus, so the runnable runs after the current message.
     */
    fun requestViewFocus() {
        val v = value as View? ?: return
        var target: View?
        if (!v.isInEditMode && !v.onCheckIsTextEditor()) {
            target = v.rootView.findFocus()
        } else {
            v.requestFocus()
            target = v
        }
        if (target == null) {
            target = v.rootView.findViewById(android.R.id.content)
        }
        if (target == null || !target.hasWindowFocus()) {
            return
        }
        target.post(ViewRunnable(target, 20))
    }

    /**
     * Pushes bytes so that sizes on the deque keep the minimum-length-by-depth bound: a balanced
     * piece merges with too-small pieces on top, and an unbalanced rope is split into its left and
     * right halves, each pushed in order.
     */
    fun pushRope(bytes: ImmutableBytes) {
        val rope = value as ArrayDeque<ImmutableBytes>
        if (bytes.isBalanced()) {
            val minLengthForIteration: Int = bytes.size()
            // Deepest level whose minimum length does not exceed the size
            var depth = Arrays.binarySearch(RopeBytes.minLengthByDepth, minLengthForIteration)
            if (depth < 0) {
                // binarySearch returns -(insertion point) - 1 when the size is absent; this turns
                // it into the index just below the insertion point, e.g., for a table starting 1,
                // 2, 3, 5, 8, size 6 gives -5 and depth 3.
                depth = -(depth + 1) - 1
            }
            // Minimum length one level deeper; a top piece shorter than this is too small to sit
            // beside bytes and gets merged.
            val minimumRopeForFibonacci: Int =
                RopeBytes.minLength(depth + 1)
            // While the next largest rope isn't needed, concatenate it
            if (rope.isNotEmpty() && rope.peek().size() < minimumRopeForFibonacci) {
                // The current length that we're looking at
                val partialRopeLength: Int =
                    RopeBytes.minLength(depth)
                var newRope: ImmutableBytes =
                    rope.pop() // The next ByteString worth concatenating
                // Concatenate while the next rope is within bounds
                while (rope.isNotEmpty() && rope.peek().size() < partialRopeLength) {
                    val left: ImmutableBytes = rope.pop()
                    // Popped pieces go on the left because the deque top holds the most recently
                    // pushed, rightmost content.
                    newRope = RopeBytes(left, newRope)
                }
                // Resulting rope is not fibonacci bound, append until we know we can't
                // concatenate anymore
                var balanced = RopeBytes(newRope, bytes)
                while (!rope.isEmpty()) {
                    // Depth is recomputed for the grown rope each pass, so the bound rises as
                    // pieces are merged.
                    var treeDepth = Arrays.binarySearch(RopeBytes.minLengthByDepth, balanced.totalLength)
                    if (treeDepth < 0) {
                        treeDepth = -(treeDepth + 1) - 1
                    }
                    val minimumLengthForDepth: Int =
                        RopeBytes.minLength(treeDepth + 1)
                    if (rope.peek().size() < minimumLengthForDepth) {
                        val left: ImmutableBytes = rope.pop()
                        balanced = RopeBytes(left, balanced)
                    } else {
                        break
                    }
                }
                rope.push(balanced)
            } else {
                rope.push(bytes)
            }
        } else if (bytes is RopeBytes) {
            pushRope(bytes.left)
            pushRope(bytes.right)
        } else {
            // Only balanced pieces and RopeBytes are handled; anything else is reported as an
            // illegal argument.
            Checks.illegalArgument(
                "Has a new type of ByteString been created? Found " + bytes.javaClass
            )
        }
    }

    override fun get(index: Int): FloatSpec {
        // Indexes the array built by the vector constructor; an index past the vector size throws.
        return (value as Array<SpringFloatSpec>)[index]
    }

    override suspend fun collect(collector: DataCollector) {
        (value as DataFlow).collect(CollectorAdapter(collector, 1))
    }

    /**
     * This and the other timing methods delegate to the VectorFloatSpec built by the tag-16
     * constructor.
     */
    override fun endVelocity(start: AnimVector, end: AnimVector, startVelocity: AnimVector): AnimVector {
        return (value as VectorFloatSpec).endVelocity(start, end, startVelocity)
    }

    override fun onMenuItemSelected(menu: MenuModel, menuItem: MenuItem): Boolean {
        return false
    }

    /**
     * Returns early while the overflow menu is showing; otherwise each registered provider
     * prepares its menu. Iterating the CopyOnWriteArrayList works on a snapshot, so providers can
     * change during the loop.
     */
    override fun onMenuModeChange(menu: MenuModel) {
        val toolbar: Toolbar = value as Toolbar
        val presenter = toolbar.menuView.presenter
        if (presenter != null && presenter.isOverflowShowing()) {
            return
        }
        val providers: Iterator<*> =
            (toolbar.menuHostHelper.menuProviders as CopyOnWriteArrayList<*>).iterator()
        while (providers.hasNext()) {
            (providers.next() as MenuProviderEntry).provider.prepareMenu()
        }
    }

    override fun isInfinite(): Boolean {
        return java.lang.Boolean.FALSE
    }

    /**
     * Tag 1 passes the result to the handler; any other tag counts the latch down, as onCancel and
     * onFailure also do, so a waiter is released whatever the outcome.
     */
    override fun onSuccess(result: Any?) {
        when (tag.toInt()) {
            1 -> (value as ValueHandler).invoke(result)
            else -> (value as CountDownLatch).countDown()
        }
    }

    override fun durationNanos(start: AnimVector, end: AnimVector, startVelocity: AnimVector): Long {
        return (value as VectorFloatSpec).durationNanos(start, end, startVelocity)
    }

    override fun valueAtNanos(playTimeNanos: Long, start: AnimVector, end: AnimVector, startVelocity: AnimVector): AnimVector {
        return (value as VectorFloatSpec).valueAtNanos(playTimeNanos, start, end, startVelocity)
    }

    override fun velocityAtNanos(playTimeNanos: Long, start: AnimVector, end: AnimVector, startVelocity: AnimVector): AnimVector {
        return (value as VectorFloatSpec).velocityAtNanos(playTimeNanos, start, end, startVelocity)
    }

    override fun onCancel() {
        (value as CountDownLatch).countDown()
    }

    override fun onFailure(exc: Exception?) {
        (value as CountDownLatch).countDown()

    }

    /**
     * Writes the interface token, then the request, and sends code 1 with flag 1
     * (IBinder.FLAG_ONEWAY), so no reply parcel is needed. The parcel is recycled even if transact
     * throws, and the task gets its null result only after a send that did not throw.
     */
    override fun accept(t: Any?, u: Any?) {
        val client: com.google.android.gms.common.internal.BaseGmsClient = t as ServiceClient
        val taskSource = u as TaskSource
        val service = client.getService() as ServiceProxy
        val request = value as RequestData
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(service.descriptor)
        ParcelWriter.writeParcelable(parcel, request)
        try {
            service.remote.transact(1, parcel, null, 1)
        } finally {
            parcel.recycle()
        }
        taskSource.task.setResult(null)
    }

    override fun onComplete(task: TaskResult) {
        // The exception is checked first, so a failed task resumes with FailedResult; otherwise a
        // cancelled task cancels the continuation and a finished one resumes with its result.
        val exception = task.getException()
        if (exception == null) {
            val canceled = (task as TaskImpl).canceled
            val continuation = value as CancellableCont
            if (canceled) {
                continuation.cancel(null)
                return
            }
            continuation.resumeWith(task.getResult())
            return
        }
        (value as CancellableCont).resumeWith(
            FailedResult(
                exception
            )
        )
    }

    suspend fun runState() {
        // Always fails before the state can change.
        throw NullPointerException()
        if (!(value as AtomicRefBox).compareAndSet(CreationState.PENDING, CreationState.CREATING)) {
            throw NullPointerException()
        }
    }

    fun markCreated() {
        // getAndSet stores CREATED before the old state is compared, so the state is CREATED even
        // when the check throws.
        if (AtomicRefBox.updater.getAndSet(value as AtomicRefBox, CreationState.CREATED) != CreationState.CREATING) {
            throw NullPointerException()
        }
    }

    /**
     * Resolves the request kind before touching the activity: NoUnlock succeeds at once,
     * KeyInvalid gives AuthUnavailable, and only CipherRequest or UnlockRequest go on to the
     * prompt.
     */
    suspend fun authenticate(title: String, subtitle: String, request: AuthRequest): Any? {
        if (request == NoUnlock) {
            return AuthSucceeded(null)
        }
        val noAuth = request == KeyInvalid
        val unavailable = AuthUnavailable
        if (noAuth) {
            return unavailable
        }
        if (request !is CipherRequest && request != UnlockRequest) {
            Checks.noWhenBranchMatched()
            return null
        }
        val activity = value as MainActivity
        // Allowed authenticator flags
        if (AuthChecker(AuthHost(activity)).canAuthenticate(32783) != 0) {
            return unavailable
        }
        val block = AuthBlock(title, subtitle, this, request, null, 7)
        // The prompt runs in AuthBlock under a 30000 limit; a null result from the timeout call
        // becomes AuthFailed.
        val result = Timeouts.withTimeoutOrNull(30000L, block) as AuthResult?
        if (result == null) {
            return AuthFailed(null)
        }
        return result
    }

    /**
     * Purges stale entries before the lookup, so a key recorded 3000 or more earlier is accepted
     * again; e.g., with a key stored at 1000, a call at 3500 returns REPEAT and one at 4000
     * removes it, stores 4000 and returns ACCEPT. A repeat does not refresh the stored time, so
     * the window runs from the first accepted time.
     */
    fun checkRepeat(key: String, time: Long): RepeatVerdict {
        val cache = value as LinkedHashMap<String, Long>
        // Forget keys recorded 3000 or more before the given time
        val keys = cache.entries.iterator()
        while (keys.hasNext()) {
            val timestamp = keys.next().value
            if (time - timestamp >= 3000L) {
                keys.remove()
            }
        }
        return if (cache.containsKey(key)) {
            RepeatVerdict.REPEAT
        } else {
            cache[key] = time
            RepeatVerdict.ACCEPT
        }
    }

    /**
     * A null map gives null; a NullPointerException or IllegalArgumentException from the platform
     * call is logged and also gives null; otherwise the int array is boxed into Array<Int>.
     */
    fun getOutputFormats(): Array<Int>? {
        val formats: IntArray? = try {
            val outputFormats = this.value as StreamConfigurationMap?
            outputFormats?.outputFormats
        } catch (e: NullPointerException) {
            CameraLog.warn("StreamConfigurationMapCompatBaseImpl", "Failed to get output formats from StreamConfigurationMap", e)
            null
        } catch (e: IllegalArgumentException ) {
            CameraLog.warn("StreamConfigurationMapCompatBaseImpl", "Failed to get output formats from StreamConfigurationMap", e)
            null
        }
        return formats?.map { it }?.toTypedArray()
    }

    fun getOutputSizes(format: Int): Array<Size>? {
        val map = this.value as StreamConfigurationMap?
        return map?.getOutputSizes(format)
    }

    /**
     * A null map gives 0.
     */
    fun getOutputMinFrameDuration(format: Int, size: Size): Long {
        val map = value as StreamConfigurationMap?
        return map?.getOutputMinFrameDuration(format, size) ?: 0L
    }

    fun hideKeyboard() {
        // The keyboard is hidden for the view's window token; a null value does nothing.
        val v = value as View? ?: return
        (v.context.getSystemService("input_method") as InputMethodManager)
            .hideSoftInputFromWindow(v.windowToken, 0)
    }

    fun setRegion(bounds: IntBounds) {
        (value as Region).set(bounds.left, bounds.top, bounds.right, bounds.bottom)
    }

    /**
     * Builds one change per pointer in the batch from what was recorded for the same id in the
     * earlier batch: down time and previous down state carry over, and the previous screen
     * position is mapped to local coordinates by mapper. A pointer with no record counts as new:
     * its own uptime is the down time, its current position the previous one, and previous down is
     * false.
     */
    fun produce(batch: PointerBatch, mapper: PositionMapper): ProducedEvent {
        val touchPoints = value as LongSparseMap
        val pointers: ArrayList<PointerData> = batch.pointers as ArrayList<PointerData>
        val changes = LongSparseMap(pointers.size)
        for (pointer in pointers) {
            val id: Long = pointer.id
            val previous: PreviousPointer? = touchPoints.get(id) as PreviousPointer?
            val downTime: Long
            val previousPosition: Long
            var previousDown: Boolean
            if (previous == null) {
                downTime = pointer.uptime
                previousPosition = pointer.position
                previousDown = false
            } else {
                downTime = previous.uptime
                previousDown = previous.down
                previousPosition = mapper.toLocal(previous.screenPosition)
            }
            changes.put(
                pointer.id, PointerChangeData(
                    pointer.id,
                    pointer.uptime,
                    pointer.position,
                    pointer.down,
                    pointer.pressure,
                    downTime,
                    previousPosition,
                    previousDown,
                    pointer.type,
                    pointer.hover,
                    pointer.history,
                    pointer.scrollDelta,
                    pointer.originalPosition,
                    pointer.gestureInfo
                )
            )
            // Only pointers still down are remembered; a lifted pointer's record is removed, so
            // its next appearance starts fresh.
            if (pointer.down) {
                touchPoints.put(id, PreviousPointer(pointer.uptime, pointer.screenPosition, pointer.down))
            } else {
                touchPoints.remove(id)
            }
        }
        return ProducedEvent(changes, batch)
    }

    @Throws(JSONException::class)
    fun parseSettings(json: JSONObject): AppSettings {
        val jsonData = json
        // Only settings_version 3 is parsed; any other version logs and returns defaults built
        // from the time source.
        val version = jsonData.getInt("settings_version")
        val transform: SettingsTransform
        if (version != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version $version. Using default settings values.",
                null
            )
            transform = SettingsTransform(11)
        } else {
            transform = SettingsTransform(18)
        }
        val timeSource = value as TimeSource
        return if (transform.tag.toInt() == 11) {
            SettingsTransform.defaults(timeSource)
        } else {
            jsonData.optInt("settings_version", 0)
            // Missing fields fall back to a cache duration of 3600, an upload rate of 10.0, a
            // backoff base of 1.2 and a step of 60.
            val cacheDuration = jsonData.optInt("cache_duration", 3600)
            val uploadRate = jsonData.optDouble("on_demand_upload_rate_per_minute", 10.0)
            val backoffBase = jsonData.optDouble("on_demand_backoff_base", 1.2)
            val backoffStep = jsonData.optInt("on_demand_backoff_step_duration_seconds", 60)
            val session = if (jsonData.has("session")) {
                jsonData.getJSONObject("session")
            } else {
                JSONObject()
            }
            val maxEvents = session.optInt("max_custom_exception_events", 8)
            val sessionSettings =
                SessionSettings(maxEvents)
            // Unlike session, a missing features object makes getJSONObject throw JSONException.
            val features = jsonData.getJSONObject("features")
            val collectReports = features.optBoolean("collect_reports", true)
            val collectAnrs = features.optBoolean("collect_anrs", false)
            val collectBuildIds = features.optBoolean("collect_build_ids", false)
            val featureFlags = FeatureFlags(collectReports, collectAnrs, collectBuildIds)
            // Without expires_at, expiry is now plus cache_duration seconds in milliseconds; e.g.,
            // 3600 gives now plus 3,600,000.
            val expiresAt: Long = if (jsonData.has("expires_at")) {
                jsonData.optLong("expires_at")
            } else {
                (cacheDuration * 1000L) + System.currentTimeMillis()
            }
            val profilingSettings: ProfilingSettings
            // A missing profiling object is read as empty, so heap dump collection defaults to
            // false.
            if (jsonData.has("profiling")) {
                val profiling = jsonData.getJSONObject("profiling")
                val heapDump = profiling.optBoolean("heap_dump_collection_enabled", false)
                profilingSettings = ProfilingSettings(heapDump)
            } else {
                val profiling = JSONObject()
                val heapDump = profiling.optBoolean("heap_dump_collection_enabled", false)
                profilingSettings = ProfilingSettings(heapDump)
            }
            AppSettings(expiresAt, sessionSettings, featureFlags, uploadRate, backoffBase, backoffStep, profilingSettings)
        }
    }
}

/** MainActivity's name for TypedHolder (tags 6 and 14). */
typealias ActivityHelper = TypedHolder
