/*
 * Serializable read-only holder for one file entry, with file_name, file_ext, file_size and
 * file_path as strings and canDown as an int.
 */
package com.belvivio.me.bean;

import java.io.Serializable;

public class FujianBean implements Serializable {
	private String file_name;
	private String file_ext;
	private String file_size;
	private String file_path;
	private int canDown;

	public String getFile_name() {
		return file_name;
	}

	public String getFile_ext() {
		return file_ext;
	}

	public String getFile_size() {
		return file_size;
	}

	public String getFile_path() {
		return file_path;
	}

	public int getCanDown() {
		return canDown;
	}
}
