package unnamed

/** UI state of the camera shared by the pairing and scanner screens; mirrors the camera device. */
open class CameraState {
    /** Torch available: the pairing screen shows its camera controls. */
    @JvmField val torchAvailable: MutableValue<Boolean> = MutableStates.create(false)
    @JvmField val cameraError: MutableValue<CameraError?> = MutableStates.create(null)
    @JvmField val torchEnabled: MutableValue<Boolean> = MutableStates.create(false)
    @JvmField val frontCamera: MutableValue<Boolean> = MutableStates.create(false)
    @JvmField val session = CameraSession(this)

    /** Reads the device back into the states, writing only what changed. */
    fun refresh() {
        val error = CameraStandIn.error()
        if (cameraError.value != error) cameraError.value = error
        if (torchAvailable.value != CameraStandIn.torchAvailable()) torchAvailable.value = CameraStandIn.torchAvailable()
        if (torchEnabled.value != CameraStandIn.torchOn) torchEnabled.value = CameraStandIn.torchOn
        if (frontCamera.value != CameraStandIn.front) frontCamera.value = CameraStandIn.front
    }

    fun toggleTorch() {
        CameraStandIn.setTorch(!CameraStandIn.torchOn)
        refresh()
    }

    fun switchCamera() {
        CameraStandIn.switchLens()
        refresh()
    }
}

class BackGestureEvent(
    @JvmField val swipeEdge: Int,
    @JvmField val progress: Float,
    @JvmField val touchX: Float,
    @JvmField val touchY: Float,
    @JvmField val frameTimeMillis: Long,
) {
    companion object {
        /** BackEvent.getFrameTimeMillis (API 36, newer than the SDK built against). */
        @JvmStatic fun frameTimeMillis(event: android.window.BackEvent): Long =
            event.javaClass.getMethod("getFrameTimeMillis").invoke(event) as Long
    }
}
