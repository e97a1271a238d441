package codec;

/**
 * The app's decoder for the strings it keeps hidden from readers (SignatureUtils' certificate
 * hashes). Those strings stay hidden: this class decodes none and refuses every call, so a caller
 * takes its failure path.
 */
public final class StringCodec {

    private StringCodec() {
    }

    public static String decode(String text) {
        throw new UnsupportedOperationException("Hidden strings are not decoded");
    }
}
