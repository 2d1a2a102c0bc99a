/*
 * Declares an empty class with no fields or methods at all.
 */
package com.belvivio.me.views;

public class ChatRowCustomShowInfo {
}
