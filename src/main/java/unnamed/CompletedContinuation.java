/*
 * Final-field record of a finished continuation: its result, a cancel handler, a cancellation
 * callback, an idempotent-resume token and a cancel cause. A mask constructor and a static copy
 * build instances by choosing fields through bit flags. equals, hashCode and toString all cover
 * the same five fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class CompletedContinuation {
  public final Object result;

  public final CancellationHandler cancelHandler;

  public final CancellationCallback onCancellation;

  public final Object idempotentResume;

  public final Throwable cancelCause;

  public CompletedContinuation(
      Object result,
      CancellationHandler cancelHandler,
      CancellationCallback onCancellation,
      Object idempotentResume,
      Throwable cancelCause) {
    this.result = result;
    this.cancelHandler = cancelHandler;
    this.onCancellation = onCancellation;
    this.idempotentResume = idempotentResume;
    this.cancelCause = cancelCause;
  }

  /**
   * Bits 2, 4 and 16 of i null out the handler, the callback and the cause, and idempotentResume
   * is always null. For example, i = 22 (2 | 4 | 16) keeps only the result.
   */
  public CompletedContinuation(
      Object result,
      CancellationHandler cancelHandler,
      CancellationCallback onCancellation,
      Throwable cancelCause,
      int i) {
    this(
        result,
        (i & 2) != 0 ? null : cancelHandler,
        (i & 4) != 0 ? null : onCancellation,
        null,
        (i & 16) != 0 ? null : cancelCause);
  }

  /**
   * Copies the given instance; bit 2 of the mask keeps its cancel handler and bit 16 keeps its
   * cancel cause instead of the passed values.
   */
  public static CompletedContinuation copy(
      CompletedContinuation thisCoroutine,
      CancellationHandler cancelHandler,
      Throwable cancelCause,
      int i) {
    // Result, onCancellation and idempotentResume always come from the source. With i = 18 both
    // mask bits are set, so every field is taken from the source and the new instance equals it.
    Object result = thisCoroutine.result;
    if ((i & 2) != 0) {
      cancelHandler = thisCoroutine.cancelHandler;
    }
    CancellationCallback onCancellation = thisCoroutine.onCancellation;
    Object idempotentResume = thisCoroutine.idempotentResume;
    if ((i & 16) != 0) {
      cancelCause = thisCoroutine.cancelCause;
    }
    return new CompletedContinuation(result, cancelHandler, onCancellation, idempotentResume, cancelCause);
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof CompletedContinuation)) {
      return false;
    }
    CompletedContinuation o = (CompletedContinuation) other;
    // Each field is compared with Intrinsics.areEqual, which treats two nulls as equal, so
    // matching null fields do not break equality.
    if (!Intrinsics.areEqual(this.result, o.result)
        || !Intrinsics.areEqual(this.cancelHandler, o.cancelHandler)
        || !Intrinsics.areEqual(this.onCancellation, o.onCancellation)
        || !Intrinsics.areEqual(this.idempotentResume, o.idempotentResume)
        || !Intrinsics.areEqual(this.cancelCause, o.cancelCause)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Folds the five fields with multiplier 31, each null counting as 0. When every field is null,
    // every step stays 0 and the hash is 0, consistent with equals treating nulls as equal.
    Object obj = this.result;
    int i = 0;
    int hash = ((obj == null ? 0 : obj.hashCode()) * 31);
    CancellationHandler handler = this.cancelHandler;
    int hash2 = hash + (handler == null ? 0 : handler.hashCode());
    CancellationCallback callback = this.onCancellation;
    int hash3 = (hash2 * 31) + (callback == null ? 0 : callback.hashCode());
    Object idempotent = this.idempotentResume;
    int hash4 = ((hash3 * 31) + (idempotent == null ? 0 : idempotent.hashCode())) * 31;
    Throwable cause = this.cancelCause;
    if (cause != null) {
      i = cause.hashCode();
    }
    return hash4 + i;
  }

  @Override
  public final String toString() {
    Object obj = this.result;
    CancellationHandler handler = this.cancelHandler;
    CancellationCallback callback = this.onCancellation;
    Object idempotent = this.idempotentResume;
    Throwable cause = this.cancelCause;
    StringBuilder sb = new StringBuilder();
    sb.append("CompletedContinuation(result=");
    sb.append(obj);
    sb.append(", cancelHandler=");
    sb.append(handler);
    sb.append(", onCancellation=");
    sb.append(callback);
    sb.append(", idempotentResume=");
    sb.append(idempotent);
    sb.append(", cancelCause=");
    sb.append(cause);
    sb.append(')');
    return sb.toString();
  }
}
