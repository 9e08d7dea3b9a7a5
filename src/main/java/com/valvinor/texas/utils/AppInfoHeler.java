/*
 * Declares an empty public class with no fields or methods.
 */
package com.valvinor.texas.utils;

public class AppInfoHeler {
}
