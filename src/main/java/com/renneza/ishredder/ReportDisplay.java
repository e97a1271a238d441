/*
 * Shows one saved report, picked by the integer intent extra under Pass_key. The report is laid
 * out as a nested list: an outer RecyclerView with a single item, whose inner RecyclerView lists
 * section titles, title/info rows and a header item holding a QR code built from the report ID.
 * After the first global layout, the laid-out list is rendered to a file: a one-page PDF in the
 * public Downloads folder on API 19+, or a JPEG in app storage on older devices. The resulting
 * send intent reaches the toolbar's share provider through attachShareIntentAction, which both the
 * layout callback and onCreateOptionsMenu call, because either may run first. If loading or setup
 * throws, a toast is shown and the activity finishes.
 */
package com.renneza.ishredder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.utility.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import net.glxn.qrgen.android.QRCode;

public class ReportDisplay extends BaseActivity {

    /**
     * Intent extra key for the report index that onCreate passes to Report.get; if the extra is
     * missing, -1 is used.
     */
    public static final String Pass_key = "Report";
    private Report mReport;

    private RecyclerView mRecyclerView;
    /**
     * Null until onCreateOptionsMenu runs; attachShareIntentAction does nothing while it is null.
     */
    private ShareActionProvider mShareActionProvider;
    /**
     * Null until the layout-time render succeeds; it is replaced by either a PDF or an image send
     * intent.
     */
    private Intent shareIntent;

    /**
     * Set to the activity itself in onCreate; the layout listener uses it to build the PDF and the
     * FileProvider URI.
     */
    private Context cContext;
    private LinearLayout mContentView;

    /**
     * Paints the view's background (or white if it has none), then the view on top of it. Note the
     * parameter order: height comes before width. Bitmap.createBitmap throws on a zero size before
     * the try block is reached. An exception thrown while drawing instead yields a new, unpainted
     * bitmap of the same size.
     */
    private Bitmap getBitmapFromView(View view, int height, int width) {
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        try {
            Drawable backgroundDrawable = view.getBackground();
            if (backgroundDrawable != null) {
                backgroundDrawable.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }
            view.draw(canvas);
            return returnedBitmap;
        } catch (java.lang.Exception e) {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Keeps a US Letter aspect ratio, e.g. a width of 850 gives 850*11/8.5 = 1100.
     */
    private int getLetterSizeHeight(int width) {
        int height = (int) ((float) (width * 11) / 8.5);
        return height;
    }

    /**
     * Must run after mReport is set, because initRecyclerView reads it.
     */
    private void initOnCreate() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Once laid out, render the report into a shareable file (PDF, or an image on older devices)
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // PrintedPdfDocument needs API 19, so older devices take the bitmap branch below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    try {
                        PrintAttributes attributes = new PrintAttributes.Builder()
                                .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                                .build();

                        PrintedPdfDocument document = new PrintedPdfDocument(cContext, attributes);
                        try {
                            // Child 0 is the main adapter's single item, so the page takes that
                            // item's pixel size. If there is no child yet, the resulting
                            // NullPointerException is caught by the generic catch below.
                            int pageWidth = mRecyclerView.getChildAt(0).getWidth();
                            int pageHeight = mRecyclerView.getChildAt(0).getHeight();
                            PdfDocument.PageInfo p = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
                            PdfDocument.Page page = document.startPage(p);
                            // Draws the whole RecyclerView onto the page, clipped to the first
                            // child's width and height.
                            mRecyclerView.draw(page.getCanvas());
                            document.finishPage(page);

                            // Uses a fixed file name, so each render overwrites the previous PDF.
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "iShredder_Report.pdf");
                            FileOutputStream out = new FileOutputStream(file);
                            // The finally block closes the stream even if writeTo fails.
                            try {
                                document.writeTo(out);
                            } finally {
                                out.close();
                            }

                            // The authority is the package name plus ".provider"; it must match a
                            // FileProvider declared for the app, or getUriForFile throws.
                            Uri uri = FileProvider.getUriForFile(cContext, getApplicationContext().getPackageName() + ".provider", file);
                            prepareSharePdfIntent(uri);
                            // Takes effect now only if the menu already exists; otherwise
                            // onCreateOptionsMenu attaches the intent later.
                            ReportDisplay.this.attachShareIntentAction();
                        } finally {
                            // Closing in finally releases the PDF document even when writing or
                            // sharing fails.
                            document.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Arguments are passed height first, matching getBitmapFromView's
                        // signature. Any failure, including a missing child, is silently ignored
                        // and leaves no share intent.
                        Bitmap bitmap = getBitmapFromView(mRecyclerView, mRecyclerView.getChildAt(0).getHeight(), mRecyclerView.getChildAt(0).getWidth());
                        prepareShareIntent(bitmap);
                        ReportDisplay.this.attachShareIntentAction();
                    } catch (java.lang.Exception e) {
                    }
                }
                // Removing the listener limits rendering to the first layout pass. This line is
                // reached even after a failure, because every exception is caught above.
                mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Report.createIShredder supplies the rows; the report ID is passed along for the QR code.
        mRecyclerView.setAdapter(new ReportDisplayMainAdapter(this, Report.createIShredder(this, mReport), mReport.getId()));

