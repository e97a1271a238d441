package com.renneza.ishredder;

import com.renneza.ishredder.activity.settings.SettingsInApp;

/**
 * The purchase screen the older screens open. It is the program's in-app purchase screen,
 * SettingsInApp, under the name those callers use.
 */
public class InApp extends SettingsInApp {
}
