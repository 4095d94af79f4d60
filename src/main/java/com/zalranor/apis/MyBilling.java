/*
 * Declares an empty billing class with no fields or methods.
 */
package com.zalranor.apis;

public class MyBilling {
}
