/*
 * Runs a coroutine body whose work depends on `kind`. Kind 0 waits for a `StoreTask` on the IO
 * dispatcher and then resets the `MainActivity` state (history, PIN, device name, scan and lock
 * state) before relaunching startup. Kind 1 copies the selected text of a `CopyRequest` to the
 * system clipboard and can collapse the selection. `invoke` builds a fresh instance through
 * `create` and drives it by calling `invokeSuspend`, where the `resumed` flag tells a first entry
 * apart from a resume.
 */
package unnamed

import com.bravovik.scanner.MainActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * `clearSettings` has a different role for each kind: for kind 0 it also turns off settings and
 * the lock, and for kind 1 it collapses the selection after copying.
 */
class ResetSuspendAction(
    val target: Any,
    val clearSettings: Boolean,
    completion: Continuation<Any?>?,
    val kind: Byte,
) :
    SuspendBody(0x2, completion), BinaryFunction {
    // Set once the suspending part of the body has been started.
    var resumed = false

    override fun invoke(scope: Any?, completion: Any?): Any? {
        // Each call gets its own instance bound to the given completion, so `resumed` never
        // carries over between runs.
        return (create(scope as CoroutineScope, completion as Continuation<Any?>) as ResetSuspendAction).invokeSuspend(Unit)
    }

    /**
     * `value` is ignored. The kind decides the cast of `target`, and a target of the other type
     * throws `ClassCastException`.
     */
    override fun create(value: Any?, completion: Continuation<Any?>?): Continuation<Any?> {
        return when (kind) {
            0x0.toByte() -> ResetSuspendAction(target as MainActivity, clearSettings, completion, 0x0)
            else -> ResetSuspendAction(
                target as CopyRequest,
                clearSettings,
                completion,
                0x1
            )
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (kind) {
            0x0.toByte() -> {
                // When `resumed` is true, the store task has already finished, so only its failure
                // is checked before the reset.
                if (resumed) {
                    ResultKt.throwOnFailure(result)
                } else {
                    ResultKt.throwOnFailure(result)
                    val store = (target as MainActivity).store
                    // Set before the call so that a resume after suspension skips the task and
                    // goes on to the reset.
                    resumed = true
                    // If the task finishes without suspending, the reset runs at once in this same
                    // call.
                    if (CoroutineRunner.runInContext(Dispatchers.IO, StoreTask(store, null, 0x3.toByte()), this) === suspended) {
                        return suspended
                    }
                }

                (target as MainActivity).historyStore.prefs.edit().clear().apply()
                (target as MainActivity).pinStore.reset()
                (target as MainActivity).pinConfigured.value = false
                (target as MainActivity).pinLength.value = 0
                (target as MainActivity).deviceName.value = ""
                if (clearSettings) {
                    (target as MainActivity).settings.setEnabled(false)
                    (target as MainActivity).setLockEnabled(false)
                }
                (target as MainActivity).setScanState(ScanList())
                (target as MainActivity).currentScan.value = null
                (target as MainActivity).setPairingStatus(null)
                (target as MainActivity).keyType.value = null
                (target as MainActivity).setUnlockRequired(false)
                (target as MainActivity).screenState.value = ScreenMode.SCANNING
                (target as MainActivity).setLockState(LockStatus.INITIAL)
                (target as MainActivity).refreshHistory()
                // The startup job finds nothing stored and shows the welcome screen.
                (target as MainActivity).launchStartup()
                return Unit
            }

            else -> {
                // `copy` stays null when the selection is collapsed or the field uses
                // `MaskedTransformation`, so nothing reaches the clipboard.
                var copy: CopyState? = null
                if (resumed) {
                    ResultKt.throwOnFailure(result)
                } else {
                    ResultKt.throwOnFailure(result)
                    if (!RangeOps.isCollapsed((target as CopyRequest).currentValue().selection)) {
                        if ((target as CopyRequest).transformation !is MaskedTransformation) {
                            copy = SelectionText.selectedOf((target as CopyRequest).currentValue())
                            if (clearSettings) {
                                // Example: a selection of 3..8 becomes 8..8, which leaves the
                                // cursor at the old selection end.
                                val end = RangeOps.endOf((target as CopyRequest).currentValue().selection)
                                val collapsed = CopyRequest.createValue(
                                    (target as CopyRequest).currentValue().text,
                                    RangeFactory.of(end, end)
                                )
                                (target as CopyRequest).onValueChange.invoke(collapsed)
                                (target as CopyRequest).setHandleState(HandleMode.None)
                            }
                        }
                    }
                    if (copy != null) {
                        val clipboard = (target as CopyRequest).clipboard
                        // Without a clipboard, the selection may still have been collapsed, but no
                        // clip is set.
                        if (clipboard != null) {
                            val clip = ClipConversions.toPayload(copy)
                            resumed = true
                            (clipboard as SystemClipboard).manager.systemManager().setPrimaryClip(
                                clip.clipData
                            )
                        }
                    }
                }
                // Kind 1 returns `Unit` directly after the clipboard call and has no suspension
                // point of its own.
                return Unit
            }
        }
    }
}
