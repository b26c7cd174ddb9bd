/*
 * Stand-in for the billing helper's inventory-query-finished listener.
 */
package com.b.a.a.a;

public interface j {
    void a(k result, l inventory);
}
