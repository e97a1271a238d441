/*
 * Sets up the account screen. After the base activity's setup it inflates the layout, pads the
 * content for system insets and shows an up button with the account title. Three fragments go into
 * a tab adapter in a fixed order, and the pager shows them. The mediator labels each tab from the
 * adapter's title list by the same position, so fragments and titles must stay paired in
 * addFragment order.
 */
package com.renneza.module.myps.activity;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.projectstar.ishredder.android.standard.R;

import app.brivotra.ui.BaseActivity;
import app.brivotra.ui.ConnectAppsFragment;
import app.brivotra.ui.ItemsFragment;
import app.brivotra.ui.SettingsFragment;
import app.support.TabFragmentAdapter;
import util.AppSettingsUtil;

/**
 * The account overview: tabs for the licences, connecting other apps and the account settings.
 */
public class MYPSMain extends BaseActivity {
    public static final int REQUEST_CODE = 3003;

    public TabFragmentAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myps_activity_main);
        applyInsetsWithInitialPadding(findViewById(android.R.id.content));
        AppSettingsUtil.setupActionBar(this, getString(R.string.myps_account), true);

        // The adapter is kept in a field because the tab labelling callback below reads its title
        // list each time a tab is made.
        this.adapter = new TabFragmentAdapter(this);
        this.adapter.addFragment(new ItemsFragment(), getString(R.string.myps_licenses));
        this.adapter.addFragment(new ConnectAppsFragment(), getString(R.string.myps_connect_apps));
        this.adapter.addFragment(new SettingsFragment(), getString(R.string.myps_settings));
        ViewPager2 pager = findViewById(R.id.mainPager);
        pager.setAdapter(this.adapter);
        TabLayout tabs = findViewById(R.id.mainTabs);
        // The tab at position 1 reads titles.get(1), the connect-apps title, because titles are
        // stored in the order addFragment was called. attach() needs the pager's adapter already
        // set, which is why setAdapter comes first.
        new TabLayoutMediator(tabs, pager, (tab, position) -> tab.setText((String) this.adapter.titles.get(position))).attach();
    }
}
