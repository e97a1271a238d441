package app.support;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.AppHelpers;
import com.projectstar.ishredder.android.standard.R;

import java.util.ArrayList;

public abstract class ToastUtils {
	public static ArrayList toasts = new ArrayList();

	public static Toast createToast(Context context, String message) {
		Toast toast = new Toast(context);

		View view = LayoutInflater.from(context).inflate(R.layout.toast_design, null);

		TextView title = view.findViewById(R.id.toastTitle);
		title.setText(message);

		toast.setGravity(Gravity.BOTTOM, 0, AppHelpers.dpToPx(context, 30.0));
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);

		// The field is public and non-final, so it may have been set to null.
		if (toasts == null) {
			toasts = new ArrayList();
		}

		// Inserting at index 0 keeps the list ordered newest first. A toast leaves the list once
		// its view is taken off the screen, so the list holds no hidden toast or its context.
		toasts.add(0, toast);
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				if (toasts != null) {
					toasts.remove(toast);
				}
			}
		});

		return toast;
	}

	public static void showToast(Context context, String message) {
		Toast toast = ToastUtils.createToast(context, message);
		toast.show();
	}

	public static void show(Context context, String message) {
		showToast(context, message);
	}
}
