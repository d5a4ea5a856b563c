/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelmetia.txtw.activity;

public class OldDock {
}
