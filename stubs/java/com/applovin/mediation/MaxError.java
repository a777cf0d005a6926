/*
 * Stand-in for a MAX error.
 */
package com.applovin.mediation;

public interface MaxError {
    String getMessage();
}
