package unnamed

/** The camera state as the pairing screen names it: d = torch available (controls shown), g = camera error. */
open class u50 {
    @JvmField val d: MutableValue<Boolean> = MutableStates.create(false)
    @JvmField val g: MutableValue<CameraError?> = MutableStates.create(null)
}

/** UI state of the camera shared by the pairing and scanner screens; mirrors the camera device. */
open class CameraState : u50() {
    @JvmField val torchAvailable: MutableValue<Boolean> = d
    @JvmField val torchEnabled: MutableValue<Boolean> = MutableStates.create(false)
    @JvmField val frontCamera: MutableValue<Boolean> = MutableStates.create(false)
    @JvmField val session = CameraSession(this)

    /** Reads the device back into the states, writing only what changed. */
    fun refresh() {
        val error = CameraStandIn.error()
        if (g.value != error) g.value = error
        if (d.value != CameraStandIn.torchAvailable()) d.value = CameraStandIn.torchAvailable()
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

/** MainActivity's name for the camera state. */
class KeypadState : CameraState()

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
