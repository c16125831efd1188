/*
 * Represents one inquiry question with its answer options, past answers, appended entries and the
 * user's unsent draft, and makes it Parcelable so it can pass between Android components.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, and the
 * nested HistoryAnswer and AppendQuestion lists go through their own CREATOR objects.
 */
package cn.mivevex.customer.mode;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SingleInquiryInfo implements Parcelable, BaseEntity {
    /**
     * questionType takes one of these three codes and canAddOptions one of the two flags below;
     * the class stores the int and does not check it against them.
     */
    public static final int QUESTION_TYPE_TEXT = 1;
    public static final int QUESTION_TYPE_RADIO = 2;
    public static final int QUESTION_TYPE_MORE_OPTIONS = 3;
    public static final int CAN_ADD_OPTIONS = 1;
    public static final int CAN_NO_ADD_OPTIONS = 0;
    public int questionId;
    public int questionType;
    public int canAddOptions;
    public String questionContent;
    public List<String> answerItem;
    public long createTime;
    public List<HistoryAnswer> historyAnswers;
    public List<AppendQuestion> appendQuestions;
    /**
     * 暂存用户正在填写的回答内容
     */
    public String tempAnswerContent = "";

    public SingleInquiryInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering or adding a field on
     * one side only shifts every later read onto the wrong bytes.
     */
    protected SingleInquiryInfo(Parcel in) {
        questionId = in.readInt();
        questionType = in.readInt();
        canAddOptions = in.readInt();
        questionContent = in.readString();
        // createStringArrayList yields null when a null list was written, as do the typed-list
        // reads below, so answerItem, historyAnswers and appendQuestions can come back null rather
        // than empty.
        answerItem = in.createStringArrayList();
        createTime = in.readLong();
        historyAnswers = in.createTypedArrayList(HistoryAnswer.CREATOR);
        appendQuestions = in.createTypedArrayList(AppendQuestion.CREATOR);
        // Overwrites the field's initial value, so a null draft written out comes back as null.
        tempAnswerContent = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * Parcel.
     */
    public static final Creator<SingleInquiryInfo> CREATOR = new Creator<SingleInquiryInfo>() {
        @Override
        public SingleInquiryInfo createFromParcel(Parcel in) {
            return new SingleInquiryInfo(in);
        }

        @Override
        public SingleInquiryInfo[] newArray(int size) {
            return new SingleInquiryInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(questionId);
        dest.writeInt(questionType);
        dest.writeInt(canAddOptions);
        dest.writeString(questionContent);
        dest.writeStringList(answerItem);
        dest.writeLong(createTime);
        dest.writeTypedList(historyAnswers);
        dest.writeTypedList(appendQuestions);
        dest.writeString(tempAnswerContent);
    }

    /**
     * The lists print through their elements' toString; HistoryAnswer and AppendQuestion do not
     * override it, so they show as class name and hash code.
     */
    @Override
    public String toString() {
        return "SingleInquiryInfo{" +
                "questionId=" + questionId +
                ", questionType=" + questionType +
                ", canAddOptions=" + canAddOptions +
                ", questionContent='" + questionContent + '\'' +
                ", answerItem=" + answerItem +
                ", createTime=" + createTime +
                ", historyAnswers=" + historyAnswers +
                ", appendQuestions=" + appendQuestions +
                ", tempAnswerContent='" + tempAnswerContent + '\'' +
                '}';
    }

    /**
     * 该类用于存储提问的回答
     */
    public static class HistoryAnswer implements Parcelable, BaseEntity {
        public int answerId;
        public String answerContent;
        /**
         * Unlike the outer createTime and AppendQuestion's, this one is a String, so it is
         * parcelled with writeString and readString rather than the long calls.
         */
        public String createTime;

        public HistoryAnswer() {
        }

        protected HistoryAnswer(Parcel in) {
            answerId = in.readInt();
            answerContent = in.readString();
            createTime = in.readString();
        }

        public static final Creator<HistoryAnswer> CREATOR = new Creator<HistoryAnswer>() {
            @Override
            public HistoryAnswer createFromParcel(Parcel in) {
                return new HistoryAnswer(in);
            }

            @Override
            public HistoryAnswer[] newArray(int size) {
                return new HistoryAnswer[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(answerId);
            dest.writeString(answerContent);
            dest.writeString(createTime);
        }
    }

    public static class AppendQuestion implements Parcelable, BaseEntity {
        public String answerContent;
        public long createTime;

        public AppendQuestion() {
        }

        /**
         * Reads answerContent then createTime, mirroring writeToParcel below.
         */
        public AppendQuestion(Parcel in) {
            answerContent = in.readString();
            createTime = in.readLong();
        }

        public static final Creator<AppendQuestion> CREATOR = new Creator<AppendQuestion>() {
            @Override
            public AppendQuestion createFromParcel(Parcel in) {
                return new AppendQuestion(in);
            }

            @Override
            public AppendQuestion[] newArray(int size) {
                return new AppendQuestion[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(answerContent);
            dest.writeLong(createTime);
        }
    }
}
