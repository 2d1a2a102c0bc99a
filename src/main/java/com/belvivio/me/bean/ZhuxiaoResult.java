/*
 * Declares no fields or methods, so an instance carries no data beyond its type.
 */
package com.belvivio.me.bean;

public class ZhuxiaoResult {
}
