package unnamed;

/**
 * One step of the bitsliced block cipher over a CipherState (BlockTransformImpl, RoundFunction,
 * RoundTransformer). The state holds the words; in and out are passed along for the step.
 */
interface BlockTransform2 {
	void transform(byte[] in, byte[] out);
}
