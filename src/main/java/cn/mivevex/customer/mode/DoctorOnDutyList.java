/*
 * Models one cell of a schedule laid out in rows of eight, built from a flat cell index. The
 * constructor sorts each index into either a non-clickable label cell or a clickable slot. For a
 * slot it also derives the weekday, the half-day code and a Chinese display string from
 * weekDayString. The setters let callers change the flags and strings after construction.
 */
package cn.mivevex.customer.mode;

public class DoctorOnDutyList implements BaseEntity {
    private boolean isShowImageView;
    private boolean isCanClick;
    private boolean isShowString;
    private String showString;
    private int onDutyTimeInterval;// 数组内的值为1：表示上午；为2：表示下午
    private int onDutyDay;
    private String onDutyDayString; // 将周一，周二，周三等信息转换为String格式
    private String onDutyDayHospitalName;

    public int getOnDutyDay() {
        return onDutyDay;
    }

    public void setOnDutyDay(int onDutyDay) {
        this.onDutyDay = onDutyDay;
    }

    public int getOnDutyTimeInterval() {
        return onDutyTimeInterval;
    }

    public void setOnDutyTimeInterval(int onDutyTimeInterval) {
        this.onDutyTimeInterval = onDutyTimeInterval;
    }

    public boolean isShowString() {
        return isShowString;
    }

    public void setIsShowString(boolean isShowString) {
        this.isShowString = isShowString;
    }

    public String getShowString() {
        return showString;
    }

    public void setShowString(String showString) {
        this.showString = showString;
    }

    public boolean isShowImageView() {
        return isShowImageView;
    }

    public void setIsShowImageView(boolean isShowImageView) {
        this.isShowImageView = isShowImageView;
    }

    public boolean isCanClick() {
        return isCanClick;
    }

    public void setIsCanClick(boolean isCanClick) {
        this.isCanClick = isCanClick;
    }

    public String getOnDutyDayString() {
        return onDutyDayString;
    }

    public void setOnDutyDayString(String onDutyDayString) {
        this.onDutyDayString = onDutyDayString;
    }

    public String getOnDutyDayHospitalName() {
        return onDutyDayHospitalName;
    }

    public void setOnDutyDayHospitalName(String onDutyDayHospitalName) {
        this.onDutyDayHospitalName = onDutyDayHospitalName;
    }

    /**
     * Index ranges: 0 to 8 show weekDayString[number] as a label, so the array needs at least nine
     * entries. 16 shows the fixed afternoon label. 9 to 15 become morning slots with day number %
     * 8, so 11 gives 3. 17 and above become afternoon slots with day number % 16, so 19 gives 3. A
     * negative number takes the label branch and indexes the array out of bounds.
     */
    public DoctorOnDutyList(int number, String[] weekDayString) {
        if (number < 9 || number == 16) {
            setIsShowString(true);
            if (number < 9) {
                setShowString(weekDayString[number]);
            } else {
                if (number == 16) {
                    setShowString("下午");
                }
            }
            setIsCanClick(false);
        } else {
            // Slots hide the label text and accept clicks; the constructor never sets
            // isShowImageView, so it stays false.
            setIsShowString(false);
            setIsCanClick(true);
            if (number > 8 && number < 16) {
                // The day value doubles as the index into weekDayString, so the stored day and the
                // text in onDutyDayString always agree.
                setOnDutyDay(number % 8);
                setOnDutyTimeInterval(1);
                setOnDutyDayString("星期" + weekDayString[(int) (number % 8)]+ " 上午；");
            } else if (number > 16) {
                setOnDutyDay(number % 16);
                setOnDutyTimeInterval(2);
                setOnDutyDayString("星期" + weekDayString[(int) (number % 16)] + " 下午；");
            }
        }
    }
}
