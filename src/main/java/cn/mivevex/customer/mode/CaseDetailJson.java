/*
 * Wraps a list of DetailJson entries so an inquiry form's answers travel as one object.
 */
package cn.mivevex.customer.mode;

import java.util.List;

public class CaseDetailJson implements BaseEntity {
	
    private List<DetailJson> list;

	public List<DetailJson> getList() {
		return list;
	}

	public void setList(List<DetailJson> list) {
		this.list = list;
	}

}
