// Stand-in for CameraX internals the code calls (PreviewView and its surface plumbing, Logger, Threads, DeviceQuirks); the app's camera runs on the screens' camera stand-in, not on these.
package unnamed

import android.content.Context
import android.graphics.Rect
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

object CameraLog {
    @JvmStatic fun debug(tag: String, message: String) { Log.d(tag, message) }
    @JvmStatic fun warn(tag: String, message: String, t: Throwable) { Log.w(tag, message, t) }
}

object Threads {
    @JvmStatic fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}

/** DeviceQuirks: the workarounds this device needs (none here). */
object QuirkRegistry {
    /**
     * The quirk list is always empty, so get() gives null for every class, whereas CameraX's
     * DeviceQuirks holds the workarounds that match the running device.
     */
    @JvmField val quirks = Quirks(emptyList())
    @JvmStatic fun load(): Quirks = quirks

    class Quirks(private val list: List<Any>) {
        fun get(cls: Class<*>): Any? = list.firstOrNull { cls.isInstance(it) }
    }
}

interface CaptureTarget
interface CaptureOptions
interface CaptureWatcher

/** Lazy initializer of TaggedWrapper's capture holder (tag 15). */
class DeferredInit(@JvmField val owner: TaggedWrapper, @JvmField val kind: Int) : ValueFactory {
    override fun get(): Any? = throw UnsupportedOperationException("CameraX capture is not part of this build")
}

interface SurfaceRequestHandler { fun onSurfaceRequested(request: PreviewSurfaceRequest) }

/** SurfaceRequest: the camera asking the preview for a surface. */
class PreviewSurfaceRequest(@JvmField val camera: Camera) {
    @JvmField var transformationExecutor: Executor? = null
    @JvmField var transformationListener: PreviewCallback? = null

    fun setTransformationListener(executor: Executor, listener: PreviewCallback) {
        transformationExecutor = executor
        transformationListener = listener
    }

    class Camera(private val info: Info, private val state: StateSource) {
        fun cameraInfo(): Info = info
        fun cameraState(): StateSource = state
    }

    class Info(private val sensorRect: Rect) {
        fun sensorRect(): Rect = sensorRect
    }

    class StateSource {
        @JvmField val observers = ArrayList<Pair<Executor, StreamStateObserver>>()
        fun addObserver(executor: Executor, observer: StreamStateObserver) { observers.add(executor to observer) }
    }
}

class PreviewCallback {
    @JvmField val owner: TaggedWrapper
    @JvmField val camera: PreviewSurfaceRequest.Camera
    @JvmField val request: PreviewSurfaceRequest?
    @JvmField val observer: StreamStateObserver?
    @JvmField val kind: Int

    constructor(owner: TaggedWrapper, camera: PreviewSurfaceRequest.Camera, request: PreviewSurfaceRequest, kind: Int) {
        this.owner = owner; this.camera = camera; this.request = request; this.observer = null; this.kind = kind
    }

    constructor(owner: TaggedWrapper, observer: StreamStateObserver, camera: PreviewSurfaceRequest.Camera, kind: Int) {
        this.owner = owner; this.camera = camera; this.request = null; this.observer = observer; this.kind = kind
    }
}

/** PreviewViewImplementation. */
abstract class PreviewRenderer(@JvmField val view: CameraPreviewView, @JvmField val transforms: CameraPreviewView.Transforms) {
    abstract fun attachSurface(request: PreviewSurfaceRequest, callback: PreviewCallback)
}

class SurfaceViewRenderer(view: CameraPreviewView, transforms: CameraPreviewView.Transforms) : PreviewRenderer(view, transforms) {
    /**
     * Throws on every call, unlike CameraX's SurfaceView implementation, which gives the request a
     * surface from its SurfaceView.
     */
    override fun attachSurface(request: PreviewSurfaceRequest, callback: PreviewCallback) =
        throw UnsupportedOperationException("CameraX preview surfaces are not part of this build")
}

class TextureViewRenderer(view: CameraPreviewView, transforms: CameraPreviewView.Transforms) : PreviewRenderer(view, transforms) {
    @JvmField var surfaceReleased = false
    @JvmField var pendingRef: AtomicReference<Any?> = AtomicReference()

    override fun attachSurface(request: PreviewSurfaceRequest, callback: PreviewCallback) =
        throw UnsupportedOperationException("CameraX preview surfaces are not part of this build")
}

class StreamStateObserver(
    @JvmField val cameraInfo: PreviewSurfaceRequest.Info,
    @JvmField val streamState: CameraPreviewView.StreamState,
    @JvmField val renderer: PreviewRenderer,
)

class SurfaceRequestRunnable(@JvmField val owner: TaggedWrapper, @JvmField val request: PreviewSurfaceRequest, kind: Int) : Runnable {
    override fun run() = owner.onSurfaceRequested(request)
}

/** PreviewView: hosts the renderer's view and an overlay; mode 1 (compatible) needs a TextureView. */
class CameraPreviewView(context: Context) : ViewGroup(context) {
    var cameraInfo: PreviewSurfaceRequest.Info? = null
    @JvmField val sensorRectHolder = SensorRect()
    @JvmField var renderMode = 0
    @JvmField val previewTransforms = Transforms()
    @JvmField val streamStateData = StreamState()
    @JvmField val activeObserver = AtomicReference<StreamStateObserver>()
    @JvmField val overlayView = View(context)
    @JvmField var renderer: PreviewRenderer = SurfaceViewRenderer(this, previewTransforms)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) getChildAt(i).layout(0, 0, r - l, b - t)
    }

    class SensorRect { @JvmField var sensorRect: Rect? = null }
    class Transforms
    class StreamState { @Volatile @JvmField var streaming = false }

    companion object {
        /**
         * Only the mode counts here: mode 1 gives true and any other mode false. CameraX's
         * PreviewView also picks a TextureView in performance mode for API 24 and below, a legacy
         * camera, an RGBA8888 request or a SurfaceView quirk, and throws on an unknown mode.
         */
        @JvmStatic fun shouldUseTextureView(request: PreviewSurfaceRequest, mode: Int): Boolean = mode == 1
    }
}
