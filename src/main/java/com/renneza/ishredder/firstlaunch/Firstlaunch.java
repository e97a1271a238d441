/*
 * Runs an onboarding walkthrough that is shown only once. On the first start it clears the stored
 * firstLaunch flag and picks the UI language; on any later start it jumps straight to
 * StartActivity. The walkthrough is an eight-page ViewPager, and the page index drives a caption
 * from the title array, an eight-dot indicator, eight images that fade in on page 1, and a row of
 * five circles highlighted one at a time on pages 2 to 6. Each image's visibility is tracked by a
 * Float tag that holds the last target alpha passed to animateView. The next button and the page
 * listener reset that tag to 0 before leaving a page, so the animations replay on return. A shared
 * Handler re-enables paging 200 ms after each settle, and the next button advances only while
 * paging is enabled.
 */
package com.renneza.ishredder.firstlaunch;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.TinyDB;
import com.renneza.ishredder.screen.StartActivity;
import com.renneza.ishredder.utility.Utility;
import com.renneza.ishredder.utility.view.CustomViewPager;
import com.renneza.ishredder.utility.language.Language;

import java.util.Arrays;
import java.util.Locale;

public class Firstlaunch extends FragmentActivity {

    /**
     * Five circles in the order freespace, temp, mountedDevices, folder, privacy. Page p from 2 to
     * 6 highlights circles[p - 2], so page 2 maps to freespace and page 6 to privacy.
     */
    private ImageView[] circles;
    /**
     * Caption for each pager position, read by onCreate for page 0 and by onPageSelected
     * afterwards. It needs one entry per adapter page, eight here.
     */
    private static final int[] title = {R.string.firstlaunch1, R.string.firstlaunch2, R.string.firstlaunch3, R.string.firstlaunch6, R.string.firstlaunch7, R.string.firstlaunch4, R.string.firstlaunch5, R.string.firstlaunch8};

    /**
     * Shared by the settle logic. Each SCROLL_STATE_IDLE or SETTLING first cancels the pending 200
     * ms paging re-enable before doing anything new.
     */
    private Handler handler = new Handler();

    /**
     * Fades a view from fromAlpha to toAlpha over duration ms and stores toAlpha as a Float under
     * TAG_ONLINE_ID. The page listener reads that tag to tell whether a view is still hidden.
     */
    public static void animateView(final View view, final int duration, float fromAlpha, float toAlpha) {
        // The view's own alpha is forced to 1 because an AlphaAnimation only scales it, so a view
        // left at 0 by setAlpha would stay invisible. setFillAfter keeps the final frame, so
        // hiding later is done with setAlpha(view, 0).
        setAlpha(view, 1);
        AlphaAnimation anim = new AlphaAnimation(fromAlpha, toAlpha);
        anim.setDuration(duration);
        anim.setFillAfter(true);
        view.setTag(R.id.TAG_ONLINE_ID, toAlpha);
        view.startAnimation(anim);
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /**
     * Scales a size given in dp to pixels of this screen, rounded; e.g. 55 at density 2.0 gives
     * 110.
     */
    public static int pxToDp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Resets every circle to the grey drawable at the normal size, then enlarges the given one and
     * gives it the active drawable, so exactly one circle stands out. Sizes depend on the screen
     * size class: large gives 60 and 70 with padding 15, xlarge gives 80 and 100 with padding 17,
     * and any other class gives 40 and 50 with padding 12, all passed through Utility.dpToInt.
     */
    private void highlight(View view) {
        int sizePx, sizePxActive, paddingPx = Utility.dpToInt(this, 12);
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            sizePx = 60;
            sizePxActive = 70;
            paddingPx = Utility.dpToInt(this, 15);
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            sizePx = 80;
            sizePxActive = 100;
            paddingPx = Utility.dpToInt(this, 17);
        } else {
            sizePx = 40;
            sizePxActive = 50;
        }
        for (View circle : circles) {
            circle.setBackgroundResource(R.drawable.view_circle_grey);
            ViewGroup.LayoutParams params = circle.getLayoutParams();
            params.height = Utility.dpToInt(this, sizePx);
            params.width = Utility.dpToInt(this, sizePx);
            circle.setLayoutParams(params);

            circle.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        }

        // Applied after the loop so the chosen view's larger size overrides the normal size the
        // loop just gave it.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = Utility.dpToInt(this, sizePxActive);
        params.width = Utility.dpToInt(this, sizePxActive);
        view.setLayoutParams(params);

        view.setBackgroundResource(R.drawable.view_circle);
        view.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
    }

