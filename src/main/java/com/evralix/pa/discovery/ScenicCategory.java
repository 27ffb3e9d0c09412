/*
 * Lists four scenic kinds: scenic spots, universities, cities and other.
 */
package com.evralix.pa.discovery;

public enum ScenicCategory {
    SCENIC,
    UNIVERSITY,
    CITY,
    OTHER
}
