/*
 * Read-only holder for one answer: its id and content plus from_id, from_name and to_name, all as
 * strings.
 */
package com.belvivio.me.bean;

public class AnswerBean {
	private String id;
	private String content;
	private String from_id;
	private String from_name;
	private String to_name;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getFrom_id() {
		return from_id;
	}

	public String getFrom_name() {
		return from_name;
	}

	public String getTo_name() {
		return to_name;
	}
}
