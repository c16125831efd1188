package cn.mivevex.core.file;

import com.pelnevel.core.utils.FileUtils;

import java.io.File;

/**
 * Same as {@link FileUtils}: encode gives the file's MD5 (hex), the key of an upload; null when
 * the file can't be read.
 */
public class FileCodec extends FileUtils {

    public static String encode(File file) {
        return encodeFile(file);
    }
}
