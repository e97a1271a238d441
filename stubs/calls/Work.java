package calls;

/**
 * Stand-in for a Retrofit call as the default call adapter sees it: Retrofit's own Call.
 */
public interface Work extends retrofit2.Call {
}
