package app.profile;

/**
 * Stand-in for the profile installer's diagnostics callback: told when the profile is compressed
 * and of each install result code.
 */
public interface ProfileDiagnostics {
    void onProfileCompressed();

    void onInstallResult(int code, Object data);
}
