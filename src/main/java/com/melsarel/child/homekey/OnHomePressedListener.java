/*
 * Callback pair for short and long Home presses, implemented anonymously in HomeKeyControl.
 */
package com.melsarel.child.homekey;

public  interface OnHomePressedListener {
    public void onHomePressed();
    public void onHomeLongPressed();
}
