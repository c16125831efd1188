/*
 * Static helpers for an Android client. They build paths under external storage and write a text
 * file there, read a stream into one string, and convert between dp, sp and pixels. They turn
 * ISO-style UTC timestamps into epoch milliseconds or a relative "ago" label taken from string
 * resources, keep a per-customer search history in SpUtils as a "!"-joined string, and format
 * prices and masked names. No state is shared between calls; getTimer hands its elapsed
 * milliseconds to getTimeIntervalDesc, and SaveLoca builds its file path from getRealPath.
 */
package cn.mivevex.customer.utils;

import android.content.Context;
import android.os.Environment;

import cn.mivevex.customer.R;
import cn.mivevex.core.utils.LogUtils;
import cn.mivevex.customer.app.IDRApplication;
import com.melrotec.module.db.table.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class StringUtils {
	public static boolean isFile(String path){
		return (new File(path)).isFile();
	}
	
	public static String getRealPath(){
		String realPath = null;
		// When storage is mounted, the result is the storage root plus "/MiveVexC/", so callers
		// append bare file names to it.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String sdPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			realPath = sdPath+ "/MiveVexC/";
		} else {
			realPath = (new File("/sdcard/MiveVexC/")).toString();
		}
		return realPath;
	}
	
	public static String getRealPath(String appends){
		return getRealPath()+appends;
	}
	
	/**
	 * Does nothing unless storage is mounted. FileOutputStream opens without the append flag, so
	 * each call replaces the whole content of MiveVexC.txt with the string's bytes in the platform
	 * default charset.
	 */
	public static void SaveLoca(String strLoc) {
		String sdStatus = Environment.getExternalStorageState();
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			File file_name = null;
			try {
				file_name = new File(getRealPath()
						+ "MiveVexC.txt");
				if (!file_name.exists()) {
					file_name.createNewFile();
				}
				LogUtils.E(file_name.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				OutputStream os = new FileOutputStream(file_name);
				os.write(strLoc.getBytes());
				os.close();
				LogUtils.E("save finish!!!!!");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Lines are joined with no separator, so "a\nb" comes back as "ab". On an IOException,
	 * whatever was read before the failure is returned.
	 */
	public static String toConvertString(InputStream is) {
		StringBuffer res = new StringBuffer();
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader read = new BufferedReader(isr);
		try {
			String line;
			line = read.readLine();
			while (line != null) {
				res.append(line);
				line = read.readLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				isr.close();
				if (isr != null) {
					isr.close();
					isr = null;
				}
				if (read != null) {
					read.close();
					read = null;
				}
				if (is != null) {
					is.close();
					is = null;	}
			} catch (IOException e) {
			}
		}
		return res.toString();
	}

	/**
	 * according to screen's density turn dp into px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5f before the int cast rounds positive results to the nearest pixel. For
		// example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * according to screen's density turn px into dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		// scaledDensity includes the user's font-size setting, so the same sp value can map to
		// different pixel counts on one device.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * determine whether string is null, "" or only whitespace;
	 */
	public static boolean isEmpty(String input) {
		if (input == null || "".equals(input))
			return true;

		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			// Only space, tab, CR and LF count as blank. Any other character, including other
			// Unicode whitespace, makes the input non-empty.
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}

		return true;
	}

	// nine digits of the time, leaving out its last digit
	public static int getNotificationID(long currentTime) {
		String longtime = String.valueOf(currentTime);
		int l = longtime.length() - 1;
		// For 1700000000123 (13 digits), l is 12 and substring(3, 12) is "000000012", giving 12.
		// Nine digits always fit in an int. Inputs shorter than ten digits make substring throw.
		return Integer.valueOf(longtime.substring((l - 9), l));
	}

	/**
	 * describe how long ago the given UTC time was
	 */
	
	public static String getTimer(String ts , Context cont) {
		
		  // Every "Z" becomes " UTC" so the text has a space and a zone name where the " Z" part
		  // of the pattern expects them.
		  ts = ts.replace("Z", " UTC");
		  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
		  try {
				// The returned Date is ignored; the fields are read back from the formatter's own
				// calendar. If parsing fails, the trace is printed and those calendar fields are
				// still read.
				sdf.parse(ts);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		  Calendar c = sdf.getCalendar();
			StringBuffer result = new StringBuffer();
			result.append(c.get(Calendar.YEAR)).append("-");
			// Calendar.MONTH is zero-based, hence the +1.
			result.append(c.get(Calendar.MONTH)+1).append("-");
			result.append(c.get(Calendar.DATE)).append(" ");
			result.append(c.get(Calendar.HOUR_OF_DAY)).append(":");
			result.append(c.get(Calendar.MINUTE)).append(":");
			// Seconds are padded to two digits and milliseconds to three, so the fused "ssSSS"
			// field in sdfs splits back at the right place.
			result.append(String.format(Locale.US, "%02d", c.get(Calendar.SECOND)));
			result.append(String.format(Locale.US, "%03d", c.get(Calendar.MILLISECOND)));

			SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssSSS");
			// This stays 0 if the reparse fails, so the elapsed time equals the current epoch time
			// and the label falls into the years branch.
			long millionSeconds = 0;
			try {
				millionSeconds = sdfs.parse(result.toString()).getTime();// 毫秒
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return getTimeIntervalDesc(System.currentTimeMillis()-millionSeconds, cont);
		
	}
		public static String getTimeIntervalDesc( long _time, Context cont) {
			String str;
			// Thresholds are in seconds: under 60 is "now", then minutes, hours, days under 30
			// days, months of 30 days under 365 days, then years. Integer division truncates, e.g.
			// 100 days is 8640000 / 2592000 = 3 months. Negative intervals from future times land
			// in "now".
			int i = (int) (_time / 1000);// seconds
			if (i < 60) {
				str = cont.getString(R.string.period_now);
			} else { 
				if (i < 3600) {
					i = i / 60;
					str = i+cont.getString(R.string.mypost_timer_minutes);
				} else if (i < 86400) {
					i = i / 3600;
					str = i+ cont.getString(R.string.mypost_timer_hours);
				} else if (i < 2592000) {
					i = i / 86400;
					str = i+ cont.getString(R.string.mypost_timer_days);
				} else if (i < 31536000) {
					i = i / 2592000;
					str = i +cont.getString(R.string.mypost_timer_months);
				} else {
					i = i / 31536000;
					str = i+ cont.getString(R.string.mypost_timer_years);
				}
			}
			return str;
		}
// absolute time
	
	public static String getUTC2TimeStamp(String ts , Context cont) {
		
		  ts = ts.replace("Z", " UTC");
		  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
		  try {
				sdf.parse(ts);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		  Calendar c = sdf.getCalendar();
			StringBuffer result = new StringBuffer();
			result.append(c.get(Calendar.YEAR)).append("-");
			result.append(c.get(Calendar.MONTH)+1).append("-");
			result.append(c.get(Calendar.DATE)).append(" ");
			result.append(c.get(Calendar.HOUR_OF_DAY)).append(":");
			result.append(c.get(Calendar.MINUTE)).append(":");
			result.append(String.format(Locale.US, "%02d", c.get(Calendar.SECOND)));
			result.append(String.format(Locale.US, "%03d", c.get(Calendar.MILLISECOND)));

			SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssSSS");
			long millionSeconds = 0;
			try {
				millionSeconds = sdfs.parse(result.toString()).getTime();// 毫秒
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Returns epoch milliseconds as a decimal string, or "0" when the reparse failed.
			return String.valueOf(millionSeconds).trim();
		
	}
	
	/**
	 * Builds a new list in reverse order and leaves the argument unchanged.
	 */
	public static List<Message> sortList(List<Message> messages) {
		List<Message> data = new ArrayList<Message>();
		for (int i = messages.size() - 1; i >= 0; i--) {
			data.add(messages.get(i));
		}
		return data;
	}
	public static String[] getAndUpdateSerachInfoToSp(Context context,String str){
		String string = null;
		String[] newStrs = null;
		  // The storage key includes the logged-in customer's id, so each customer keeps a
		  // separate history.
		  int customerId = IDRApplication.getInstance().getUserInfo().data.customer.getId();
		// A null str only reads the history and returns null when nothing is stored. A non-null
		// str moves each equal entry to the front, or prepends str if absent, then saves. For
		// example, stored "a!b!" with str "b" becomes "b!a!", and with "c" it becomes "c!a!b!".
		// Nothing limits the history's length.
		if(str!=null){
				StringBuilder builder = new StringBuilder();
				String spString = SpUtils.getString(context, "searchinfos"+customerId, "");
				if(!"".equals(spString)){
					String[] infos = spString.split("!");
					LinkedList<String> infoList = new LinkedList<String>();
					boolean isNewIn = true;
					int count = 0;
					int i = 0;
					for( i=0; i < infos.length; i++){
						if(infos[i].equals(str)){
							infoList.addFirst(str);
							isNewIn = false;
							count++;
						}else{
							infoList.addLast(infos[i]);
							count++;
						}	
					}
					if(isNewIn){
						infoList.addFirst(str);
						count++;
					}
					newStrs = new String[count];
					for(i=0; i<count; i++){
						String firStr = infoList.removeFirst();
						builder.append(firStr).append("!");
						newStrs[i] = firStr;
					}
				}else{
					builder.append(str+"!");
					// split drops the trailing empty string, so "x!" yields the single element
					// "x".
					newStrs = builder.toString().split("!");
				}
				SpUtils.putString(context, "searchinfos"+customerId,builder.toString());
			}else{
				string = SpUtils.getString(context, "searchinfos"+customerId,"");
				if("".equals(string)){
					newStrs = null;
				}else{
					newStrs = string.split("!");
				}
				
			}
		return newStrs;
	}
	
	public static String getPrice(double price){
		String pricestr = price + "";
		String[] x = pricestr.split("\\.");
		// 12.0 gives "12", while 12.5 stays "12.5". Scientific forms such as "1.0E7" split into
		// "1" and "0E7" and are kept unchanged.
		if ((x.length == 2)&&(x[1].equals("0") || x[1].equals("00"))) {
			pricestr = x[0];
		}
		return pricestr;
		
	}
	
	public static String getRealNameWithSecret(String name){
		int lenth = name.length();
		String s;
		// "A" becomes "A**A", and "Abc" becomes "A**c". An empty name reaches charAt(0) in the
		// default branch and throws.
		switch (lenth) {
		case 1:
			s  = name + "**" +name;
			break;

		default:
			s  =name.charAt(0)+"**"+name.charAt(lenth-1);
			break;
		}
		return s;
	}
	
}
