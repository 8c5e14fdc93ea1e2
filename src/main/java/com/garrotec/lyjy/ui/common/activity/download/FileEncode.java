/*
 * XORs each of the first bytes of a file in place with that byte's offset, through a read-write
 * memory map of the file's start. Files shorter than the limit are changed over their full length.
 * Doing it twice restores the bytes, since XOR with the same offset undoes itself.
 */
package com.garrotec.lyjy.ui.common.activity.download;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class FileEncode {
    /**
     * For example, a 10-byte file changes only bytes 0 to 9, and the byte at offset 0 stays the
     * same.
     */
    int REVERSE_LENGTH = 23;//对文件前多少字节做异或处理

    public boolean encrypt(String path) {
        boolean encrypted = false;
        try {
            File file = new File( path);
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            //获取文件长度
            long fileSize = raf.length();
            //如果文件长度小于规定的就以文件长度为主
            int length = (fileSize < REVERSE_LENGTH) ? (int) fileSize : REVERSE_LENGTH;
            FileChannel fc = raf.getChannel();
            //将文件开头映射到内存,对buffer的修改会直接写回文件
            MappedByteBuffer buffer = fc.map(FileChannel.MapMode.READ_WRITE, 0, length);

            for (int offset = 0; offset < length; offset++) {
                byte tmpValue = buffer.get(offset);
                //与偏移量做异或
                tmpValue = (byte) (tmpValue^offset);
                buffer.put(offset, tmpValue);
            }
            // force writes the changed bytes to the file before the channel and file are closed.
            buffer.force();
            buffer.clear();
            fc.close();
            raf.close();
            encrypted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false if any step throws, such as a missing file; the bytes may then have been
        // changed only in part.
        return encrypted;
    }
}
