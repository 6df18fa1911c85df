package com.torvavel.funny.jokes.pictures.newimage.database;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DbFileCopier {

    /**
     * Copies the stream in 1024-byte chunks over the target file. A read of 0 or less ends the
     * copy. Both streams are closed here. A failed copy removes the target and is thrown on.
     */
    public static void copyDatabaseFrom(InputStream inputStream, File target) throws IOException {

        try (InputStream input = inputStream; OutputStream outputStream = new FileOutputStream(target)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = input.read(buffer))>0){
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
        }catch (Exception e){
            e.printStackTrace();
            target.delete();
            throw e;
        }
    }
}
