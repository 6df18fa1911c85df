package com.torvavel.funny.jokes.pictures.newimage.database;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DbFileCopier {

    /**
     * Copies the stream in 1024-byte chunks over the target file. A read of 0 or less ends the
     * copy. The input stream is closed here on success.
     */
    public static void copyDatabaseFrom(InputStream inputStream, File target){

        try {
            OutputStream outputStream = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer))>0){
                outputStream.write(buffer, 0, length);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
