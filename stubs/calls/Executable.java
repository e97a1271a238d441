package calls;

import java.lang.reflect.Type;

import retrofit2.Call;

/**
 * Stand-in for Retrofit's default CallAdapter: the response type it adapts and the adapting step.
 */
public interface Executable {
    Type getType();

    Object adapt(Call call);
}
