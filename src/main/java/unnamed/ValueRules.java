/*
 * Collects prebuilt converter rules as static constants, each pairing an encoder with a decoder
 * whose lambda objects pick their behaviour from the byte passed to them. Everything is created
 * once during class initialisation, in source order. resolveOrFalse applies a ValueConverter with
 * a Boolean.FALSE fallback.
 */
package unnamed;

public abstract class ValueRules {

  static {
    new LambdaConverter(new EncoderLambda((byte) 3), new DecoderLambda((byte) 14), (byte) 4);
  }

  /**
   * Each LambdaConverter here takes an encoder, a decoder and the same trailing byte 4. The
   * encoder and decoder bytes are set independently, so changing one alters only that half of the
   * rule.
   */
  public static final LambdaConverter ruleA =
      new LambdaConverter(new EncoderLambda((byte) 10), new DecoderLambda((byte) 26), (byte) 4);

  public static final LambdaConverter ruleB =
      new LambdaConverter(new EncoderLambda((byte) 22), new ExtraDecoderLambda((byte) 8), (byte) 4);

  public static final LambdaConverter ruleC =
      new LambdaConverter(new EncoderLambda((byte) 29), new ExtraDecoderLambda((byte) 10), (byte) 4);

  /**
   * ruleD, ruleG, ruleH and ruleI take their encoder from ExtraEncoderLambda rather than
   * EncoderLambda, so their bytes are read by that class, not by EncoderLambda.
   */
  public static final LambdaConverter ruleD =
      new LambdaConverter(new ExtraEncoderLambda((byte) 1), new ExtraDecoderLambda((byte) 11), (byte) 4);

  public static final LambdaConverter ruleE =
      new LambdaConverter(new EncoderLambda((byte) 8), new DecoderLambda((byte) 23), (byte) 4);

  public static final LambdaConverter ruleF =
      new LambdaConverter(new EncoderLambda((byte) 19), new ExtraDecoderLambda((byte) 4), (byte) 4);

  public static final LambdaConverter ruleG =
      new LambdaConverter(new ExtraEncoderLambda((byte) 0), new ExtraDecoderLambda((byte) 12), (byte) 4);

  public static final LambdaConverter ruleH =
      new LambdaConverter(new ExtraEncoderLambda((byte) 2), new ExtraDecoderLambda((byte) 13), (byte) 4);

  public static final LambdaConverter ruleI =
      new LambdaConverter(new ExtraEncoderLambda((byte) 3), new DecoderLambda((byte) 13), (byte) 4);

  public static final LambdaConverter ruleJ =
      new LambdaConverter(new EncoderLambda((byte) 4), new DecoderLambda((byte) 15), (byte) 4);

  public static final LambdaConverter ruleK =
      new LambdaConverter(new EncoderLambda((byte) 5), new DecoderLambda((byte) 16), (byte) 4);

  public static final LambdaConverter ruleL =
      new LambdaConverter(new EncoderLambda((byte) 6), new DecoderLambda((byte) 17), (byte) 4);

  public static final LambdaConverter ruleM =
      new LambdaConverter(new EncoderLambda((byte) 7), new DecoderLambda((byte) 18), (byte) 4);

  public static final LambdaConverter ruleN =
      new LambdaConverter(new EncoderLambda((byte) 9), new DecoderLambda((byte) 19), (byte) 4);

  static {
    new LambdaConverter(new EncoderLambda((byte) 11), new DecoderLambda((byte) 20), (byte) 4);
  }

  public static final LambdaConverter ruleO =
      new LambdaConverter(new EncoderLambda((byte) 12), new DecoderLambda((byte) 21), (byte) 4);

  /**
   * ruleP is the only rule built from the shared DefaultEncoder and DefaultDecoder instances
   * instead of new lambda objects.
   */
  public static final PairConverter ruleP =
      new PairConverter(DefaultEncoder.INSTANCE, DefaultDecoder.INSTANCE);

  /**
   * PairConverter rules take only the encoder and decoder, without the trailing byte that the
   * LambdaConverter rules pass.
   */
  public static final PairConverter ruleQ =
      new PairConverter(new EncoderLambda((byte) 13), new DecoderLambda((byte) 22));

  public static final PairConverter ruleR =
      new PairConverter(new EncoderLambda((byte) 14), new DecoderLambda((byte) 24));

  public static final PairConverter ruleS =
      new PairConverter(new EncoderLambda((byte) 15), new DecoderLambda((byte) 25));

  public static final LambdaConverter ruleT =
      new LambdaConverter(new EncoderLambda((byte) 16), new DecoderLambda((byte) 27), (byte) 4);

  public static final LambdaConverter ruleU =
      new LambdaConverter(new EncoderLambda((byte) 17), new DecoderLambda((byte) 28), (byte) 4);

  public static final PairConverter ruleV =
      new PairConverter(new EncoderLambda((byte) 18), new DecoderLambda((byte) 29));

  /**
   * From here to the end, every decoder comes from ExtraDecoderLambda, whose byte values are read
   * separately from DecoderLambda's.
   */
  public static final PairConverter ruleW =
      new PairConverter(new EncoderLambda((byte) 20), new ExtraDecoderLambda((byte) 0));

  public static final PairConverter ruleX =
      new PairConverter(new EncoderLambda((byte) 21), new ExtraDecoderLambda((byte) 1));

  public static final LambdaConverter ruleY =
      new LambdaConverter(new EncoderLambda((byte) 23), new ExtraDecoderLambda((byte) 2), (byte) 4);

  public static final LambdaConverter ruleZ =
      new LambdaConverter(new EncoderLambda((byte) 24), new ExtraDecoderLambda((byte) 3), (byte) 4);

  public static final LambdaConverter ruleAA =
      new LambdaConverter(new EncoderLambda((byte) 25), new ExtraDecoderLambda((byte) 5), (byte) 4);

  public static final PairConverter ruleAB =
      new PairConverter(new EncoderLambda((byte) 26), new ExtraDecoderLambda((byte) 6));

  public static final PairConverter ruleAC =
      new PairConverter(new EncoderLambda((byte) 27), new ExtraDecoderLambda((byte) 7));

  public static final PairConverter ruleAD =
      new PairConverter(new EncoderLambda((byte) 28), new ExtraDecoderLambda((byte) 9));

  /** Converts the value, falling back to false when the value or the conversion result is null. */
  public static final Object resolveOrFalse(Object exp, ValueConverter nodeValue, ConversionScope resolver) {
    // A null expression skips the converter entirely, so convert is never called with null. The
    // converter receives the resolver first and the expression second, and any non-null result,
    // including Boolean.TRUE or Boolean.FALSE, is returned unchanged.
    if (exp != null) {
      Object result = nodeValue.convert(resolver, exp);
      if (result != null) return result;
    }
    return Boolean.FALSE;
  }
}
