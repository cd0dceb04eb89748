package unnamed

// MainActivity's pages in Content's ordinal order.
enum class Screen {
    SCANNING,
    PAIRING,
    SCANNERS,
    CREATE_PASS,
    HISTORY,
    PIN_SETUP;

    companion object {
        // PinLockoutCoroutine's name for the unlocked lock state.
        val UNLOCKED: LockState get() = Unlocked
    }
}

typealias ScreenMode = Screen

// Which screen family Content shows; Unlocked shows the app pages.
sealed interface LockState

object Locked : LockState

object Unlocked : LockState

object PinRequired : LockState

object NoAuthentication : LockState

object Unreadable : LockState

class LockFailed(val message: String) : LockState

object LockStatus {
    // The launch state; the startup job moves on from it.
    val INITIAL: LockState = Locked
}