    /**
     * Fades v out over duration ms, swaps in new_image when the fade-out ends, then fades it in
     * over the same duration, so a call with 200 takes about 400 ms in all.
     */
    public void ImageViewAnimatedChange(final ImageView v, final int new_image, final int duration) {
        final Animation anim_out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        final Animation anim_in = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        anim_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                v.setImageResource(new_image);
                anim_in.setDuration(duration);
                v.startAnimation(anim_in);
            }
        });
        anim_out.setDuration(duration);
        v.startAnimation(anim_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing firstLaunch key reads as true, so a fresh install shows the walkthrough. The
        // flag is cleared at once, so the walkthrough appears only once even if the user leaves
        // before finishing.
        TinyDB db = new TinyDB(this);
        final boolean firstLaunch = db.getBoolean("firstLaunch", true);

        if (firstLaunch) {
            db.putBoolean("firstLaunch", false);

            String language = Locale.getDefault().getLanguage();
            // The device language is kept only when it is listed in supported_lang. Otherwise the
            // stored language, or en when none is stored, is loaded and nothing is saved.
            if (Arrays.asList(getResources().getStringArray(R.array.supported_lang)).contains(language)) {
                db.putString("language", language);
                Language.load(this, language);
            } else {
                Language.load(this, db.getString("language", "en"));
            }
        } else {
            // Later launches skip the walkthrough, and the return keeps the layout and pager setup
            // below from running on a finishing activity.
            Intent i = new Intent(getApplicationContext(), StartActivity.class);
            startActivity(i);
            finish();
            return;
        }

        setContentView(R.layout.layout_firstlaunch);

        final CustomViewPager mViewPager = findViewById(R.id.pager);
        final TextView description = findViewById(R.id.description);
        final LinearLayout next = findViewById(R.id.next);
        TextView skip = findViewById(R.id.skip);
        final ImageView next_image = findViewById(R.id.next_image);

        //Animation fade
        final ImageView g1 = findViewById(R.id.gov1);
        final ImageView g2 = findViewById(R.id.gov2);
        final ImageView g3 = findViewById(R.id.gov3);
        final ImageView g4 = findViewById(R.id.gov4);
        final ImageView g5 = findViewById(R.id.gov5);
        final ImageView g6 = findViewById(R.id.gov6);
        final ImageView g7 = findViewById(R.id.gov7);
        final ImageView g8 = findViewById(R.id.gov8);
        final ImageView device = findViewById(R.id.device);
        final ImageView freespace = findViewById(R.id.freespace);
        final ImageView privacy = findViewById(R.id.privacy);
        final ImageView folder = findViewById(R.id.filesFolders);
        final ImageView temp = findViewById(R.id.temp);
        final ImageView mountedDevices = findViewById(R.id.mountedDevices);
        // The order must match page positions as described on the circles field.
        circles = new ImageView[]{freespace, temp, mountedDevices, folder, privacy};

        description.setText(getResources().getString(title[0]));
        animateView(description, 1800, 0, 1);
        // A Float 0 tag marks device and freespace as not yet shown, which the IDLE and SETTLING
        // branches test before fading them in. The Float casts there need the tag to be present.
        device.setTag(R.id.TAG_ONLINE_ID, 0f);
        freespace.setTag(R.id.TAG_ONLINE_ID, 0f);
        // Every picture starts invisible and fades in only when its page settles.
        setAlpha(device, 0);
        setAlpha(freespace, 0);
        setAlpha(privacy, 0);
        setAlpha(folder, 0);
        setAlpha(temp, 0);
        setAlpha(mountedDevices, 0);
        setAlpha(g1, 0);
        setAlpha(g2, 0);
        setAlpha(g3, 0);
        setAlpha(g4, 0);
        setAlpha(g5, 0);
        setAlpha(g6, 0);
        setAlpha(g7, 0);
        setAlpha(g8, 0);
        final TabsPagerAdapter mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), StartActivity.class);
                startActivity(i);
                finish();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last page the button ends the walkthrough like skip. On any other page it
                // advances one page, but only while paging is enabled, so taps during the 200 ms
                // after a settle starts are ignored.
                if (mViewPager.getCurrentItem() == mAdapter.getCount() - 1) {
                    Intent i = new Intent(getApplicationContext(), StartActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    if (mViewPager.isPagingEnabled()) {
                        // Leaving page 1 hides the eight images so they fade in again the next
                        // time page 1 is reached.
                        if (mViewPager.getCurrentItem() == 1) {
                            setAlpha(g1, 0);
                            setAlpha(g2, 0);
                            setAlpha(g3, 0);
                            setAlpha(g4, 0);
                            setAlpha(g5, 0);
                            setAlpha(g6, 0);
                            setAlpha(g7, 0);
                            setAlpha(g8, 0);
                        }
                        // Leaving page 6 for the last page hides the circles and resets the
                        // freespace tag, so returning to page 6 replays their fade-in.
                        if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 2) {
                            freespace.setTag(R.id.TAG_ONLINE_ID, 0f);
                            setAlpha(freespace, 0);
                            setAlpha(privacy, 0);
                            setAlpha(folder, 0);
                            setAlpha(temp, 0);
                            setAlpha(mountedDevices, 0);
                        }
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                    }
                }
            }
        });

        final CustomViewPager viewPagerFinalInstance = mViewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // checkDirection is true only from the start of a drag until the first onPageScrolled
            // call after it, so the direction test below runs once per drag.
            private boolean checkDirection;
            private boolean scrollStarted;
            private static final float thresholdOffset = 0.5f;
            private final View indicator[] = {findViewById(R.id.pos1), findViewById(R.id.pos2), findViewById(R.id.pos3),
                    findViewById(R.id.pos4), findViewById(R.id.pos5), findViewById(R.id.pos6), findViewById(R.id.pos7), findViewById(R.id.pos8)};
            // Position last passed to onPageSelected, used in SETTLING to notice that the pager is
            // leaving the last page.
            private int mLastPage = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The caption fades as the drag progresses: at offset 0.25 its alpha is 0.5, and
                // at 0.5 it reaches 0. onPageSelected then fades the new caption back in.
                setAlpha(description, 1 - 2 * positionOffset);

                if (viewPagerFinalInstance.getCurrentItem() == 1) {
                    setAlpha(g1, 0);
                    setAlpha(g2, 0);
                    setAlpha(g3, 0);
                    setAlpha(g4, 0);
                    setAlpha(g5, 0);
                    setAlpha(g6, 0);
                    setAlpha(g7, 0);
                    setAlpha(g8, 0);
                }
                if (checkDirection) {

                    // Dragging back from page n reports position n - 1 with an offset near 1, and
                    // a forward drag reports position n with an offset near 0, so an offset above
                    // 0.5 means moving back. Going back from page 1 hides the device image and
                    // going back from page 2 hides the circles. Going forward from page 6 hides
                    // the circles.
                    if (positionOffset > thresholdOffset) {

                        if (viewPagerFinalInstance.getCurrentItem() == 1) {
                            device.setTag(R.id.TAG_ONLINE_ID, 0f);
                            setAlpha(device, 0);
                        }
                        if (viewPagerFinalInstance.getCurrentItem() == 2) {
                            freespace.setTag(R.id.TAG_ONLINE_ID, 0f);
                            setAlpha(freespace, 0);
                            setAlpha(privacy, 0);
                            setAlpha(folder, 0);
                            setAlpha(temp, 0);
                            setAlpha(mountedDevices, 0);
                        }

                    } else if (viewPagerFinalInstance.getCurrentItem() == viewPagerFinalInstance.getAdapter().getCount() - 2) {
                        freespace.setTag(R.id.TAG_ONLINE_ID, 0f);
                        setAlpha(freespace, 0);
                        setAlpha(privacy, 0);
                        setAlpha(folder, 0);
                        setAlpha(temp, 0);
                        setAlpha(mountedDevices, 0);
                    }

                    checkDirection = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the first DRAGGING state of a gesture arms the direction check. Any other
                // state clears scrollStarted so the next drag can arm it again.
                if (!scrollStarted && state == ViewPager.SCROLL_STATE_DRAGGING) {
                    scrollStarted = true;
                    checkDirection = true;
                } else {
                    scrollStarted = false;
                }

                // When the pager comes to rest, paging is re-enabled at once. On page 1 it fades
                // in the device image if still hidden, plus the eight images with staggered
                // durations from 700 to 2000 ms.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    handler.removeCallbacksAndMessages(null);
                    viewPagerFinalInstance.setPagingEnabled(true);
                    if (viewPagerFinalInstance.getCurrentItem() == 1) {
                        if ((Float) device.getTag(R.id.TAG_ONLINE_ID) == 0) {
                            animateView(device, 500, 0, 1);
                        }

                        animateView(g1, 700, 0, 1);
                        animateView(g2, 1000, 0, 1);
                        animateView(g3, 1400, 0, 1);
                        animateView(g4, 2000, 0, 1);
                        animateView(g5, 700, 0, 1);
                        animateView(g6, 1000, 0, 1);
                        animateView(g7, 1400, 0, 1);
                        animateView(g8, 2000, 0, 1);
                    }
                }

                // On release, paging is blocked for 200 ms so a second swipe or a next tap cannot
                // start while the settle begins.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    handler.removeCallbacksAndMessages(null);
                    viewPagerFinalInstance.setPagingEnabled(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPagerFinalInstance.setPagingEnabled(true);
                        }
                    }, 200);
                    // Pages 2 and count - 2 are the two ways into the circle row, so there the
                    // five circles fade in if the freespace tag shows them hidden. Page 2 then
                    // highlights circles[0] and page 6 highlights circles[4].
                    if (viewPagerFinalInstance.getCurrentItem() == 2 || viewPagerFinalInstance.getCurrentItem() == viewPagerFinalInstance.getAdapter().getCount() - 2) {
                        if ((Float) freespace.getTag(R.id.TAG_ONLINE_ID) == 0) {
                            animateView(freespace, 1000, 0, 1);
                            animateView(privacy, 1400, 0, 1);
                            animateView(folder, 2400, 0, 1);
                            animateView(temp, 700, 0, 1);
                            animateView(mountedDevices, 2000, 0, 1);
                        }
                        highlight(circles[viewPagerFinalInstance.getCurrentItem() - 2]);
                    } else if (viewPagerFinalInstance.getCurrentItem() > 2) {
                        try {
                            highlight(circles[viewPagerFinalInstance.getCurrentItem() - 2]);
                        } catch (IndexOutOfBoundsException ignored) {
                        }
                    }
                    // The next icon becomes the select icon on the last page and turns back into
                    // the arrow when the pager settles away from it.
                    if (viewPagerFinalInstance.getCurrentItem() == mAdapter.getCount() - 1) {
                        ImageViewAnimatedChange(next_image, R.mipmap.ic_action_select, 200);
                    } else if (mLastPage == mAdapter.getCount() - 1) {
                        ImageViewAnimatedChange(next_image, R.mipmap.ic_arrow_forward_white, 200);
                    }
                    for (View c : indicator) {
                        c.setBackgroundResource(R.drawable.view_circle_white26);
                    }
                    // The indicator index equals the page position, so the eight pos views must
                    // match the adapter's eight pages.
                    indicator[viewPagerFinalInstance.getCurrentItem()].setBackgroundResource(R.drawable.view_circle_white);
                }
            }

            @Override
            public void onPageSelected(int position) {
                this.mLastPage = position;

                // Sets the caption for the new page and restarts its 1800 ms fade-in from 0.
                description.setText(getResources().getString(title[position]));
                animateView(description, 1800, 0, 1);
            }
        });
    }
}
