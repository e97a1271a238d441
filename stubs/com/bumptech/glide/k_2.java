package com.bumptech.glide;

/**
 * Stand-in for the billing library's internal purchase-flow parameters (and the HTTP exchange
 * parameters that share this name): whether the product names its package (c), the subscription
 * update (d), the products (e) and the extra parameters (f). Plain holders, no behaviour.
 */
public class k_2 {
    public boolean c;
    public Object d;
    public Object e;
    public Object f;
}
