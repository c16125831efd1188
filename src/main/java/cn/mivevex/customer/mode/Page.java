package cn.mivevex.customer.mode;

/**分页
 */
public class Page implements BaseEntity {
	/**当前页码
	 */
	public int no;
	/**每页记录数
	 */
	public int size;
	/**总页数
	 */
	public int totalPage;
	/**总记录数
	 */
	public int total;
	/**升序还是降序
	 */
	public String sort;
	/**内容
	 */
	public String oreder;
}
