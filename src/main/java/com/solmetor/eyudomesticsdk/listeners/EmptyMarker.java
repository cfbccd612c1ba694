/*
 * Declares an empty class with no declared fields or methods.
 */
package com.solmetor.eyudomesticsdk.listeners;

public class EmptyMarker {
}
