package app.license2;

import serialization.FieldAlias;

public class RegisterResponse extends GeneralResponse {

    @FieldAlias("result")
    public RegisterResult result;

    public RegisterResponse() {
        super(0);
    }

    @Override
    public final String toString() {
        // Unlike ActivateResponse, result is printed last here.
        return "RegisterResponse{" +
                "success=" + success +
                ", error=" + error +
                ", result=" + result +
                '}';
    }

    /**
     * canLogin reads false when the flag is not set.
     */
    public static class RegisterResult {
        @FieldAlias("canLogin")
        public boolean canLogin;

        @Override
        public final String toString() {
            return "Result{" +
                    "canLogin=" + canLogin +
                    '}';
        }
    }
}
