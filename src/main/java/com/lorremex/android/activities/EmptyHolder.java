/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lorremex.android.activities;

class EmptyHolder {
}
