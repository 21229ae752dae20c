/* Stand-in for Amazon GameCircle's AmazonGamesStatus (no status is ever reported). */
package com.amazon.ags.api;

public enum AmazonGamesStatus {
}
