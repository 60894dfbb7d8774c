/*
 * An empty class declaring no fields, constructors or methods.
 */
package com.quavivan.tracker.util;

public class TrackerPlaceholder {

}
