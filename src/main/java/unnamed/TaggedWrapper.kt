/*
 * Wraps one untyped value behind many callback and provider interfaces, with a byte tag recording
 * which constructor built it. Each method casts value to the type it expects, so only the methods
 * that match the construction work on a given instance. Constructors either store what they are
 * given or build the value themselves: a long vector copied from an array, a thread pool, a
 * context binding or a quirk lookup. onSurfaceRequested drives preview setup: it moves to the main
 * thread, records the sensor rectangle, picks or keeps a renderer, registers a stream-state
 * observer and attaches the surface.
 */
package unnamed

import android.graphics.Rect
import android.util.Rational
import android.util.SparseIntArray
import android.widget.Magnifier
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext

class TaggedWrapper : CancelListener, SurfaceRequestHandler, DataFlow, ValueProvider, Listener, ErrorCallback, Component, DimensionAnimations, SuccessListener, MessageInfoSource {

    /**
     * Set by each constructor; the one-byte constructor uses it to choose what to build, and
     * onSuccess uses it to decide how to read value.
     */
    val tag: Byte
    /**
     * Untyped payload; a method whose cast does not match what the constructor stored throws
     * ClassCastException, so callers must pair methods with the right construction.
     */
    var value: Any?

    constructor(intList: LongArray?) {
        tag = 9
        val list: LongVector
        if (intList == null) {
            list = LongVector()
        } else {
            // Copying first means later writes to the caller's array do not reach the vector.
            val copy = Arrays.copyOf(intList, intList.size)
            list = LongVector(copy.size)
            val start = list.size
            if (start < 0) {
                Checks.indexOutOfBounds("")
                throw NullPointerException()
            }
            if (!copy.isEmpty()) {
                // Grows the backing array to the larger of the needed length and 1.5 times its
                // current length; e.g., capacity 4 with 10 needed gives 10, capacity 10 with 11
                // needed gives 15.
                val required = start + copy.size
                var content = list.content
                if (content.size < required) {
                    content = Arrays.copyOf(content, Math.max(required, (content.size * 3) / 2))
                    list.content = content
                }
                val end = list.size
                // Moves any elements from start to end up by copy.size to make room before
                // writing; skipped when start equals end, the append case.
                if (start != end) {
                    ArrayUtil.copyInto(content, content, copy.size + start, start, end)
                }
                ArrayUtil.copyInto(copy, content, start, 0, copy.size)
                list.size += copy.size
            }
        }
        value = list
    }

    constructor(value : Any?, tag: Byte) {
        this.tag = tag
        this.value = value
    }

    constructor(target: CaptureTarget, options: CaptureOptions, watcher: CaptureWatcher) {
        tag = 15
        value = target
        val initializer = DeferredInit(this, 6)
        LazyValue(initializer)
    }

    constructor(scalarOperations: TaskHost, inner: TaggedWrapper) {
        tag = 20
        value = inner
    }

