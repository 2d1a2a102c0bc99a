/*
 * Keeps three mutable lists of LabelBean as static fields, so every caller shares the same three
 * lists.
 */
package com.belvivio.me.constants;

import com.belvivio.me.bean.LabelBean;

import java.util.ArrayList;

public class ArraysValue {
	public static ArrayList<LabelBean> labels1 = new ArrayList<>();
	public static ArrayList<LabelBean> labels2 = new ArrayList<>();
	public static ArrayList<LabelBean> labels3 = new ArrayList<>();

	/**
	 * Empties the lists in place rather than replacing them, so any reference held elsewhere sees
	 * them empty too.
	 */
	public static void clear() {
		labels1.clear();
		labels2.clear();
		labels3.clear();
	}
}
