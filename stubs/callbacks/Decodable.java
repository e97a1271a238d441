package callbacks;

/**
 * Stand-in for a Glide decoder marker: a holder that can decode animated images (see
 * TaggedHolder.decodeAnimated). No members are called through it.
 */
public interface Decodable {
}
