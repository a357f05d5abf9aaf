// Stand-in for the NetEase yunxin base library (alog/common): not served by the registry.
package com.netease.yunxin.kit.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileIOUtils {
    /** Writes the text to the file, creating its folders; false when that fails. */
    public static boolean writeFileFromString(String filePath, String content) {
        if (filePath == null || content == null) {
            return false;
        }
        File file = new File(filePath);
        if (!FileUtils.createOrExistsFile(file)) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
