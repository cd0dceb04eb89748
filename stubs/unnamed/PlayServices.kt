// Stand-in for Google Play services / ML Kit pieces the code calls (Tasks listeners, TaskCompletionSource, binder call, SafeParcelWriter, SafeParcelable bases).
package unnamed

import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable

interface SuccessListener { fun onSuccess(result: Any?) }
interface FailureListener { fun onFailure(exc: Exception?) }
interface CancelListener { fun onCancel() }
interface CompleteListener { fun onComplete(task: TaskResult) }
interface BinderCall { fun accept(t: Any?, u: Any?) }
interface ErrorCallback { fun onError(th: Throwable?) }
fun interface DeferredAction { fun run() }
interface Listener
interface Component
interface TaskHost

/** com.google.android.gms.tasks.Task. */
abstract class TaskResult {
    abstract fun getException(): Exception?
    abstract fun getResult(): Any?
}

/** The task behind a TaskSource: completes once. */
class TaskImpl : TaskResult() {
    @JvmField var canceled = false
    private var done = false
    private var result: Any? = null

    fun setResult(value: Any?) = synchronized(this) {
        check(!done) { "Task is already complete" }
        result = value
        done = true
    }

    fun complete() = setResult(null)

    override fun getException(): Exception? = null
    /**
     * getResult gives null while the task is still incomplete, whereas the Play services Task
     * throws IllegalStateException in that case. There is no failure path, so getException is
     * always null.
     */
    override fun getResult(): Any? = synchronized(this) { result }
}

class TaskSource { @JvmField val task = TaskImpl() }

class ServiceClient : com.google.android.gms.common.internal.BaseGmsClient()
class ServiceProxy(@JvmField val descriptor: String, @JvmField val remote: IBinder)

/** The payload of the one-way binder call; it carries no fields here. */
class RequestData : ParcelableBase() {
    override fun writeToParcel(dest: Parcel, flags: Int) {}
}

/** SafeParcelWriter: fields framed as (id | 0xFFFF0000, length) headers, plus the binder helper writeParcelable. */
object ParcelWriter {
    @JvmStatic fun beginHeader(parcel: Parcel, id: Int): Int {
        parcel.writeInt(-0x10000 or id)
        parcel.writeInt(0)
        return parcel.dataPosition()
    }

    @JvmStatic fun finishHeader(parcel: Parcel, start: Int) {
        val end = parcel.dataPosition()
        parcel.setDataPosition(start - 4)
        parcel.writeInt(end - start)
        parcel.setDataPosition(end)
    }

    @JvmStatic fun writeString(parcel: Parcel, id: Int, value: String?) {
        if (value == null) return
        val start = beginHeader(parcel, id)
        parcel.writeString(value)
        finishHeader(parcel, start)
    }

    @JvmStatic fun writeParcelable(parcel: Parcel, value: Parcelable?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        }
    }

    @JvmStatic fun writeParcelable(parcel: Parcel, id: Int, value: Parcelable?, flags: Int) {
        if (value == null) return
        val start = beginHeader(parcel, id)
        value.writeToParcel(parcel, flags)
        finishHeader(parcel, start)
    }

    @JvmStatic fun writeStringArray(parcel: Parcel, id: Int, values: Array<String?>?) {
        if (values == null) return
        val start = beginHeader(parcel, id)
        parcel.writeStringArray(values)
        finishHeader(parcel, start)
    }

    @JvmStatic fun <T : Parcelable> writeTypedArray(parcel: Parcel, id: Int, values: Array<T?>?, flags: Int) {
        if (values == null) return
        val start = beginHeader(parcel, id)
        parcel.writeTypedArray(values, flags)
        finishHeader(parcel, start)
    }
}

/** AbstractSafeParcelable. */
abstract class ParcelableBase : Parcelable {
    override fun describeContents(): Int = 0
}
abstract class ConfigSource : ParcelableBase()
abstract class ConfigEntry : ParcelableBase()
abstract class ConfigRecord : ParcelableBase()
abstract class ConfigExtra : ParcelableBase()

/** Api.ApiOptions marker. */
interface ApiOptions
