/*
 * Lets a fragment handle Back; MainActivity pops the back stack on true.
 */
package com.jalvoza.alphabetslider;

public interface IOnBackPressed {
    boolean onBackPressed();
}
