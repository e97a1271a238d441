/*
 * Gson model pairing a provider string with a numeric user id.
 */
package app.license2;

import com.google.gson.annotations.SerializedName;

public class UserProvider {
    @SerializedName("provider")
    public String provider;

    @SerializedName("userId")
    public int userId;
}
