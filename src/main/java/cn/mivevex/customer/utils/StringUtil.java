/*
 * Static helpers for text checks and display formatting, plus a recent-search history kept in
 * shared preferences. The history is one string of entries, each followed by "!", stored under
 * "searchinfos" plus the customer id, or plus 0 when nobody is logged in, so each account and the
 * guest have separate lists. getAndUpdateSerachInfoToSp reads and reorders that list,
 * deleteSearchInfoByContent reads through it and writes a filtered copy back, and deleteSearchInfo
 * clears the key outright.
 */
package cn.mivevex.customer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pelnevel.core.util.StringUtils;
import cn.mivevex.core.utils.TimeUtil;
import cn.mivevex.customer.app.IDRApplication;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * 验证是否为网址
	 * @param url
	 * @return
	 */
	public static boolean isTopURL(String url){
		String regex = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
		Pattern p = Pattern.compile(regex);
		Matcher isUrl = p.matcher(url);
		return isUrl.matches();
	}

	/**
	 * 删除搜索记录
     */
	public static void deleteSearchInfo(Context context){
		// When logged in, the key suffix here comes from the stored "customerId" preference
		// (default -1); otherwise it is 0.
		int customerId = 0;
		if(IDRApplication.getInstance().isLogin()){
			customerId = SpUtils.getInt(context, "customerId", -1);
		}
		SpUtils.putString(context, "searchinfos" + customerId, "");
	}

	/**
	 * 删除搜索记录内容
	 */
	public static void deleteSearchInfoByContent(Context context,String content) {
		int customerId = 0;
		if (IDRApplication.getInstance().isLogin()) {
			customerId = IDRApplication.getInstance().getUserInfo().getData().getCustomer().getCustomerId();
		}
		// A null info reads the list without changing it.
		String[] strs = getAndUpdateSerachInfoToSp(context, null);
		// Matches are blanked, then the second loop skips blanks while rebuilding, so
		// ["a","b","c"] without "b" is saved as "a!c!".
		for (int i = 0; i < strs.length; i++) {
			if (strs[i].equals(content))
				strs[i] = "";
		}
		StringBuilder strBuilder2 = new StringBuilder();
		for (int i = 0; i < strs.length; i++) {
			if (!StringUtils.isEmpty(strs[i]))
				strBuilder2.append(strs[i] + "!");
		}
		SpUtils.putString(context, "searchinfos" + customerId, strBuilder2.toString());
	}

	/**
	 * 获取搜索记录并更新sp
	 *
	 * @return 查找到的字符串数组
	 */
	public static String[] getAndUpdateSerachInfoToSp(Context context, String info) {
		int customerId = 0;
		if (IDRApplication.getInstance().isLogin()) {
			customerId = IDRApplication.getInstance().getUserInfo().getData().getCustomer().getCustomerId();
		}

		// Stays null when info is null and nothing is stored.
		String[] strs = null;
		if (info != null) {
			StringBuilder strBuilder = new StringBuilder();
			String tempStr = SpUtils.getString(context, "searchinfos" + customerId, "");
			// "x" is stored as "x!" and split back into ["x"], since split drops the trailing
			// empty piece.
			if ("".equals(tempStr)) {// 如果内容为空
				strBuilder.append(info + "!");
				strs = strBuilder.toString().split("!");
			} else {// 不为空涉及存储格式
				// 最新的记录放在最前面
				String[] oldStrs = tempStr.split("!");// 原来的数据
				LinkedList<String> linkedList = new LinkedList<String>();
				boolean isNewIn = true;// 当前数据是否是新的
				int i, l;
				// A stored match moves to the front and the others keep their order. For example,
				// stored "a!b!c!" with info "b" gives [b, a, c], and info "d" gives [d, a, b, c]
				// with l raised to 4.
				for (i = 0, l = 0; i < oldStrs.length; i++, l++) {
					if (oldStrs[i].equals(info)) {
						linkedList.addFirst(info);
						isNewIn = false;
					} else {
						linkedList.addLast(oldStrs[i]);
					}
				}
				if (isNewIn) {
					linkedList.addFirst(info);
					l = l + 1;
				}
				// Only the first 20 entries go into the array and the saved string, so older ones
				// drop off.
				strs = new String[Math.min(l, 20)];
				for (i = 0; i < l; i++) {
					// 最多保存20条
					if (i > 19)
						break;
					String firStr = linkedList.removeFirst();
					strBuilder.append(firStr + "!");
					strs[i] = firStr;
				}
			}
			SpUtils.putString(context, "searchinfos" + customerId, strBuilder.toString());
		} else {
			String string = SpUtils.getString(context, "searchinfos" + customerId, "");
			if (!"".equals(string)) {
				strs = string.split("!");
			}
		}
		return strs;
	}

	//姓名打码，只保留首尾字
	public static String getRealNameWithSecret(String name){
		// "A" becomes "A**A" and "ABC" becomes "A**C".
		String realName = "";
		int lenth = name.length();
		switch (lenth) {
		case 1:
			realName = name + "**" + name;
			break;

		default:
			realName = name.charAt(0) + "**" + name.charAt(lenth-1);
			break;
		}
		return realName;
	}

	//性别
	public static String getSex(int sex){
		// Codes other than 0, 1 and 2 yield "".
		String rex = "";
		if(sex == 0){
			rex = "未知性别";
		}else if(sex == 1){
			rex = "男";
		}else if(sex == 2){
			rex = "女";
		}
		return rex;
	}

	//年龄
	public static String getAge(Long birthday){
		String age = "";
		if(birthday == null || birthday == 0){
			age = 0 + "岁";
		}else {
			age = TimeUtil.getAge(birthday) + "岁";
		}
		return age;
	}

	//问诊时间
	public static String getInquiryTime(Long times){
		String inquiryTime = "";
		// 7 gives "00:07", 125 gives "02:05" and 754 gives "12:34".
		Long miu = times / 60;
		if(miu==0){
			if(times<10){
				inquiryTime = "00:0" + times;
			}else{
				inquiryTime = "00:" + times;
			}
		}else {
			Long s = times % 60;
			if(miu<10){
				inquiryTime = "0" + miu + ":";
				if(s<10){
					inquiryTime+="0" + s;
				}else{
					inquiryTime +=s;
				}
			}else{
				inquiryTime = miu + ":";
				if(s < 10 ){
					inquiryTime +="0" + s;
				}else{
					inquiryTime +=s;
				}
			}
		}
		return inquiryTime;
	}



	/**
	 * 是否为电话号码
	 * @param tel_Number
	 * @return
	 */
	public static boolean isTlePhoneNumber(String tel_Number){
		// Exactly eleven digits, starting with 1.
		String MOBILE = "^1\\d{10}$";
		Pattern p_tlephoneNumber = Pattern.compile(MOBILE);
		Matcher m_tlephoneNumber = p_tlephoneNumber.matcher(tel_Number);
		return m_tlephoneNumber.matches();

	}

	/**
	 * 审核状态为1时返回医院名，否则返回空串
	 *
	 * @param hospitalAuditState
	 * @param patientHospital
	 * @return
	 */
	public static String getHospital(int hospitalAuditState, String patientHospital) {
		String hospitalAudit = "";
		if (hospitalAuditState == 1) {
			if (StringUtils.isEmpty(patientHospital)) {
				hospitalAudit = "";
			} else {
				hospitalAudit = patientHospital;
			}
		} else {
			hospitalAudit = "";
		}
		return hospitalAudit;
	}

	/**拆分地区名字，获得区县名
	 *
	 * @param area
	 * @return
     */
	public static String splitAreaGetZone(String area) {
		String splitArea = "";
		if (TextUtils.isEmpty(area)) {
			return "";
		}
		// "A B C" yields "，C"; fewer than three space-separated parts, or an empty third part,
		// yields "".
		String[] areas = area.split(" ");
		if(areas.length >= 3){
			if(!TextUtils.isEmpty(areas[2]))
			splitArea = "，" + areas[2];
		}
		return splitArea;
	}

	/**
	 * 拆分省市名字
	 *
	 * @param area
	 * @return
     */
	public static String splitAreaGetCity(String area) {
		String splitArea = "";
		if (TextUtils.isEmpty(area)) {
			return "";
		}
		String[] areas = area.split(" ");
		// "A B C" gives "，A，B", and "A B" gives "，A B".
		if(areas.length >= 3){
			splitArea = "，" + areas[0] + "，" + areas[1];
		}else{
			splitArea = "，" + area;
		}
		return splitArea;
	}
}
