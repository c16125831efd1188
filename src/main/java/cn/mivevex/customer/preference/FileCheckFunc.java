package cn.mivevex.customer.preference;

import com.pelnevel.core.utils.FileUtils;

import okhttp3.ResponseBody;
import rx.functions.Func1;

/**
 * Maps a download response to the local path it was saved to, so VoicePlayer can play it.
 */
final class FileCheckFunc implements Func1 {
    private final String localPath;

    /**
     * Writes the downloaded body to the local path; returns the path, or "" if writing failed.
     */
    @Override
    public Object call(Object o) {
        ResponseBody response = (ResponseBody) o;
        // VoicePlayer treats an empty result as a failed write and skips playback.
        return !FileUtils.writeStreamToFile(response.byteStream(), localPath) ? "" : localPath;
    }

    private FileCheckFunc(String localPath) {
        this.localPath = localPath;
    }

    public static Func1 create(String localPath) {
        return new FileCheckFunc(localPath);
    }
}
