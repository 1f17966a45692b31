/*
 * Declares an empty class with no fields or methods.
 */
package com.hn.union.oppoad;

public class OppoAdPlaceholder {
}
