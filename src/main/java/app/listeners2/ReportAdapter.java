package app.listeners2;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.TooltipCompat;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityReport;

import java.nio.ByteOrder;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.fileselector.ViewClickListener;
import report.DeletionResult;
import report.ReportData;
import report.ReportSummary;
import app.support.ToastUtils;
import util.PermissionUtil;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import qrcode.QrCodeBuilder;
import qrstyle.ColorConfig;
import u.Ordinals;

public final class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     * onCreateViewHolder gives ROW and any code not listed here the plain title/content row
     * layout.
     */
    private static final int SECTION = 0, ROW = 1, HEADER = 2, ITEM = 3, FOOTER = 4;
    private final ActivityReport activity;
    private final LayoutInflater inflater;
    private final ArrayList<MenuOption> items;
    private final String reportId;
    private final int qrSize;

    /**
     * Builds the summary-based list. The order of adds is the display order: header, then app,
     * report, deletion, per-item and device sections. Each section is a single title row followed
     * by label/value pair rows with no color.
     */
    public ReportAdapter(ActivityReport activityReport, ReportSummary reportSummary) {
        PermissionUtil.getPreferences(activityReport);

        this.activity = activityReport;
        this.inflater = LayoutInflater.from(activityReport);
        this.reportId = reportSummary.id;

        ArrayList<MenuOption> items1 = new ArrayList<>();

        MenuOption header = new MenuOption();
        // The header row is first in the list. Its kind goes through Ordinals.ordinal in c() and f() to pick
        // the view type.
        header.kind = 3;
        items1.add(header);

        items1.add(MenuOption.createSingle(activity.getString(R.string.report_app_info)));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.report_app_version), reportSummary.appVersion));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.report_app_code), String.valueOf(reportSummary.appCode)));

        items1.add(MenuOption.createSingle(activity.getString(R.string.report_report_info)));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.report_report_id), reportSummary.id));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.report_report_date), reportSummary.endTime));

        items1.add(MenuOption.createSingle(activity.getString(R.string.report_deletion_details)));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.report_deletion_method), activity.getString(reportSummary.deletionMethod.algorithm.labelRes)));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.cycles), String.valueOf(reportSummary.deletionMethod.cycles)));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.start_time), reportSummary.startTime));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.end_time), reportSummary.endTime));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.bytes_written), String.valueOf(reportSummary.bytesWritten)));
        // A Throwable thrown while reading or formatting the error count only drops this row, and
        // construction goes on.
        try {
            items1.add(MenuOption.createPair(0, activity.getString(R.string.report_errors), String.valueOf(reportSummary.errors)));
        } catch (Throwable ignore) {
        }
        try {
            items1.add(MenuOption.createPair(0, activity.getString(R.string.result), activity.getString(reportSummary.successful ? R.string.success : R.string.canceled)));
        } catch (Throwable ignore) {
        }
        // When items is null, no per-item section is added. If one entry throws, the rows added so
        // far stay and the remaining entries are skipped.
        try {
            List<DeletionResult> results = reportSummary.items;
            if (results != null) {
                items1.add(MenuOption.createSingle(activity.getString(R.string.result)));
                for (DeletionResult result : results) {
                    String name = result.category;
                    // The path is joined with a space only when present. For example, category
                    // "Photos" with path "/sdcard/a.jpg" gives "Photos /sdcard/a.jpg".
                    if (result.path != null) name += " " + result.path;
                    items1.add(MenuOption.createPair(0, name, activity.getString(result.success ? R.string.success : R.string.failed)));
                }
            }
        } catch (Throwable ignore) {
        }

        items1.add(MenuOption.createSingle(activity.getString(R.string.report_device_info)));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.report_system), "Android OS"));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.report_manufacturer), com.bumptech.glide.AppHelpers.capitalize(Build.MANUFACTURER)));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.model), Build.MODEL));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.device), Build.DEVICE));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.report_system_version), reportSummary.systemVersion));
        {
            // Total size of the external storage volume in decimal units. If StatFs throws, bytes
            // stays 0 and the row shows "0 B".
            long bytes = 0;
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            try {
                bytes = new StatFs(path).getTotalBytes();
            } catch (Exception ignore) {
            }

            String size;
            if (-1000 < bytes && bytes < 1000) {
                size = bytes + " B";
            } else {
                // The iterator starts on 'k', and each division by 1000 advances it one prefix.
                // For 64,000,000,000 bytes, two loops give 64,000 with 'G', then 64000/1000.0
                // prints "64.0 GB".
                StringCharacterIterator ci = new StringCharacterIterator("kMGTPE");
                // The bound 999,950 rather than 1,000,000 moves values that would round to
                // "1000.0" up a unit. For 999,950, one loop gives 999 with 'M', printed as "1.0
                // MB".
                while (bytes <= -999_950 || bytes >= 999_950) {
                    bytes /= 1000;
                    ci.next();
                }
                size = String.format(Locale.getDefault(), "%.1f %cB", bytes / 1000.0, ci.current());
            }
            items1.add(MenuOption.createPair(0, activity.getString(R.string.total_disk_size), size));
        }
        items1.add(MenuOption.createPair(0, activity.getString(R.string.board), Build.BOARD));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.hardware), Build.HARDWARE));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.id), Build.ID));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.report_host), Build.HOST));
        // Build.SERIAL is read only below API level O, so on newer releases the serial row is left
        // out.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            items1.add(MenuOption.createPair(0, activity.getString(R.string.serial), Build.SERIAL));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.report_bootlaoder_version), Build.BOOTLOADER));
        // Reports Runtime.totalMemory, the Java heap currently held by this process in bytes, cast
        // to int.
        items1.add(MenuOption.createPair(0, activity.getString(R.string.total_memory), String.valueOf((int) Runtime.getRuntime().totalMemory())));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.byte_order), ByteOrder.nativeOrder().toString()));

        this.items = items1;
        // Converts 150 dp to pixels, adding 0.5 to round to nearest. At density 2.0 this gives
        // (int) 300.5 = 300 px.
        qrSize = (int) (150 * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Builds the ReportData list. It differs from the summary version in three ways: some pair
     * rows carry a status color, item rows use the numbered ITEM layout, and a footer row is
     * appended last.
     */
    public ReportAdapter(ActivityReport activityReport, ReportData reportData) {
        super();
        SharedPreferences sp = PermissionUtil.getPreferences(activityReport);

        this.activity = activityReport;
        this.inflater = LayoutInflater.from(activityReport);
        this.reportId = reportData.id;

        ArrayList<MenuOption> items1 = new ArrayList<>();
        // Picks the date separator: ", " for left-to-right locales and " ," otherwise. The same
        // pattern feeds the start, end and report date rows.
        final boolean isLtr = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;

        MenuOption header = new MenuOption();
        header.kind = 3;
        items1.add(header);

        items1.add(MenuOption.createSingle(activity.getString(R.string.report_device_info)));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.report_manufacturer), com.bumptech.glide.AppHelpers.capitalize(Build.MANUFACTURER)));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.model), Build.MODEL));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.report_system_version), "Android " + reportData.system));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.id), Build.ID));
        // The IMEI row appears only when a value was stored under "device_imei_1". The "-" default
        // in the second read is used only if the key disappears between the two reads.
        if (sp.getString("device_imei_1", null) != null) {
            items1.add(MenuOption.createPair(0, activity.getString(R.string.imei), sp.getString("device_imei_1", "-")));
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            items1.add(MenuOption.createPair(0, activity.getString(R.string.serial), Build.SERIAL));
        }
        items1.add(MenuOption.createSingle(activity.getString(R.string.report_deletion_details)));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.report_deletion_method),
                String.format(Locale.getDefault(), activity.getString(R.string.report_deletion_method_desc),
                        reportData.wipeOption.cycles, activity.getString(reportData.wipeOption.algorithm.labelRes))));
        // Green text for a completed run and red for a canceled one. onBindViewHolder treats any
        // nonzero color as a resource id to apply.
        items1.add(MenuOption.createPair(reportData.completed ? R.color.accentGreen : R.color.accentRed, activity.getString(R.string.report_status), activity.getString(reportData.completed ? R.string.success : R.string.canceled)));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.start_time), reportData.formatDate("dd.MM.yy" + (isLtr ? ", " : " ,") + "HH:mm:ss", "")));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.end_time), reportData.formatEndDate("dd.MM.yy" + (isLtr ? ", " : " ,") + "HH:mm:ss", "")));
        // The file count shown is shreddedFiles minus failures. For 10 files with 2 failures it
        // shows 8. The row is green only when some bytes were shredded.
        items1.add(MenuOption.createPair(reportData.shreddedBytes > 0 ? R.color.accentGreen : 0, activity.getString(R.string.report_secure_erased), String.format(Locale.getDefault(), activity.getString(R.string.report_total_desc),
                (reportData.shreddedFiles - reportData.failures), com.bumptech.glide.AppHelpers.formatSize(reportData.shreddedBytes))));
        // Red only when failures is positive; otherwise the value uses the default dimmed tint.
        items1.add(MenuOption.createPair(reportData.failures > 0 ? R.color.accentRed : 0, activity.getString(R.string.report_errors), String.format(Locale.getDefault(), activity.getString(R.string.report_errors_desc), reportData.failures)));
        items1.add(MenuOption.createSingle(activity.getString(R.string.report_report_info)));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.report_report_id), reportData.id));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.report_report_date), reportData.formatDate("dd.MM.yy" + (isLtr ? ", " : " ,") + "HH:mm:ss", "")));
        items1.add(MenuOption.createPair(0, activity.getString(R.string.report_version), "iShredder\u2122 Android " + reportData.versionName + " " + activity.getString(R.string.app_edition) + " (" + reportData.versionCode + ")"));
        List<DeletionResult> result;
        try {
            // A null entries list is treated as empty, so the item-details section title is added
            // only when at least one entry exists.
            result = reportData.entries == null ? new ArrayList<>() : reportData.entries;
            if (!result.isEmpty()) {
                items1.add(MenuOption.createSingle(activity.getString(R.string.report_item_details)));
                for (int i = 0; i < result.size(); i++) {
                    try {
                        DeletionResult itemResult = result.get(i);
                        String name = itemResult.category;
                        if (itemResult.path != null) name += ": " + itemResult.path;
                        // Status text checks canceled before success, so a canceled entry reads
                        // canceled even if success is set. The color is green only for success
                        // without cancel, and red otherwise. Positions are 1-based (i + 1).
                        MenuOption option = MenuOption.createFull(i + 1, name, activity.getString(itemResult.canceled ? R.string.canceled : itemResult.success ? R.string.success : R.string.failed), itemResult.error,
                                (itemResult.success && !itemResult.canceled) ? R.color.accentGreen : R.color.accentRed);
                        items1.add(option);
                    } catch (Exception e) {
                        // A failing entry is skipped after a long toast showing "2: " plus the
                        // exception message. The loop then continues with the next entry.
                        Toast toast = ToastUtils.createToast(activityReport, "2: " + e.getMessage());
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            }
        } catch (Throwable ignore) {
        }

        // Added last, so the footer is always the final row in this list. The summary constructor
        // adds no footer.
        MenuOption footer = new MenuOption();
        footer.kind = 5;
        items1.add(footer);
        this.items = items1;
        qrSize = (int) (150 * activityReport.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int getItemViewType(final int position) {
        // Called by RecyclerView before onCreateViewHolder. The value returned here is the
        // viewType that method switches on.
        return Ordinals.ordinal(items.get(position).kind);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MenuOption item = items.get(position);
        // The casts below rely on onCreateViewHolder having built the matching holder type for the
        // same ordinal. A kind whose ordinal matches no case binds nothing, and the item only gets
        // the margin step below.
        switch (Ordinals.ordinal(item.kind)) {
            case SECTION:
                final TitleViewHolder sectionViewHolder = (TitleViewHolder) holder;
                sectionViewHolder.titleText.setText(item.label);
                break;
            case ROW:
                final TitleContentViewHolder rowViewHolder = (TitleContentViewHolder) holder;
                final TextView titleText = rowViewHolder.titleText;
                final TextView contentText = rowViewHolder.contentText;
                // A colon is appended to every row label. The gravity step that follows is needed
                // because holders are recycled, so each bind must set alignment again.
                titleText.setText(item.label + ":");
                // The label is matched case-insensitively against "id". Only that row is aligned
                // to END when com.bumptech.glide.e_2.languageCode() returns "ar", "fa" or "ur". All other
                // rows are set back to START.
                if (item.label.equalsIgnoreCase("id") && Arrays.asList(new String[]{"ar", "fa", "ur"}).contains(com.bumptech.glide.e_2.languageCode()))
                    titleText.setGravity(Gravity.END);
                else
                    titleText.setGravity(Gravity.START);
                contentText.setText(item.hint);
                // A color of 0 means none was set. The text then falls back to colorTint at 60%
                // alpha, while colored values are drawn fully opaque.
                contentText.setTextColor(ContextCompat.getColor(activity, item.color > 0 ? item.color : R.color.colorTint));
                contentText.setAlpha(item.color > 0 ? 1f : 0.6f);
                break;
            case HEADER:
                final ImageViewHolder headerViewHolder = (ImageViewHolder) holder;

                com.bumptech.glide.RequestManager glide = com.bumptech.glide.Glide.with(activity);
                // The QR payload is the report id inserted into the qr_content format string. The
                // code is rebuilt each time the header is bound.
                String content = String.format(activity.getString(R.string.qr_content), reportId);

                QrCodeBuilder writer = new QrCodeBuilder(content);
                writer.colorConfig = new ColorConfig(0xDEFFFFFF, 0x00FFFFFF);
                // The bitmap is square, qrSize pixels per side, so it matches the 150 dp computed
                // in the constructor.
                writer.height = writer.width = qrSize;
                glide.load(writer.build()).into(headerViewHolder.imageView);
                break;
            case FOOTER:
                final CopyrightViewHolder footerViewHolder = (CopyrightViewHolder) holder;
                footerViewHolder.copyrightText.setText(String.format(activity.getString(R.string.report_copyright), Math.max(2023, Calendar.getInstance().get(Calendar.YEAR))));
                break;
            case ITEM:
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                TextView pos = itemViewHolder.positionText;
                ImageView info = itemViewHolder.toolTipIcon;
                TextView hint = itemViewHolder.contentText;
                // Shows the 1-based index set by createFull, formatted with the default locale's
                // digits and a trailing period.
                pos.setText(String.format(Locale.getDefault(), "%d.", item.position));
                itemViewHolder.titleText.setText(item.label + "");
                hint.setText(item.hint);
                hint.setTextColor(ContextCompat.getColor(activity, item.color > 0 ? item.color : R.color.colorTint));
                hint.setAlpha(item.color > 0 ? 1f : 0.6f);
                // The info icon is hidden when detail is null or empty, so a tooltip shows only
                // for entries that carry an error text.
                info.setVisibility(item.detail == null || item.detail.isEmpty() ? View.GONE : View.VISIBLE);
                TooltipCompat.setTooltipText(info, item.detail);
                info.setOnClickListener(new ViewClickListener(7, itemViewHolder));
                break;
        }
        final int size = items.size();
        // Only the last row gets a 30 dp bottom margin. Every other position resets it to 0,
        // because a recycled view may still carry the margin from an earlier bind.
        com.bumptech.glide.AppHelpers.setMargins(holder.itemView, 0, 0, 0, position == size - 1 ? com.bumptech.glide.AppHelpers.dpToPx(activity, 30) : 0);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // viewType is the value from getItemViewType. ROW falls through to the default branch, as
        // does any unknown code.
        switch (viewType) {
            case HEADER:
                View headerView = inflater.inflate(R.layout.report_display_header, parent, false);
                return new ImageViewHolder(headerView);
            case SECTION: {
                View view = inflater.inflate(R.layout.report_display_section, parent, false);
                return new TitleViewHolder(view);
            }
            case ITEM: {
                View view = inflater.inflate(R.layout.report_display_item, parent, false);
                return new ItemViewHolder(view);
            }
            case FOOTER: {
                View view = inflater.inflate(R.layout.report_display_copyright, parent, false);
                return new CopyrightViewHolder(view);
            }
            default: {
                View v = inflater.inflate(R.layout.report_display_row, parent, false);
                return new TitleContentViewHolder(v);
            }
        }
    }
}
