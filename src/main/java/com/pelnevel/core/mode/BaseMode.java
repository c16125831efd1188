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

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public Page getPage() {
		return page;
	}

	/**
	 * Non-static inner class, so each Page needs an enclosing BaseMode instance.
	 */
	public class Page implements BaseEntity {
		public int page;
		public int totalRows;
		public int totalPages;
		public int size;
		/**
		 * The first versions' names for the page number and the page count.
		 */
		public int no;
		public int totalPage;

		public int getTotalPages() {
			return totalPages;
		}

		/**
		 * The current page number, sent as "page".
		 */
		public int getPageNo() {
			return page;
		}
	}


}
