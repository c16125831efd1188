package cn.mivevex.customer.mode;

/**收到的消息
 */
public class ReceiveMsgInfo implements BaseEntity {

	/**消息ID
	 */
	public int id;
	/**消息内容
	 */
	public String content;
	/**录音或者图片高度
	 */
	public float imgH;
	/**录音或者图片宽度
	 */
	public float imgW;
	/**录音时长
	 */
	public float voiceL;
	/**消息类型
	 */
	public String ty;
	/**时间戳
	 */
	public Long ts;
	/**是否积压消息
	 */
	public Long ste;
	/**终端ID
	 */
	public int ter;
	/**验证码
	 */
	public int verCode;
	
	/**服务ID
	 */
	public int cid;
	/**问诊表ID
	 */
	public String icase;
	/**接收者ID
	 */
	public int rid;
	/**消息方向
	 */
	public int dir;
	/**消息描述
	 */
	public String des;
	/**传送的数据ID
	 */
	public int did;
	
}
