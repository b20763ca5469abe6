/*
 * Declares an empty public class with no fields or methods.
 */
package com.alvavio.android.mvp;

public class AddVariantPresenterImp {
}
