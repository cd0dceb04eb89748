/*
 * Stores an animated value in a MutableValue made by States.create, next to a velocity vector, the
 * last frame time, the finish time and a running flag. The velocity is kept as a MotionVector and
 * is turned back into the value's own type through the converter only when the state is printed.
 */
package unnamed;

/**
 * Holds an animated value together with its velocity vector, frame timing and running flag.
 */
public final class AnimationState implements ValueHolder {
  public final VectorConverter converter;

  public final MutableValue state;
  public MotionVector velocityVector;
  public long lastFrameTimeNanos;
  public long finishedTimeNanos;

  public boolean isRunning;

  public AnimationState(
      VectorConverter converter,
      Object initialValue,
      MotionVector initialVelocityVector,
      long lastFrameTimeNanos,
      long finishedTimeNanos,
      boolean isRunning) {
    this.converter = converter;
    this.state = States.create(initialValue);
    MotionVector vector;
    if (initialVelocityVector != null) {
      vector = VectorCopies.copy(initialVelocityVector);
    } else {
      // Without a given velocity, start from the converted initial value, reset.
      vector = (MotionVector) converter.toVector.invoke(initialValue);
      vector.reset();
    }
    this.velocityVector = vector;
    this.lastFrameTimeNanos = lastFrameTimeNanos;
    this.finishedTimeNanos = finishedTimeNanos;
    this.isRunning = isRunning;
  }

  /**
   * Mask constructor: bit 4 of i drops the passed velocity. For example, i = 4 gives 4 & 4 = 4, so
   * null goes to the main constructor, which derives the velocity from the initial value instead.
   * Both timestamps start at Long.MIN_VALUE and the state starts not running.
   */
  public AnimationState(
      VectorConverter typeConverter,
      Object initialValue,
      MotionVector initialVelocityVector,
      int i) {
    this(
        typeConverter,
        initialValue,
        (i & 4) != 0 ? null : initialVelocityVector,
        Long.MIN_VALUE,
        Long.MIN_VALUE,
        false);
  }

  @Override
  public final Object getValue() {
    return state.getValue();
  }

  @Override
  public final String toString() {
    Object value = state.getValue();
    // Reads the velocity back through fromVector so it prints in the value's type rather than as a
    // raw vector.
    Object velocity = converter.fromVector.invoke(velocityVector);
    boolean isRunning = this.isRunning;
    long lastFrameTimeNanos = this.lastFrameTimeNanos;
    long finishedTimeNanos = this.finishedTimeNanos;
    StringBuilder sb = new StringBuilder();
    sb.append("AnimationState(value=");
    sb.append(value);
    sb.append(", velocity=");
    sb.append(velocity);
    sb.append(", isRunning=");
    sb.append(isRunning);
    sb.append(", lastFrameTimeNanos=");
    sb.append(lastFrameTimeNanos);
    sb.append(", finishedTimeNanos=");
    sb.append(finishedTimeNanos);
    sb.append(')');
    return sb.toString();
  }
}
