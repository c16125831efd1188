package cn.mivevex.core.file;

import com.pelnevel.core.utils.FileUtils;

import java.io.File;

/**
 * Same as {@link FileUtils}: the file's MD5 (hex); null when the file can't be read.
 */
public class FileMD5 extends FileUtils {

    public static String getMd5(File file) {
        return encodeFile(file);
    }
}
