/*
 * Stand-in for the billing helper's inventory: the purchase the account owns, if any.
 */
package com.b.a.a.a;

public class l {
    private final m purchase;

    l(m purchase) {
        this.purchase = purchase;
    }

    /** The purchase owned, or null. */
    public m a() {
        return purchase;
    }
}
