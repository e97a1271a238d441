package app.license2;

import com.google.gson.annotations.SerializedName;

/** Body of the change-password call: the current password and the new one. */
public class ChangePasswordRequest {
    @SerializedName("currentPassword")
    public String currentPassword;

    @SerializedName("newPassword")
    public String newPassword;
}
