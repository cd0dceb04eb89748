/*
 * Shared PairConsumer whose accept ignores its second argument and always throws the first,
 * converted by RuntimeHelpers.toThrowable. Loading the class registers a nested WrapperType
 * description with RuntimeHelpers.
 */
package unnamed;

public final class ErrorConsumer implements PairConsumer {
  public static final ErrorConsumer INSTANCE = new ErrorConsumer();

  static {
    Class<WrapperType> jsClass = WrapperType.class;
    RuntimeHelpers.register(RuntimeHelpers.wrapType(WrapperType.class, RuntimeHelpers.atDepth(RuntimeHelpers.wrapType(jsClass, RuntimeHelpers.atDepth(RuntimeHelpers.wrapType(jsClass, new TypeArgument(1)), 2)), 3)));
  }

  @Override
  public final void accept(Object throwable, Object value) {
    throw RuntimeHelpers.toThrowable(throwable);
  }
}
