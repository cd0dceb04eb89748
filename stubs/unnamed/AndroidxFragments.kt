// Stand-in for AndroidX pieces the code calls: androidx.collection helpers (LongSparseArray, MutableLongList, ScatterMap/Set), AppCompat menu callbacks, core's soft-keyboard show.
package unnamed

import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager

object SparseArrays {
    @JvmField val EMPTY_LONGS = LongArray(0)
    @JvmField val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

    /** Index of [key] in the first [size] sorted entries, or the inverted insertion point. */
    @JvmStatic fun binarySearch(array: LongArray, size: Int, key: Long): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val v = array[mid]
            if (v < key) lo = mid + 1 else if (v > key) hi = mid - 1 else return mid
        }
        return lo.inv()
    }
}

object DeletedEntry { @JvmField val MARKER = Any() }

object ArrayUtil {
    /** Kotlin's copyInto: elements [start, end) of [src] go to [dest] at [destOffset]. */
    @JvmStatic fun copyInto(src: LongArray, dest: LongArray, destOffset: Int, start: Int, end: Int) =
        System.arraycopy(src, start, dest, destOffset, end - start)
}

object ArrayCopy {
    @JvmStatic fun copyLongs(src: LongArray, dest: LongArray, destOffset: Int, start: Int, end: Int) =
        ArrayUtil.copyInto(src, dest, destOffset, start, end)
    @JvmStatic fun copyObjects(src: Array<Any?>, dest: Array<Any?>, destOffset: Int, start: Int, end: Int) =
        System.arraycopy(src, start, dest, destOffset, end - start)
}

class LongVector(capacity: Int = 16) {
    @JvmField var content = LongArray(capacity)
    @JvmField var size = 0
}

class SlotMap(@JvmField val metadata: LongArray, @JvmField val keys: Array<Any?>, @JvmField val values: Array<Any?>)
class ScanSource(@JvmField val map: SlotMap)
class SetSource(@JvmField val set: Slots) {
    class Slots(@JvmField val elements: Array<Any?>, @JvmField val metadata: LongArray)
}
class ValuesSource(@JvmField val backing: Any)
class EntryPair(@JvmField val key: Any?, @JvmField val value: Any?, kind: Int)

// AppCompat Toolbar menu callback
interface MenuModel
interface MenuCallback {
    fun onMenuItemSelected(menu: MenuModel, menuItem: MenuItem): Boolean
    fun onMenuModeChange(menu: MenuModel)
}
class MenuProviderEntry(@JvmField val provider: Provider) {
    fun interface Provider { fun prepareMenu() }
}

/** Shows the soft keyboard for the view once it is focused (posted by TypedHolder.requestViewFocus). */
class ViewRunnable(@JvmField val view: View, kind: Int) : Runnable {
    override fun run() {
        (view.context.getSystemService("input_method") as InputMethodManager).showSoftInput(view, 0)
    }
}