        // The 100 ms delay lets the list lay out before it is scrolled back to the top.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.scrollToPosition(0);
            }
        }, 100);
    }

    /**
     * Inner list adapter. The view type comes from each row's type via toInt, and
     * onCreateViewHolder maps 0 to a section, 2 to the QR header and any other value to a row. The
     * casts in onBindViewHolder hold only if toInt gives Section 0, Spacer 2 and Row some other
     * value.
     */
    private static class ReportDisplayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater mInflater;
        private ArrayList<ReportRow> mReportRow;

        private int padding;
        private float scale;
        private String ID;

        private ReportDisplayAdapter(Context context, ArrayList<ReportRow> mReportRow, String ID) {
            this.mInflater = LayoutInflater.from(context);
            this.mReportRow = mReportRow;
            // 50 dp converted to pixels; it is used as bottom padding on the last row.
            this.padding = Utility.dpToInt(context, 50.0);

            // Screen density, used to size the QR code: 130 dp at density 2.0 gives (int)(260 +
            // 0.5) = 260 px.
            scale = context.getResources().getDisplayMetrics().density;
            this.ID = ID;
        }

        @Override
        public int getItemCount() {
            return mReportRow.size();
        }

        @Override
        public int getItemViewType(int position) {
            super.getItemViewType(position);
            return mReportRow.get(position).getType().toInt();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ReportRow mReportRow = this.mReportRow.get(position);

            switch (mReportRow.getType()) {
                case Row:
                    RowViewHolder rowViewHolder = (RowViewHolder) holder;

                    // A colon is appended to the title; the info text is shown as is.
                    rowViewHolder.title.setText(mReportRow.getTitle() + ":");
                    rowViewHolder.content.setText(mReportRow.getInfo());
                    // Extra bottom padding after the last row
                    rowViewHolder.title.setPadding(0, 0, 0, position == getItemCount() - 1 ? padding : 0);
                    rowViewHolder.content.setPadding(0, 0, 0, position == getItemCount() - 1 ? padding : 0);
                    break;
                case Section:
                    SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;

                    sectionViewHolder.title.setText(mReportRow.getTitle());
                    break;
                case Spacer:
                    SpacerViewHolder spacerViewHolder = (SpacerViewHolder) holder;

                    // The encoded text is a localized label, ": ", the report ID, a blank line,
                    // then a second localized string. The two colour arguments set the code's
                    // foreground and background.
                    QRCode qrCode = QRCode
                            .from(mInflater.getContext().getString(R.string.qr_report_id) + ": " + ID + "\n\n" + mInflater.getContext().getString(R.string.qr_officialy))
                            .withColor(0xFF45658D, 0xFFFFFF);
                    // The QR bitmap is generated again on every bind.
                    spacerViewHolder.imageView.setImageBitmap(qrCode.withSize((int) (130 * scale + 0.5f), (int) (130 * scale + 0.5f)).bitmap());
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = mInflater.inflate(R.layout.report_display_section, parent, false);
                return new SectionViewHolder(view);
            } else if (viewType == 2) {
                View view = mInflater.inflate(R.layout.report_display_header, parent, false);
                return new SpacerViewHolder(view);
            } else {
                View view = mInflater.inflate(R.layout.report_display_row, parent, false);
                return new RowViewHolder(view);
            }
        }

        /**
         * Holds the title text of a Section row.
         */
        private class SectionViewHolder extends RecyclerView.ViewHolder {
            private TextView title;

            private SectionViewHolder(View view) {
                super(view);
                this.title = view.findViewById(R.id.title);
            }
        }

        /**
         * Holds the image view that shows the QR code.
         */
        private class SpacerViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;

            private SpacerViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.report_image);
            }
        }

        /**
         * Holds the title and content text of a Row.
         */
        private class RowViewHolder extends RecyclerView.ViewHolder {
            private TextView title;
            private TextView content;

            private RowViewHolder(View view) {
                super(view);
                this.title = view.findViewById(R.id.title);
                this.content = view.findViewById(R.id.content);
            }
        }
    }

    /**
     * Outer adapter with exactly one item, whose layout contains the inner RecyclerView. All setup
     * happens when the holder is created, so binding does nothing.
     */
    private static class ReportDisplayMainAdapter extends RecyclerView.Adapter<ReportDisplayMainAdapter.ViewHolder> {
        private LayoutInflater mInflater;
        private ArrayList<ReportRow> mReportRow;

        /**
         * Kept so the ViewHolder can build the inner layout manager and adapter.
         */
        private Context context;
        private String ID;

        private ReportDisplayMainAdapter(Context context, ArrayList<ReportRow> mReportRow, String ID) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
            this.mReportRow = mReportRow;
            this.ID = ID;
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.report_display_main, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private RecyclerView mRecyclerView;

            /**
             * Each holder builds its own inner adapter over the same shared row list and ID.
             */
            private ViewHolder(View view) {
                super(view);
                this.mRecyclerView = view.findViewById(R.id.mRecyclerView);
                this.mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                // With nested scrolling off, scroll gestures go to the outer list rather than the
                // inner one.
                this.mRecyclerView.setNestedScrollingEnabled(false);
                this.mRecyclerView.setFocusable(false);
                this.mRecyclerView.setAdapter(new ReportDisplayAdapter(context, mReportRow, ID));
            }
        }
    }

    /**
     * Hides the toolbar title and shows the up arrow; onOptionsItemSelected handles the up press.
     */
    private void setToolbar() {
        Toolbar mToolbar = findViewById(R.id.mToolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Needs both the provider and the intent. A call that arrives too early does nothing and
     * relies on the other caller.
     */
    public void attachShareIntentAction() {
        if ((mShareActionProvider != null) && (shareIntent != null)) {
            mShareActionProvider.setShareIntent(shareIntent);
        }
    }

    /**
     * Writes the bitmap as a JPEG (quality 70) to the app's pictures folder, with a timestamped
     * name so each call creates a new file. On API 24+ a FileProvider content URI is returned,
     * since file URIs shared with other apps throw there. On IOException it returns null, and the
     * share intent then carries a null stream.
     */
    public Uri getBitmapFromDrawable(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.close();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                bmpUri = FileProvider.getUriForFile(ReportDisplay.this, ReportDisplay.this.getApplicationContext().getPackageName() + ".provider", file);
            } else {
                bmpUri = Uri.fromFile(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setToolbar and initOnCreate look up their views.
        setContentView(R.layout.activity_report_display);

        setToolbar();

        this.cContext = this;
        this.mContentView = findViewById(R.id.linearLayout);
        try {
            // Any exception from loading the report or building the list is caught below, which
            // ends the activity.
            mReport = Report.get(this, getIntent().getIntExtra(Pass_key, -1));
            initOnCreate();
        } catch (java.lang.Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.error_occurred), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_report_share, menu);

        MenuItem shareItem = menu.findItem(R.id.menu_item_share);
        // The share provider is declared on the menu item in the menu resource.
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);

        // Covers the case where the layout-time render finished before the menu was created.
        attachShareIntentAction();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation just closes the screen; the method returns true for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    public void prepareShareIntent(Bitmap result) {
        Uri uri = getBitmapFromDrawable(result);

        shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
    }

    /**
     * Replaces any earlier share intent with a PDF send intent for the given content URI.
     */
    public void prepareSharePdfIntent(Uri uri) {
        shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("application/pdf");
    }
}
