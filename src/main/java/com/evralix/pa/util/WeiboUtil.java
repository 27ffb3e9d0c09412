/*
 * An empty class with no fields or methods, so it adds no behavior.
 */
package com.evralix.pa.util;

public class WeiboUtil {
}
