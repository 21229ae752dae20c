/* Stand-in for Amazon GameCircle's AmazonGames. */
package com.amazon.ags.api;

public interface AmazonGames {
}
