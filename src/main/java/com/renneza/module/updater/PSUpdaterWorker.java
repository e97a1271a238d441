/*
 * Runs as a WorkManager worker: the constructor reads preferences via PermissionUtil, parses a
 * JSON media type, splits the stored ignore_version_codes string and builds an OkHttp client,
 * while doWork reports success at once.
 */
package com.renneza.module.updater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.ArrayList;
import java.util.Arrays;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import util.PermissionUtil;

public class PSUpdaterWorker extends Worker {

	public PSUpdaterWorker(Context context, WorkerParameters workerParams) {
		super(context, workerParams);
		SharedPreferences preferences = PermissionUtil.getPreferences(context);
		try {
			// MediaType.get throws IllegalArgumentException for a malformed type, and the catch
			// below lets construction continue.
			MediaType.get("application/json; charset=utf-8");
		} catch (IllegalArgumentException e) {
			// An invalid content type is ignored here.
		}

		// The results below are built but not kept.
		new ArrayList<>(Arrays.asList(TextUtils.split(preferences.getString("ignore_version_codes", ""), "\u201a\u2017\u201a")));
		new OkHttpClient.Builder().build();
	}

	@Override
	@SuppressLint("MissingPermission")
	public final ListenableWorker.Result doWork() {
		// Success tells WorkManager this run finished and needs no retry.
		return ListenableWorker.Result.success();
	}
}
