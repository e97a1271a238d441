/*
 * Gson model whose single field sends a refresh token under the key "refreshToken".
 */
package app.license2;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenRequest {
    @SerializedName("refreshToken")
    public String refreshToken;
}
