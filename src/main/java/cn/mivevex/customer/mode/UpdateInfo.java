package cn.mivevex.customer.mode;

/**
 * A doctor whose info the app holds, with the time it was last updated (getDoctorInfoList asks
 * for the doctors changed since then).
 */
public class UpdateInfo implements BaseEntity {
	private int id;
	private Long time;

	public void setId(int id) {
		this.id = id;
	}

	public void setTime(Long time) {
		this.time = time;
	}
}
