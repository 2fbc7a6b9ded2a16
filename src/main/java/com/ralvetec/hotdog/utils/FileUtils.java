/*
 * Static helpers that write a byte array to a file, copy one stream into another, extract a zip
 * archive into a directory, delete files and whole directory trees, create files and directories
 * on demand, read a file into memory and compute a file's MD5 as a hex string. delDirExcept uses
 * delDir, which recurses through subdirectories and removes each entry through delFile. getFileMD5
 * hashes the file and formats the digest with bytesToHexString. file2Bytes checks the path with
 * isFile before reading. Most failures are printed and returned as false or null rather than
 * thrown.
 */
package com.ralvetec.hotdog.utils;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * 方法功能：保存字节数组byte到文件里面
     * 
     * @param byteArray
     *        要保存的byte数组
     * @param path
     *        文件路径
     * @return 如果保存成功，返回true;否则返回false
     */
    public static boolean saveByte(byte[] byteArray, String path) {
        // A null or empty array or an empty path returns false before the disk is touched, so a
        // zero-length array never creates or truncates a file.
        if (null == byteArray || byteArray.length < 1 || TextUtils.isEmpty(path)) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                // Missing parent directories are created before the file; the results of mkdirs
                // and createNewFile are not checked, so a failure shows up as an IOException when
                // the stream is opened.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }
            // Not opened in append mode, so an existing file is overwritten from its first byte.
            fos = new FileOutputStream(file);
            fos.write(byteArray);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on both the success path and the catch path; the return false in the catch
            // still passes through here.
            IOUtils.silentCloseCloseable(fos);
        }
        return true;
    }

    /**
     * 方法功能：复制一个文件流到另一个文件流里面
     * 
     * @param srcInputStream
     *        要复制的输入流
     * @param objOutPutStream
     *        复制到的输出流
     * @return 如果复制成功，返回true;否则返回false
     */
    public static boolean copy(InputStream srcInputStream, OutputStream objOutPutStream) {
        // Neither stream is closed here, so the caller keeps ownership of both and must close
        // them.
        if (srcInputStream == null || objOutPutStream == null)
            return false;
        byte[] buffer = new byte[2048];
        int len = -1;
        try {
            // Copies 2048 bytes at a time until read returns -1 at end of stream.
            while ((len = srcInputStream.read(buffer)) != -1) {
                objOutPutStream.write(buffer, 0, len);
            }
            objOutPutStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean unZipFile(String zipFilename, String dstDir) {
        // The trailing slash lets entry names be appended directly, e.g. "out" plus entry
        // "a/b.txt" gives "out/a/b.txt".
        if (!dstDir.endsWith("/")) {
            dstDir += "/";
        }
        byte[] buf = new byte[4096];
        try (ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFilename)))) {
            // The separator is appended so the prefix check must match a whole path segment: with
            // target "/data/out", an entry resolving to "/data/outer/x" does not start with
            // "/data/out/" and is skipped.
            String dstCanonical = new File(dstDir).getCanonicalPath() + File.separator;
            ZipEntry zipEntry;
            while ((zipEntry = zipIn.getNextEntry()) != null) {
                File f = new File(dstDir + zipEntry.getName());
                // skip entries that would be extracted outside the target directory
                if (!f.getCanonicalPath().startsWith(dstCanonical)) {
                    zipIn.closeEntry();
                    continue;
                }
                // File entries get their parent created first because an archive can list a file
                // without a separate entry for its directory; directory entries are only created.
                if (!zipEntry.isDirectory()) {
                    File parent = f.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }

                    FileOutputStream fileOut = new FileOutputStream(f);
                    int bytesRead;
                    // On a ZipInputStream, read returns data of the current entry only and stops
                    // at its end, so this loop writes exactly one entry.
                    while ((bytesRead = zipIn.read(buf)) > 0) {
                        fileOut.write(buf, 0, bytesRead);
                    }
                    fileOut.close();
                } else {
                    f.mkdirs();
                }

                zipIn.closeEntry();
            }
            // True is returned once every entry has been handled, even if some were skipped by the
            // path check.
            return true;
        } catch (Throwable ioe) {
            ioe.printStackTrace();
        }
        return false;
    }

    /**
     * 删除文件夹
     * */
    public static boolean delDir(File file) throws Exception {

        // A null or missing target counts as already deleted and returns true.
        if (file == null || !file.exists())
            return true;

        if (file.isFile())
            return delFile(file);

        File[] files = file.listFiles();
        // listFiles returns null for a non-directory or an I/O error; in that case, or when the
        // directory is empty, the directory itself is deleted directly.
        if (files == null || files.length == 0)
            return delFile(file);

        boolean flag = true;
        for (File f : files) {
            if (f.isFile()) {
                flag = delFile(f);
            } else if (f.isDirectory()) {
                flag = delDir(f);
            }
        }

        // The directory is removed last because File.delete fails on a directory that still has
        // entries.
        return flag && delFile(file);
    }

    /**
     * Deletes each direct child of dir whose bare name is not in files, recursing into child
     * directories; dir itself stays. Example: children "a" and "b/", keep list ["a"], so "b" and
     * its contents are removed and "a" is kept.
     */
    public static void delDirExcept(String dir, final List<String> files) throws Exception {
        final File file = new File(dir);
        // A regular file is rejected before the existence check; both cases throw
        // IllegalArgumentException.
        if (file.isFile())
            throw new IllegalArgumentException("dir: " + dir + " expect a directory!");
        if (!file.exists())
            throw new IllegalArgumentException("dir: " + dir + " not found");
        File[] listFiles = file.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                return !files.contains(filename);
            }
        });
        // The results of delDir are ignored, so a child that cannot be deleted does not stop the
        // loop.
        for (File file2 : listFiles) {
            delDir(file2);
        }
    }

    /**
     * 删除文件
     */
    public static boolean delFile(String path) {
        // An empty path returns false, unlike delDir, which returns true for a missing target.
        return TextUtils.isEmpty(path) ? false : delFile(new File(path));
    }

    /**
     * 删除文件
     * */
    public static boolean delFile(File file) {
        // A null or missing file returns false here, while delDir treats a missing target as
        // success.
        return file == null || !file.exists() ? false : file.delete();
    }

    /**
     * 创建文件
     * **/
    public static boolean createFileIfNeed(String filePath) {
        File temp = new File(filePath);
        // An existing file returns true without touching it; otherwise the parent is made if
        // needed and createNewFile's result is returned. That result is false if the file appeared
        // in between, and an IOException also yields false.
        if (temp.exists() && temp.getParentFile().exists()) {
            return true;
        } else if (temp.getParentFile().exists() || temp.getParentFile().mkdirs()) {
            try {
                return temp.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 创建文件夹
     * 
     * @param dirPath
     *        目录路径
     * @return 存在或创建成功返回true，不存在且创建失败返回false
     */
    public static boolean createPathIfNeed(String dirPath) {
        File temp = new File(dirPath);
        // True whenever the path exists, even if it is a regular file rather than a directory.
        return temp.exists() || temp.mkdirs();
    }

    /**
     * 判断传过来的字符串是否是一个文件
     * 
     * @param filePath
     *        路径
     * @return 是文件返回true,否则返回false
     */
    public static boolean isFile(String filePath) {
        // A null or whitespace-only path is rejected before any File is built.
        if (filePath != null && !"".equals(filePath.trim())) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断传过来的File是否是一个文件
     * 
     * @return 是文件返回true,否则返回false
     */
    public static boolean isFile(File file) {
        return file != null && file.exists() && file.isFile();
    }

    /**
     * 将文件转化为Byte数组
     * 
     * @param filePath
     *        文件路径
     * @return 文件对应的byte数组
     */
    public static byte[] file2Bytes(String filePath) {
        // Returns null when the path is not an existing regular file or when reading throws.
        if (isFile(filePath)) {
            try (FileInputStream is = new FileInputStream(new File(filePath))) {
                ByteArrayOutputStream bytestream = new ByteArrayOutputStream(1024);
                byte[] buff = new byte[1024];
                int ch;
                while ((ch = is.read(buff)) != -1) {
                    bytestream.write(buff, 0, ch);
                }
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // collected bytes.
                bytestream.close();
                return bytestream.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取文件的MD5值
     * 
     * @param file
     *        文件
     * @return 文件的md5值
     */
    public static String getFileMD5(File file) {
        String value = null;
        // A path that is not a regular file leaves value null, so null is returned.
        if (file.isFile()) {
            MessageDigest digest = null;
            FileInputStream in = null;
            byte buffer[] = new byte[1024];
            int len;
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                IOUtils.silentCloseCloseable(in);
            }
            // An MD5 digest is 16 bytes, so the result is a 32-character lowercase hex string.
            value = bytesToHexString(digest.digest());
        }
        return value;
    }

    /**
     * 将字节数组转化成十六进制字符串
     * 
     * @param src
     *        字节数组
     * @return 字符串
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // A null or empty array returns null rather than an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255 so negative bytes do not
            // sign-extend: byte -1 becomes 255, giving "ff".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single-digit values get a leading zero so each byte takes two characters, e.g. 10
            // becomes "a", written as "0a".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

}
