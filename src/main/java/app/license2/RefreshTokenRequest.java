package app.license2;

import serialization.FieldAlias;

/**
 * Sole field, sent under the key "refreshToken".
 */
public class RefreshTokenRequest {
    @FieldAlias("refreshToken")
    public String refreshToken;
}
