package com.pelnevel.core.mode;

/**
 * 基础实体类
 *定义一些公共属性
 */
public class BaseMode implements BaseEntity {

	public String msg;
	public Page page;
	public int code;

	public BaseMode(int code) {
		this.code = code;
	}

	public BaseMode() {
	}

	/**
	 * Non-static inner class, so each Page needs an enclosing BaseMode instance.
	 */
	public class Page implements BaseEntity {
		public int page;
		public int totalRows;
		public int totalPages;
		public int size;
	}


}
