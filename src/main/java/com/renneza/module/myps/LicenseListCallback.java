/*
 * Turns the current user's license list into groups for display. Active licenses are grouped by
 * product id, the groups are sorted with ItemComparator, and the delegate held by the
 * ResultHandler receives them. A 401 error either refreshes the token through ResultHandler kind
 * 15 with this callback, or clears the session and fails. Every failure only finishes the holder.
 */
package com.renneza.module.myps;

import app.common.DelegateWrapper;
import app.errors.ServerException;
import app.errors.UserNotFoundException;
import app.fileselector.LicenseGroup;
import app.handlers.ItemComparator;
import handlers.ResultHandler;
import app.license2.ItemsResponse;
import app.license3.License;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

public final class LicenseListCallback implements Callback {

    public final LicenseManager manager;
    /**
     * Its target is the DelegateWrapper that receives the groups, and its finish() is the only
     * failure signal.
     */
    public final ResultHandler holder;
    public final boolean retry;

    public LicenseListCallback(LicenseManager manager, ResultHandler holder, boolean retry) {
        this.manager = manager;
        this.holder = holder;
        this.retry = retry;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful() && response.body() != null && ((ItemsResponse) response.body()).success) {

            ArrayList<License> licenses = ((ItemsResponse) response.body()).result.getItems();
            DelegateWrapper delegate = (DelegateWrapper) holder.target;

            HashMap<String, LicenseGroup> data = new HashMap<>();
            // Inactive licenses are dropped, and licenses with the same product id share one
            // group. For example, three active licenses for two products give two groups.
            for (License license : licenses)
                if (license.isActive()) {
                    if (data.containsKey(license.getProduct().getId())) {
                        LicenseGroup group = data.get(license.getProduct().getId());
                        // get follows containsKey for the same key, and this map only ever holds
                        // new groups, so requireNonNull just passes the group through.
                        Objects.requireNonNull(group).add(license);
                    } else {
                        LicenseGroup group = new LicenseGroup();
                        group.add(license);
                        data.put(license.getProduct().getId(), group);
                    }
                }

            try {
                ArrayList<LicenseGroup> groups = new ArrayList<>(data.values());
                // The group order comes from ItemComparator with mode 3, since HashMap order is
                // unspecified.
                Collections.sort(groups, new ItemComparator(3));
                delegate.updateAdapter(groups);
            } catch (Exception ignored) {
                // If sorting or the first update throws, the adapter gets the unsorted map values
                // instead.
                delegate.updateAdapter(data.values());
            }
        } else if (LicenseManager.parseErrorBody(response.errorBody()).code == 401)
            if (retry) manager.refreshToken(false, new ResultHandler(15, this));
            else {
                manager.settings.clearSession();
                this.onFailure(call, new UserNotFoundException());
            }
        else this.onFailure(call, new ServerException(response.code()));
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        // The throwable is not passed on. UserNotFoundException, ServerException and network
        // errors all end only in finishing the holder.
        holder.finish();
    }
}
