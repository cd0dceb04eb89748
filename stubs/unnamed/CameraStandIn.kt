// Stand-in for CameraX (preview, torch, lens switch) + ML Kit barcode scanning and the AndroidX image picker: frames and picked images are image files named by settings, decoded with ZXing.
package unnamed

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.io.File
import java.io.InputStream
import javax.imageio.ImageIO

/** The camera device and picker settings. Fields win over the system properties. */
object CameraStandIn {
    /** Image in front of the back camera (system property scanner.camera.frame). */
    @JvmField var frame: String? = null
    /** Image in front of the front camera (scanner.camera.frontFrame); unset: the back camera's image. */
    @JvmField var frontFrame: String? = null
    /** Image the picker answers with (scanner.camera.picked); unset: the picker is cancelled. */
    @JvmField var picked: String? = null
    /** Number of cameras (scanner.camera.count, default 2); 0 shows the no-camera error. */
    @JvmField var cameras: Int? = null
    /** false shows the refused-camera error (scanner.camera.permission=denied). */
    @JvmField var permitted: Boolean? = null
    @JvmField var pollMillis = 250L

    /** Device state changed by the torch and switch buttons. */
    @JvmField var torchOn = false
    @JvmField var front = false
    private var shown = 0

    /** Back to the defaults: settings from the system properties, torch off, back camera, no frame shown. */
    @JvmStatic fun reset() {
        frame = null; frontFrame = null; picked = null; cameras = null; permitted = null
        pollMillis = 250L; torchOn = false; front = false
    }

    /** Puts an image in front of the active camera; showing the same file again is a new frame. */
    @JvmStatic fun show(path: String?) {
        if (front) frontFrame = path else frame = path
        shown++
    }

    fun cameraCount(): Int = cameras ?: (System.getProperty("scanner.camera.count")?.toIntOrNull() ?: 2)
    fun error(): CameraError? = when {
        (permitted ?: (System.getProperty("scanner.camera.permission") != "denied")) == false -> CameraError.PERMISSION_DENIED
        cameraCount() <= 0 -> CameraError.NO_CAMERA
        else -> null
    }
    fun torchAvailable(): Boolean = error() == null && !front
    fun setTorch(on: Boolean) { torchOn = on && torchAvailable() }
    fun switchLens() {
        if (cameraCount() > 1) { front = !front; torchOn = false }
    }

    fun currentFrame(): String? {
        val back = frame ?: System.getProperty("scanner.camera.frame")
        return if (front) frontFrame ?: System.getProperty("scanner.camera.frontFrame") ?: back else back
    }
    fun pickedImage(): String? = picked ?: System.getProperty("scanner.camera.picked")

    /** Identity of the frame now in view: a new file, a changed file or a new show() is a new frame. */
    fun frameKey(): String? {
        val path = currentFrame() ?: return null
        val file = File(path)
        return "$path|${file.lastModified()}|${file.length()}|$shown|$front"
    }

    @JvmStatic fun decode(file: File): String? = if (file.isFile) file.inputStream().use { decode(it) } else null

    /** The QR/barcode text in an image, or null when it has none or cannot be read. */
    @JvmStatic fun decode(input: InputStream): String? {
        val bytes = input.readBytes()
        val width: Int
        val height: Int
        val pixels: IntArray
        val image = try { ImageIO.read(bytes.inputStream()) } catch (e: Exception) { null }
        if (image != null) {
            width = image.width; height = image.height
            pixels = image.getRGB(0, 0, width, height, null, 0, width)
        } else {
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
            width = bitmap.width; height = bitmap.height
            pixels = IntArray(width * height)
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        }
        val bitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels)))
        return try {
            MultiFormatReader().decode(bitmap, mapOf(DecodeHintType.TRY_HARDER to true)).text
        } catch (e: Exception) {
            // The finder-pattern search misses a few clean, generated codes; those read as a pure barcode.
            try {
                MultiFormatReader().decode(bitmap, mapOf(DecodeHintType.PURE_BARCODE to true)).text
            } catch (e: Exception) {
                null
            }
        }
    }

    fun decode(context: android.content.Context, uri: Uri): String? =
        if (uri.scheme == null || uri.scheme == "file") decode(File(uri.path ?: ""))
        else context.contentResolver.openInputStream(uri)?.use { decode(it) }
}

/**
 * The analysis use case bound while a preview is shown: polls the frame in front of the camera on the
 * main looper and hands each new frame's decoded text to the callback, as the ML Kit analyser does.
 */
class CameraSession(val state: CameraState) : Runnable {
    private val handler = Handler(Looper.getMainLooper())
    @JvmField var onResult: Function1<Any?, Any?>? = null
    @JvmField var preview: View? = null
    private var running = false
    private var lastKey: String? = null

    fun start() {
        state.refresh()
        if (running || state.cameraError.value != null) return
        running = true
        handler.postDelayed(this, CameraStandIn.pollMillis)
    }

    override fun run() {
        val view = preview
        if (view == null || !view.isAttachedToWindow) {
            running = false
            return
        }
        val key = CameraStandIn.frameKey()
        if (key != lastKey) {
            lastKey = key
            val text = CameraStandIn.currentFrame()?.let { CameraStandIn.decode(File(it)) }
            if (text != null) onResult?.invoke(text)
        }
        handler.postDelayed(this, CameraStandIn.pollMillis)
    }
}

/** Activity-result launcher (the pick button's picker). */
interface ActivityResultLauncher {
    fun launch(input: Any?)
}

/** The picker contract (PickVisualMedia-like); it answers with a content Uri or null. */
class PickImageContract(@JvmField val kind: Byte) {
    fun answer(): Uri? = CameraStandIn.pickedImage()?.let { Uri.fromFile(File(it)) }
}

/** The camera preview composable: a preview view; while it is attached the session analyses the frames. */
object CameraPreview {
    @JvmStatic fun draw(state: CameraState, modifier: Any?, onResult: Function1<Any?, Any?>, composer: Composer, changed: Int) {
        val session = state.session
        session.onResult = onResult
        val node = ComposeNode(NodeKind.VIEW)
        node.modifier = modifier
        node.factory = { context: android.content.Context -> View(context).also { it.setBackgroundColor(0xFF101418.toInt()) } }
        node.onView = { view: View ->
            session.preview = view
            session.start()
        }
        composer.emit(node)
    }
}

/** rememberLauncherForActivityResult: the launcher asks the picker stand-in and answers on the main looper. */
object ActivityResults {
    @JvmStatic fun rememberLauncher(contract: PickImageContract, onResult: Function1<Any?, Any?>, composer: Composer, changed: Int): ActivityResultLauncher {
        var launcher = composer.rememberedValue()
        if (launcher === EmptySlot.INSTANCE) {
            launcher = PickerLauncher()
            composer.updateRememberedValue(launcher)
        }
        return (launcher as PickerLauncher).also { it.contract = contract; it.onResult = onResult }
    }
}

class PickerLauncher : ActivityResultLauncher {
    @JvmField var contract: PickImageContract? = null
    @JvmField var onResult: Function1<Any?, Any?>? = null

    override fun launch(input: Any?) {
        Handler(Looper.getMainLooper()).post { onResult?.invoke(contract?.answer()) }
    }
}

/** rememberCoroutineScope: a main-thread scope for the composable's work. */
object CoroutineScopes {
    @JvmStatic fun remember(composer: Composer): kotlinx.coroutines.CoroutineScope = object : kotlinx.coroutines.CoroutineScope {
        override val coroutineContext = kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Main
    }
}
