package unnamed;

/**
 * What one message write shares between the writeData calls of its Attributes. None of the
 * present kinds needs anything from it.
 */
final class WriteContext {
}
