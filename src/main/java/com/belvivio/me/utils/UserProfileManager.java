/*
 * Declares an empty class with no fields or methods.
 */
package com.belvivio.me.utils;

public class UserProfileManager {
}
