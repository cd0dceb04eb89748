/*
 * Drives a suspendable sequence over a slot table. The first invokeSuspend chooses the table and
 * its metadata words by variant, then scans them for an occupied byte. It turns that byte's
 * position into a slot index, hands the element to the collector's yieldValue and suspends. Each
 * resume drops the yielded byte from currentWord and continues, while wordIndex, byteIndex,
 * byteCount and currentWord carry the scan position between calls.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Yields the occupied slots of a slot table one at a time: map entries (variant 0),
 * map keys (variant 1), set elements (variant 2) or map values (any other variant).
 */
class SlotScanCoroutine(
    val source: Any,
    completion: Continuation<Any?>?,
    val variant: Byte,
) : ContinuationLambdaBase(2, completion), Function2<Any?, Any?, Any?> {

    var slotWords: LongArray? = null
    var lastWordIndex: Int = 0
    var wordIndex: Int = 0
    var byteCount: Int = 0
    var byteIndex: Int = 0
    var currentWord: Long = 0
    var started: Boolean = false
    var collector: Any? = null
    var table: Any? = null

    override fun invoke(collector: Any?, completion: Any?): Any? =
        (create(collector as YieldScope, completion as Continuation<*>) as SlotScanCoroutine).invokeSuspend(Unit)

    override fun create(value: Any?, completion: Continuation<*>?): Continuation<Unit> {
        // Each run gets its own copy, and the receiver passed to invoke becomes the collector that
        // is given the yielded elements.
        val copy = SlotScanCoroutine(source, completion as Continuation<Any?>?, variant)
        copy.collector = value
        return copy as Continuation<Unit>
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        var scanGroups = true
        if (this.started) {
            if (!this.started) {
                Assertions.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultKt.throwOnFailure(result)
            // Continue with the slot after the one yielded last.
            while (true) {
                // Drops the byte of the slot just yielded, so the low byte now belongs to the next
                // slot in the word.
                this.currentWord = this.currentWord shr 8
                if (++this.byteIndex >= this.byteCount) {
                    // A finished full word moves on to the next word and rejoins the group scan;
                    // otherwise the walk ends.
                    if (this.byteCount == 8 && this.wordIndex != this.lastWordIndex) {
                        this.wordIndex++
                        break
                    }
                    return Unit
                }
                if ((this.currentWord and 0xFFL) < 128L) {
                    scanGroups = false
                    break
                }
            }
        } else {
            ResultKt.throwOnFailure(result)
            when (this.variant.toInt()) {
                0 -> {
                    val scanSource = this.source as ScanSource
                    this.table = scanSource
                    this.slotWords = scanSource.map.metadata
                }
                1 -> {
                    val map = (this.source as ScanSource).map
                    this.table = map.keys
                    this.slotWords = map.metadata
                }
                2 -> {
                    val set = (this.source as SetSource).set
                    this.table = set.elements
                    this.slotWords = set.metadata
                }
                else -> {
                    val map = (this.source as ValuesSource).backing as SlotMap
                    this.table = map.values
                    this.slotWords = map.metadata
                }
            }
            // The final metadata word is never scanned; with fewer than two words lastWordIndex is
            // negative and nothing is yielded.
            this.lastWordIndex = this.slotWords!!.size - 2
            if (this.lastWordIndex < 0) {
                return Unit
            }
            this.wordIndex = 0
        }
        if (scanGroups) {
            val words = this.slotWords!!
            // Each metadata word covers eight slots; a byte below 0x80 marks an occupied slot.
            scan@ while (true) {
                this.currentWord = words[this.wordIndex]
                // A word is skipped only when this test finds the high bit set in every byte, so
                // it holds no occupied slot; otherwise its bytes are checked one by one.
                if ((this.currentWord.inv() shl 7 and this.currentWord and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    this.byteIndex = 0
                    // Gives 7 on the last word and 8 on the others: wordIndex 2 with lastWordIndex
                    // 2 makes the difference 0, its inverse -1 and the top bit 1, while wordIndex
                    // 0 makes it -2, its inverse 1 and the top bit 0.
                    this.byteCount = 8 - ((this.wordIndex - this.lastWordIndex).inv() ushr 31)
                    while (this.byteIndex < this.byteCount) {
                        if ((this.currentWord and 0xFFL) < 128L) break@scan
                        this.currentWord = this.currentWord shr 8
                        this.byteIndex++
                    }
                    // A last word with no occupied byte ends the walk.
                    if (this.byteCount != 8) {
                        return Unit
                    }
                }
                if (this.wordIndex == this.lastWordIndex) {
                    return Unit
                }
                this.wordIndex++
            }
        }
        // Eight slots per word, so wordIndex 1 and byteIndex 3 give slot 11.
        val index = (this.wordIndex shl 3) + this.byteIndex
        val element: Any? = if (this.variant.toInt() == 0) {
            val map = (this.table as ScanSource).map
            EntryPair(map.keys[index], map.values[index], 1)
        } else {
            (this.table as Array<*>)[index]
        }
        // Set before yielding so that the next resume continues after this slot rather than
        // restarting.
        this.started = true
        (this.collector as YieldScope).yieldValue(this, element)
        return suspended
    }
}
