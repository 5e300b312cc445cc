/*
 * Declares an empty class with no fields or methods.
 */
package com.jalrodex.ykc_ah;

public class MyRecentActivity {

}
