/*
 * Runs a PIN check as a resumable state machine: step 0 runs PinCheckCoroutine on
 * Dispatchers.Default through withContext, step 1 takes its Boolean when that call suspended, and
 * step 2 follows a suspended refreshPairedDevice. A valid PIN removes the stored failure count and
 * lock time, clears lockedUntil and deviceName, refreshes the paired device and sets the UNLOCKED
 * screen. An invalid PIN raises the failure count in pinStore's preferences, stores a lock time
 * based on nowMillis, and updates lockedUntil, deviceName and attemptCount on the activity.
 * PinCheckTask adds nothing to this class.
 */
package unnamed

import com.bravovik.scanner.MainActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Checks an entered PIN in the background; on success clears the failure counters and
 * unlocks, on failure records the attempt and applies the lockout delay.
 */
open class PinLockoutCoroutine(
    val activity: MainActivity,
    val nowMillis: Long,
    val sourceKey: String,
    completion: Continuation<Any?>?,
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Resume point: 0 runs the check, 1 receives the check's result after withContext suspended,
     * and 2 follows a suspended refreshPairedDevice; any other value fails.
     */
    var step: Byte = 0

    override fun invoke(scope: Any?, completion: Any?): Any? =
        (create(scope as CoroutineScope, completion as Continuation<*>) as PinLockoutCoroutine).invokeSuspend(Unit)

    override fun create(value: Any?, completion: Continuation<*>?): Continuation<Unit> =
        PinLockoutCoroutine(activity, nowMillis, sourceKey, completion as Continuation<Any?>?) as Continuation<Unit>

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (this.step.toInt()) {
            0 -> {
                ResultKt.throwOnFailure(result)
                val dispatcher = Dispatchers.Default
                val check = PinCheckCoroutine(this.activity, this.sourceKey, null, 10)
                // Set before withContext so that a suspended check resumes in step 1 with its
                // Boolean as the result.
                this.step = 1
                val valid = CoroutineBuilders.withContext(dispatcher, check, this)
                if (valid == suspended) {
                    return suspended
                }
                // Step 1 repeats this whole valid and invalid handling for the suspended case, so
                // any change here must be made there too.
                if (valid as Boolean) {
                    val store = this.activity.pinStore
                        ?: run {
                            // Throws at once when pinStore was never set; the NullPointerException
                            // after it is never reached.
                            Intrinsics.throwUninitializedPropertyAccessException("pinStore")
                            throw NullPointerException()
                        }
                    // Removing both keys resets the count, so the next wrong PIN counts as failure
                    // 1 with no lock.
                    store.prefs.edit().remove("pin-failed-attempts").remove("pin-locked-until").apply()
                    this.activity.lockedUntil.value = 0L
                    this.activity.deviceName.value = ""
                    // Set before the refresh so that a suspended refresh resumes in step 2, which
                    // only unlocks.
                    this.step = 2
                    if (this.activity.refreshPairedDevice(this as Continuation<Unit>) == suspended) {
                        return suspended
                    }
                    this.activity.setLockState(Screen.UNLOCKED)
                    return Unit
                }
                val store = this.activity.pinStore
                    ?: run {
                        Intrinsics.throwUninitializedPropertyAccessException("pinStore")
                        throw NullPointerException()
                    }
                // A missing count reads as 0, so the first wrong PIN stores 1.
                val failed = store.prefs.getInt("pin-failed-attempts", 0) + 1
                // From the fifth failure on: 30 s lockout, doubled per further failure, at most 15 min.
                val extra = failed - 5
                var lockMillis = 0L
                // Examples: 4 failures give extra -1 and no lock; 5 give 30 000 ms; 7 give 120 000
                // ms; 10 give 960 000, which is cut to 900 000.
                if (extra >= 0) {
                    var delayMillis = 30_000L
                    var step = 0
                    while (step < extra) {
                        delayMillis *= 2
                        // Capping inside the loop keeps delayMillis at most 900 000 however large
                        // extra grows, so the doubling cannot overflow.
                        if (delayMillis > 900_000L) {
                            delayMillis = 900_000L
                        }
                        step++
                    }
                    lockMillis = delayMillis
                }
                store.prefs.edit()
                    .putInt("pin-failed-attempts", failed)
                    .putLong("pin-locked-until", if (lockMillis > 0L) this.nowMillis + lockMillis else 0L)
                    .apply()
                val anchor = this.activity.pinStore
                    ?: run {
                        Intrinsics.throwUninitializedPropertyAccessException("pinStore")
                        throw NullPointerException()
                    }
                // Reads back the value just put; apply updates the in-memory preferences at once,
                // so this read sees it.
                val lockedUntilValue = anchor.prefs.getLong("pin-locked-until", 0L)
                this.activity.lockedUntil.value = lockedUntilValue
                // The wrong-PIN message is shown through deviceName, the same field that the
                // success path empties.
                val message = this.activity.getStrings().translate("pin.wrong", StringKeys.DEFAULT)
                this.activity.deviceName.value = message
                // attemptCount rises only on failures, and the success path leaves it untouched.
                this.activity.attemptCount.value = (this.activity.attemptCount.value as Number).toInt() + 1
                return Unit
            }
            1 -> {
                ResultKt.throwOnFailure(result)
                // Reached when the check suspended; result is the Boolean it delivered, and the
                // handling below mirrors step 0.
                val valid = result as Boolean
                if (valid) {
                    val store = this.activity.pinStore
                        ?: run {
                            Intrinsics.throwUninitializedPropertyAccessException("pinStore")
                            throw NullPointerException()
                        }
                    store.prefs.edit().remove("pin-failed-attempts").remove("pin-locked-until").apply()
                    this.activity.lockedUntil.value = 0L
                    this.activity.deviceName.value = ""
                    this.step = 2
                    if (this.activity.refreshPairedDevice(this as Continuation<Unit>) == suspended) {
                        return suspended
                    }
                    this.activity.setLockState(Screen.UNLOCKED)
                    return Unit
                }
                val store = this.activity.pinStore
                    ?: run {
                        Intrinsics.throwUninitializedPropertyAccessException("pinStore")
                        throw NullPointerException()
                    }
                val failed = store.prefs.getInt("pin-failed-attempts", 0) + 1
                // From the fifth failure on: 30 s lockout, doubled per further failure, at most 15 min.
                val extra = failed - 5
                var lockMillis = 0L
                if (extra >= 0) {
                    var delayMillis = 30_000L
                    var step = 0
                    while (step < extra) {
                        delayMillis *= 2
                        if (delayMillis > 900_000L) {
                            delayMillis = 900_000L
                        }
                        step++
                    }
                    lockMillis = delayMillis
                }
                store.prefs.edit()
                    .putInt("pin-failed-attempts", failed)
                    .putLong("pin-locked-until", if (lockMillis > 0L) this.nowMillis + lockMillis else 0L)
                    .apply()
                val anchor = this.activity.pinStore
                    ?: run {
                        Intrinsics.throwUninitializedPropertyAccessException("pinStore")
                        throw NullPointerException()
                    }
                val lockedUntilValue = anchor.prefs.getLong("pin-locked-until", 0L)
                this.activity.lockedUntil.value = lockedUntilValue
                val message = this.activity.getStrings().translate("pin.wrong", StringKeys.DEFAULT)
                this.activity.deviceName.value = message
                this.activity.attemptCount.value = (this.activity.attemptCount.value as Number).toInt() + 1
                return Unit
            }
            2 -> {
                ResultKt.throwOnFailure(result)
                // Reached only when refreshPairedDevice suspended in step 0 or 1, so unlocking
                // waits until the refresh is done.
                this.activity.setLockState(Screen.UNLOCKED)
                return Unit
            }
            else -> {
                Assertions.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
    }
}

// ActivityActionHandler's name for this check.
class PinCheckTask(activity: MainActivity, nowMillis: Long, sourceKey: String, completion: Continuation<Any?>?) :
    PinLockoutCoroutine(activity, nowMillis, sourceKey, completion)
