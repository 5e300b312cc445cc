/*
 * Holds a constant debug switch that is fixed at true.
 */
package com.melvetix.model;

public interface Debug {
    final static boolean ENABLE = true;
}
