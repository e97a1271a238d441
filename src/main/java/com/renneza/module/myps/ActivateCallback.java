/*
 * Handles the reply to an activation lookup and keeps a list of response times, newest first and
 * capped at ten, in preferences. A valid active license whose fingerprint matches is saved as a
 * CheckActivation, and other valid replies clear the stored activation. Error codes decide whether
 * to clear the activation, the session or both, to refresh the token, or to fail. Handled outcomes
 * run the backup step on the wrapped HomeClickListener, and failures only finish the view.
 */
package com.renneza.module.myps;

import android.content.Context;
import android.text.TextUtils;

import app.common.DelegateWrapper;
import app.errors.ServerException;
import app.errors.UserNotFoundException;
import handlers.ResultHandler;
import app.license2.ActivationResponse;
import app.license2.GeneralResponse;
import app.license3.CheckActivation;
import app.listeners2.HomeClickListener;
import app.util.AppSettingsUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public final class ActivateCallback implements Callback {

    /**
     * Holds response times in milliseconds, newest first, in the list passed in by the caller.
     * Each response trims it to ten entries.
     */
    public final ArrayList<Long> timestamps;
    public final DelegateWrapper view;
    public final MypsSession session;
    public final Context context;
    public final boolean retry;
    public final boolean checkAgain;

    public ActivateCallback(ArrayList<Long> timestamps, MypsSession session, Context context, DelegateWrapper view, CheckActivation activation, boolean retry, boolean checkAgain) {
        this.timestamps = timestamps;
        this.session = session;
        this.context = context;
        this.view = view;
        this.retry = retry;
        this.checkAgain = checkAgain;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The new time goes in at index 0 and the last entry is dropped. For example, with ten
        // stored times, an eleventh response keeps the newest ten.
        timestamps.add(0, System.currentTimeMillis());
        if (timestamps.size() > 10) timestamps.remove(timestamps.size() - 1);
        // The list is joined with a fixed separator, so it can be read back by splitting on the
        // same string.
        session.preferences.edit().putString("last_time_is_activated_request", TextUtils.join("‚‗‚", timestamps)).apply();

        if (response.isSuccessful() && response.body() != null && ((ActivationResponse) response.body()).success) {
            ActivationResponse.ActivationResult licenseActivation = ((ActivationResponse) response.body()).result;
            // The activation is saved only if the license is active and its fingerprint equals
            // AppSettingsUtil.getFingerPrint(). Otherwise the stored activation is cleared.
            if (licenseActivation.license.isActive() && licenseActivation.fingerPrint != null && licenseActivation.fingerPrint.equals(AppSettingsUtil.getFingerPrint()))
                try {
                    // If building or saving the activation throws, the stack trace is printed and
                    // the backup step still runs before the early return.
                    session.saveActivation(new CheckActivation(licenseActivation.id, licenseActivation.license.getLicenseId(), licenseActivation.license.getShortKey(), licenseActivation.activationDate, licenseActivation.license.getExpireDate(), licenseActivation.license.getDuration(), licenseActivation.license.getProductSku(), licenseActivation.license.getEditionSku(), licenseActivation.license.getEditionName(), licenseActivation.license.isEditionFree(), licenseActivation.license.isEditionGoogle()));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    if (view != null) HomeClickListener.runBackup((HomeClickListener) view.target);
                    return;
                }
            else session.clearActivation();
        } else {
            GeneralResponse.ErrorInfo error = LicenseManager.parseErrorBody(response.errorBody());
            switch (error.code) {
                case 0:
                    // Code 0 is a general error. Only the message about a missing
                    // LicenseActivation entity, matched without regard to case, clears the
                    // activation. Any other code 0 fails without running the backup step.
                    if (error.getMessage().toLowerCase().contains(("no entity LicenseActivation with id").toLowerCase()))
                        session.clearActivation();
                    else {
                        onFailure(call, new IllegalArgumentException("Request is not valid with provided value"));
                        return;
                    }
                    break;
                case 401:
                    if (retry) {
                        // A new LicenseManager built from the context performs the refresh, and
                        // ResultHandler kind 17 with this callback receives the result. Returning
                        // here skips the backup step for this response.
                        new LicenseManager(context).refreshToken(false, new ResultHandler(17, this));
                        return;
                    } else {
                        session.clearSession();
                        onFailure(call, new UserNotFoundException());
                    }
                    // Both 401 branches end here, so neither runs the backup step.
                    return;
                // Code 2004 wipes both the login session and the stored activation. It then
                // reaches the backup step, as 2005 and 404 do.
                case 2004:
                    session.clearSession();
                    session.clearActivation();
                    break;
                case 2005:
                case 404:
                    session.clearActivation();
                    break;
                default:
                    onFailure(call, new ServerException(response.code()));
                    return;
            }
        }

        // This is reached on success, after a cleared activation, and on codes 0 (missing entity),
        // 2004, 2005 and 404. Failure paths return earlier.
        if (view != null) HomeClickListener.runBackup((HomeClickListener) view.target);
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        // Failures finish the wrapped view instead of running the backup step.
        if (view != null) view.finish();
    }
}