    constructor(b: Byte) {
        tag = b
        // Tag 8 gives a list with initial capacity 9, tag 14 no value and tag 19 a SparseIntArray;
        // any other tag stores the ExtraCroppingQuirk lookup, which may be null.
        value = when (tag.toInt()) {
            8 -> ArrayList<Any?>(9)
            14 -> null
            19 -> SparseIntArray()
            else -> {
                QuirkRegistry.quirks
                (QuirkRegistry.load().get(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?)
            }
        }
    }

    constructor(receiver: Receiver) {
        tag = 10
        value = ContextBinding(EmptyContext.INSTANCE, receiver)
    }

    constructor(g: Subject) {
        tag = 6
        value = g
    }

    constructor(factory: WorkerThreadFactory) {
        tag = 12
        // No core threads, no thread limit and a SynchronousQueue: each task goes straight to an
        // idle thread or a new one, and idle threads end after 60 seconds.
        value = ThreadPoolExecutor(
            0, Int.MAX_VALUE, 60,
            TimeUnit.SECONDS,
            SynchronousQueue(),
            factory
        )
    }

    /**
     * Needs the tag-8 list; a null contribution is reported through NullChecks and not added.
     */
    fun add(contribution: Any?) {
        val contributions = value as ArrayList<Any?>
        if (contribution != null) {
            contributions.add(contribution)
        } else {
            NullChecks.nullPointer("Set contributions cannot be null")
        }
    }

    /**
     * sourceCenter packs two floats as raw bits, x in the high 32 bits and y in the low 32; e.g.,
     * 0x3F800000_40000000 shows the magnifier at (1.0, 2.0).
     */
    fun update(sourceCenter: Long, magnifierCenter: Long, zoom: Float) {
        (value as Magnifier).show(
            java.lang.Float.intBitsToFloat((sourceCenter shr 32).toInt()),
            java.lang.Float.intBitsToFloat(
                (sourceCenter and 4294967295L).toInt()
            )
        )
    }

    override fun get(): Any? {
        val provided = (value as ValueProvider).get() as ProvidedValue?
        return ValueHolder(provided)
    }

    override fun onSurfaceRequested(request: PreviewSurfaceRequest) {
        // Off the main thread the request is re-posted to the view's main executor through
        // SurfaceRequestRunnable, so the setup below is reached only on the main thread.
        if (!Threads.isMainThread()) {
            val previewView = value as CameraPreviewView
            previewView.context.mainExecutor.execute(
                SurfaceRequestRunnable(this, request, 0)
            )
            return
        }
        CameraLog.debug("PreviewView", "Surface requested by Preview.")
        val camera = request.camera
        (value as CameraPreviewView).cameraInfo = camera.cameraInfo()
        val rectHolder = (value as CameraPreviewView).sensorRectHolder
        val rect: Rect = camera.cameraInfo().sensorRect()
        Rational(rect.width(), rect.height())
        // Writes under the holder's lock so readers synchronized on the same holder see the new
        // rectangle as a whole.
        synchronized(rectHolder) {
            rectHolder.sensorRect = rect
        }
        request.setTransformationListener(
            (value as CameraPreviewView).context.mainExecutor,
            PreviewCallback(this, camera, request, 2)
        )
        val previewView = value as CameraPreviewView
        val currentRenderer = previewView.renderer
        val mode = previewView.renderMode
        // A new renderer is built unless the current one is a SurfaceViewRenderer and the request
        // does not call for a TextureView; e.g., a SurfaceViewRenderer facing a request that needs
        // a texture is replaced by a TextureViewRenderer.
        if (currentRenderer !is SurfaceViewRenderer || CameraPreviewView.shouldUseTextureView(request, mode)) {
            val useTexture = CameraPreviewView.shouldUseTextureView(request, previewView.renderMode)
            val transforms = previewView.previewTransforms
            val renderer: PreviewRenderer
            if (useTexture) {
                val textureRenderer = TextureViewRenderer(previewView, transforms)
                renderer = textureRenderer
                textureRenderer.surfaceReleased = false
                textureRenderer.pendingRef = AtomicReference()
            } else {
                renderer = SurfaceViewRenderer(previewView, transforms)
            }
            previewView.renderer = renderer
        }
        // The observer is stored in activeObserver and registered on camera state before the
        // surface is attached, so it receives state changes from the attach onward.
        val observer = StreamStateObserver(camera.cameraInfo(), previewView.streamStateData, previewView.renderer)
        previewView.activeObserver.set(observer)
        camera.cameraState().addObserver(previewView.context.mainExecutor, observer)
        previewView.renderer.attachSurface(request, PreviewCallback(this, observer, camera, 3))
        // Adds the overlay only if it is not already a child, so repeated requests do not add it
        // twice.
        if (previewView.indexOfChild(previewView.overlayView) == -1) {
            previewView.addView(previewView.overlayView)
        }
    }

    override fun messageInfoFor(cls: Class<*>): MessageSchemaInfo {
        // Value holds at least two sources; the first that supports cls supplies the schema, so
        // array order sets priority.
        for (i in 0 until 2) {
            val source = (value as Array<MessageInfoSource>)[i]
            if (source.isSupported(cls)) {
                return source.messageInfoFor(cls)
            }
        }
        throw UnsupportedOperationException("No factory is available for message type: " + cls.name)
    }

    override fun isSupported(cls: Class<*>): Boolean {
        for (i in 0 until 2) {
            if ((value as Array<MessageInfoSource>)[i].isSupported(cls)) {
                return true
            }
        }
        return false
    }

    /**
     * Tag 11 runs the deferred action; every other tag expects value to be another TaggedWrapper
     * holding a TaskSource and completes its task.
     */
    override fun onSuccess(result: Any?) {
        when (tag.toInt()) {
            11 -> {
                (value as DeferredAction).run()
            }
            else -> {
                val taskSource = (value as TaggedWrapper).value as TaskSource
                taskSource.task.complete()

            }
        }
    }

    override suspend fun collect(collector: DataCollector) {
        // Binds the collector to the caller's coroutine context; the finally releases it even when
        // collection throws or is cancelled.
        val safeCollector = SafeFlowCollector(collector, coroutineContext)
        try {
            (value as CollectBlock).collectInto(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    override fun onCancel() {
        (value as CancellableCont).cancel(null)
    }

    /**
     * Packs width into the high 32 bits and height into the low 32, the same layout update reads;
     * e.g., 100 by 50 gives (100 shl 32) or 50.
     */
    fun size(): Long {
        val magnifier = value as Magnifier
        return (magnifier.width.toLong() shl 32) or (magnifier.height.toLong() and 4294967295L)
    }

    /**
     * Every index returns the same spec.
     */
    override fun get(index: Int): FloatSpec {
        return value as FloatSpec
    }

    override fun onError(th: Throwable?) {}

}
