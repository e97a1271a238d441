package com.renneza.ishredder;

/**
 * Base of the older screens that hold fragments (Main). It shares the statics of MyApplication
 * and gives its subclasses the support fragment manager.
 */
public class MyApplicationFragment extends MyApplication {
}
