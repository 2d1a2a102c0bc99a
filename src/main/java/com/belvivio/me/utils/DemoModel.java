/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.belvivio.me.utils;

public class DemoModel {
}
