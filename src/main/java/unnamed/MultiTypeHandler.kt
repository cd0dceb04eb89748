/*
 * Implements several small callback interfaces in one class; the byte `type` picks the behaviour
 * only in `create` and `onResult`, and every other method acts the same for all instances.
 * `runSuspend` is a hand-written continuation state machine that runs an `IoTask` on
 * `Dispatchers.IO` and unwraps its boxed result. `openApk` maps a file to a content URI under its
 * best-matching FileProvider root and starts a view activity with an APK MIME type. The companion
 * holds seven preset instances with types 1 to 7.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.Dispatchers

class MultiTypeHandler(@JvmField val type: Byte) : ByteSlicer, ResultCallback, ScaleRule, EventFilter, HitTarget,
    PluginInstaller, ComponentCreator {

    /**
     * Copies size bytes starting at offset. A negative size fails when the array is allocated, and a
     * range past either end makes arraycopy throw.
     */
    override fun copyBytes(bytes: ByteArray, offset: Int, size: Int): ByteArray {
        val copy = ByteArray(size)
        System.arraycopy(bytes, offset, copy, 0, size)
        return copy
    }

    // Both longs hold two packed floats; the result is a packed (x, y) scale, 1 when the first fits in the second.
    override fun scaleFactor(srcSize: Long, dstSize: Long): Long {
        val srcWidth = java.lang.Float.intBitsToFloat((srcSize shr 32).toInt())
        val dstWidth = java.lang.Float.intBitsToFloat((dstSize shr 32).toInt())
        // High 32 bits hold the first float, low 32 bits the second. Example: src (100, 50) and
        // dst (200, 100) fit on both axes, so the result packs (1.0, 1.0) and no scaling happens.
        if (srcWidth <= dstWidth && java.lang.Float.intBitsToFloat((srcSize and 4294967295L).toInt()) <= java.lang.Float.intBitsToFloat((dstSize and 4294967295L).toInt())) {
            return (java.lang.Float.floatToRawIntBits(1.0f).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(1.0f).toLong() and 4294967295L)
        }
        // Otherwise a single fit scale is computed and written into both halves, so x and y always
        // scale by the same factor.
        val scale = ScaleMath.fitScale(srcSize, dstSize)
        return (java.lang.Float.floatToRawIntBits(scale).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(scale).toLong() and 4294967295L)
    }

    override fun create(source: ComponentSource): Any? {
        return when (type) {
            // Type 21 gathers the set of all `LibraryEntry` bindings from the lookup and wraps
            // them in an `EntryPublisher`; any other type takes the else branch.
            21.toByte() -> {
                val key = QualifiedKey.of(LibraryEntry::class.java)
                val entries = (source as ComponentLookup).setOf(key)
                EntryPublisher(entries)
            }

            else -> {
                val sharedContext = (source as ComponentLookup).get(SharedContext::class.java) as SharedContext
                // Both blocks lock the same `RegistryHolder` class monitor; the inner one
                // re-enters it because JVM monitors are reentrant.
                synchronized(RegistryHolder::class.java) {
                    val key = RegistryKey()
                    synchronized(RegistryHolder::class.java) {
                        var registry = RegistryHolder.registry
                        // The null check and assignment happen under the lock, so the shared
                        // registry is created at most once.
                        if (registry == null) {
                            registry = LazyRegistry(1.toByte())
                            RegistryHolder.registry = registry
                        }
                        val entry = registry.get(key) as RegistryEntry?
                    }
                }
                // This branch always returns a new `CreatedComponent(0)`, whatever the lookup
                // finds.
                CreatedComponent(0.toByte())
            }
        }
    }

    override fun accepts(event: InputEvent): Boolean {
        return false
    }

    override fun getMetadata(key: MetadataKey): Map<*, *> {
        return EmptyMapHolder.INSTANCE
    }

    /**
     * Every instance reports priority 8, whatever its type.
     */
    override fun getPriority(): Int {
        return 0x8
    }

    override fun isSupported(event: InputEvent): Boolean {
        return EventChecks.isMatch(EventMapper.map(EventReader.read(event), false))
    }

    /**
     * The `type` parameter shadows the field and is not used; the outer layer always receives 1,
     * with the position converted to its local coordinates first.
     */
    override fun hitTest(node: UiNode, position: Long, results: HitResults, type: Int, outOfBounds: Boolean) {
        val layers = node.layers
        val outer = layers.outer as NodeLayer
        val localPosition = outer.toLocal(position)
        outer.hitTest(NodeLayer.HIT_SOURCE, localPosition, results, 0x1, outOfBounds)
    }

    override fun canHandle(results: HitResults, node: UiNode): Boolean {
        return false
    }

    override fun onReset() {}

    override fun onEvent(id: Int, value: Any?) {}

    override fun onResult(client: ClientHost, block: SuspendBody) {
        when (type) {
            // Type 6 installs the block on the receive pipeline in a dedicated phase; all other
            // types intercept the request pipeline.
            6.toByte() -> {
                val interceptBlock = block as InterceptBlock
                val phase = Phase("BeforeReceive")
                val pipeline = client.receivePipeline
                val anchor = ClientPhases.anchorPhase
                // Register the new phase right before the anchor phase when it is not there yet.
                if (!pipeline.hasPhase(phase)) {
                    val index = pipeline.indexOfPhase(anchor)
                    // A missing anchor leaves no place to insert the phase, so this throws instead
                    // of appending at the end.
                    if (index == -1) {
                        throw PipelineException("Phase $anchor was not registered for this pipeline", 2.toByte())
                    }
                    // Inserting at the anchor's index pushes the anchor one step later. Example:
                    // [A, anchor, C] with index 1 becomes [A, BeforeReceive, anchor, C].
                    pipeline.phases.add(index, PhaseEntry(phase, PhaseOrder()))
                }
                pipeline.intercept(phase, ReceiveInterceptor(interceptBlock, null, 0x0.toByte()))
            }

            else -> {
                val interceptBlock = block as InterceptBlock
                client.requestPipeline.intercept(ClientPhases.interceptPhase, RequestInterceptor(interceptBlock, null, 0x4.toByte()))
            }
        }
    }

    override fun isNotVisible(node: UiNode): Boolean {
        val status = node.status()
        // A null status counts as not visible; only a non-null status whose `visible` is true
        // returns false.
        return !(status != null && status.visible)
    }

    /**
     * Label 0 means first entry and starts the IO task; label 1 means resumed after that task.
     * Returns `COROUTINE_SUSPENDED` or the unwrapped task value.
     */
    fun runSuspend(context: Context, input: TaskInput, options: TaskOptions, continuation: Continuation<Any?>): Any? {
        val frame: RunSuspendFrame
        // Reuse the caller's frame when it is being resumed.
        if (continuation is RunSuspendFrame && (continuation.label and Int.MIN_VALUE) != 0) {
            // Subtracting `Int.MIN_VALUE` clears the sign-bit flag and leaves the plain label.
            continuation.label = continuation.label - Int.MIN_VALUE
            frame = continuation
        } else {
            frame = RunSuspendFrame(this, continuation)
        }
        var result = frame.result
        val label = frame.label
        if (label != 0) {
            if (label != 1) {
                Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultKt.throwOnFailure(result)
        } else {
            ResultKt.throwOnFailure(result)
            val task = IoTask(context, input, options, null, 0.toByte())
            // The label is set before the call so that a later resume enters the label 1 branch
            // instead of starting the task again.
            frame.label = 1
            result = CoroutineRunner.runInContext(Dispatchers.IO, task, frame)
            if (result === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        // On both paths the result is a `ResultBox`, and its `value` is what the caller receives.
        return (result as ResultBox).value
    }

    companion object {

        @JvmField
        val TYPE_1 = MultiTypeHandler(1)

        @JvmField
        val TYPE_2 = MultiTypeHandler(2)

        @JvmField
        val TYPE_3 = MultiTypeHandler(3)

        @JvmField
        val TYPE_4 = MultiTypeHandler(4)

        @JvmField
        val TYPE_5 = MultiTypeHandler(5)

        @JvmField
        val TYPE_6 = MultiTypeHandler(6)

        @JvmField
        val TYPE_7 = MultiTypeHandler(7)

        @JvmField
        var cached: MultiTypeHandler? = null

        @JvmField
        val sharedLock = LockToken()

        // Builds a content URI for the file under its FileProvider root and opens it as an APK.
        @JvmStatic
        fun openApk(context: Context, file: File) {
            // Reads the root map and authority configured for the package name plus ".updates".
            val strategy = FileProvider.getPathStrategy(0, context, context.packageName + ".updates")

            val canonicalFile: String
            try {
                // The canonical form resolves ".." and symlinks so the prefix test compares real
                // paths; on failure it reports through `FileFailures` and returns without
                // launching anything.
                canonicalFile = file.getCanonicalPath()
            } catch (e: IOException) {
                FileFailures.failFor(file, "Failed to resolve canonical path for ")
                return
            }
            var root: Map.Entry<*, *>? = null
            for (entry in strategy.roots.entries) {
                val rootFile = entry.value as File
                val rootPath = rootFile.getPath()
                // The appended "/" stops root "/a/b" from matching "/a/bc/x". When several roots
                // match, the longest root path wins.
                if (FileProvider.removeTrailingSlash(canonicalFile).startsWith(FileProvider.removeTrailingSlash(rootPath) + "/")) {
                    if (root == null || rootPath.length > (root.value as File).path.length) {
                        root = entry
                    }
                }
            }

            if (root != null) {
                val rootPath = (root.value as File).path
                // Example: root "/data/files" with file "/data/files/apk/x.apk" gives "apk/x.apk".
                // A root ending in "/" needs no extra character skipped.
                val path: String = if (rootPath.endsWith("/")) {
                    canonicalFile.substring(rootPath.length)
                } else {
                    canonicalFile.substring(rootPath.length + 1)
                }
                // The root name is fully encoded, and the relative path is encoded with "/" left
                // as a separator.
                val encodedPath = Uri.encode(root.key as String) + '/' + Uri.encode(path, "/")
                val uri = Uri.Builder()
                    .scheme("content")
                    .authority(strategy.authority)
                    .encodedPath(encodedPath)
                    .build()
                val intent = Intent("android.intent.action.VIEW")
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(1)
                    .addFlags(268435456)
                context.startActivity(intent)
            } else {
                // Reached when no configured root is a prefix of the canonical path.
                Checks.illegalArgument(
                    Strings.concat(
                        "Failed to find configured root that contains ",
                        canonicalFile
                    )
                )
            }
        }
    }
}
