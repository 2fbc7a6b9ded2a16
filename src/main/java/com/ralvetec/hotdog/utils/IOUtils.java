/*
 * Closes a Closeable if it is not null and passes any IOException to ErrorHandle.handle instead of
 * throwing it.
 */
package com.ralvetec.hotdog.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    public static void silentCloseCloseable(Closeable closeable){
        if(closeable!=null){
            try {
                closeable.close();
            } catch (IOException e) {
                ErrorHandle.handle("Closeable", e);
            }
        }
    }

}
