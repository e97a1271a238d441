/*
 * Gson model for a user detail reply: success and error plus a result wrapping an
 * app.license3.UserDetail.
 */
package app.license2;

import app.license3.UserDetail;

import com.google.gson.annotations.SerializedName;

public class UserDetailResponse extends GeneralResponse {

    @SerializedName("result")
    public UserDetailResult result;

    public UserDetailResponse() {
        super(0);
    }

    public static class UserDetailResult {
        /**
         * Private, so Gson fills it by reflection and callers read it through getUser.
         */
        @SerializedName("user")
        private UserDetail user;

        /**
         * Returns null when the reply had no "user" key.
         */
        public final UserDetail getUser() {
            return user;
        }

        @Override
        public final String toString() {
            return "{" +
                    "UserDetail=" + user +
                    '}';
        }
    }
}
