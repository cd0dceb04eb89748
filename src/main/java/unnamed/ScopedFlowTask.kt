/*
 * Collects flow values with one of three behaviours chosen by variant, reading its four untyped
 * slots as different shared objects in each. Variant 0 keeps only the newest value's work alive.
 * Variant 1 switches a toggle target on or off from booleans. Any other variant tallies
 * interaction events into pressed, focused and hovered flags.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job

class ScopedFlowTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val variant: Byte,
) : ValueCollector {
    override suspend fun emit(value: Any?) {
        when (variant.toInt()) {
            0 -> {
                // Cancels and awaits the previous child before launching the next one.
                val jobRef = first as ObjectHolder
                // The holder persists across emits, so it holds the job launched for the previous
                // value.
                val job = jobRef.element as Job?
                if (job != null) {
                    job.cancel(ChildCancelledError("Child of the scoped flow was cancelled", 0))
                    // Joining lets the old child finish cancelling before the new one starts, so
                    // the two never run together.
                    job.join()
                }
                val launchScope = second as CoroutineScope
                val child = ScopedChildBlock(
                    third as LatestTransformFlow,
                    fourth as ValueCollector,
                    value,
                    null,
                )
                // UNDISPATCHED runs the child inside this call until its first suspension; the job
                // is stored for the next emit to cancel.
                jobRef.element = Launcher.launch(launchScope, null, CoroutineStart.UNDISPATCHED, child, 1)
            }

            1 -> {
                val booleanValue = value as Boolean
                val state = third as ToggleState
                val target = first as ToggleTarget
                // Enabling also needs canEnable to agree; a false value or a refusal disables the
                // target.
                if (booleanValue && target.canEnable()) {
                    ToggleSupport.enable(
                        second as ToggleHost,
                        target,
                        state.currentValue(),
                        fourth as ToggleCallback,
                        state.options,
                    )
                } else {
                    ToggleSupport.disable(target)
                }
            }

            else -> {
                val event = value as InteractionEvent
                val hoverCount = third as IntHolder
                val focusCount = second as IntHolder
                val pressCount = first as IntHolder
                // Counts let overlapping sources nest: two PressStart events then one PressEnd
                // leave the count at 1, so pressed stays true. Other event types change nothing.
                when {
                    event is PressStart -> pressCount.element++
                    event is PressEnd -> pressCount.element--
                    event is PressCancel -> pressCount.element--
                    event is FocusGained -> focusCount.element++
                    event is FocusLost -> focusCount.element--
                    event is HoverEntered -> hoverCount.element++
                    event is HoverExited -> hoverCount.element--
                }
                val pressed = pressCount.element > 0
                val focused = focusCount.element > 0
                val hovered = hoverCount.element > 0
                val node = fourth as InteractionStateNode
                var changed = false
                if (node.pressed != pressed) { node.pressed = pressed; changed = true }
                if (node.focused != focused) { node.focused = focused; changed = true }
                if (node.hovered != hovered) { node.hovered = hovered; changed = true }
                // A redraw is requested only when at least one flag actually changed.
                if (changed) DrawInvalidation.invalidate(node)
            }
        }
    }
}
