package com.bumptech.glide.manager;

/**
 * Stand-in for Glide's lifecycle of a request manager, which the request-tracker holder keeps.
 * No members are called on it.
 */
public class k_2 {
}
