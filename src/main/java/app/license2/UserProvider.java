package app.license2;

import serialization.FieldAlias;

/**
 * Pairs a provider name with a numeric user id, which reads 0 when unset.
 */
public class UserProvider {
    @FieldAlias("provider")
    public String provider;

    @FieldAlias("userId")
    public int userId;
}
