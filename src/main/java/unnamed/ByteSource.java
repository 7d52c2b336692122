package unnamed;

/** A source of bytes to decode. */
public interface ByteSource {
}
