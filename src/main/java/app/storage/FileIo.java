/*
 * Static helpers that write whole strings or byte arrays to files and read whole files back as
 * UTF-8 text. Files are given either as a File or as a path relative to the StorageManager root.
 * Each write opens the file fresh, replacing its contents, and any I/O failure comes back as an
 * unchecked RuntimeException that names the path.
 */
package app.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileIo
{
    public FileIo()
    {
    }

    public static void writeText(String data,File file)
    {
        byte[] bytes = data.getBytes();
        writeBytes(bytes,bytes.length,file);
    }

    public static void writeBytes(byte[] data,int length,File file)
    {
        writeBytesToPath(data,length,file.getPath());
    }

    public static void writeTextToStorage(String data,String relativePath)
    {
        byte[] bytes = data.getBytes();
        writeBytesToStorage(bytes,relativePath);
    }

    public static void writeBytesToStorage(byte[] data,String relativePath)
    {
        String path = StorageManager.getInstance().resolvePath(relativePath);
        writeBytesToPath(data,data.length,path);
    }

    /**
     * The stream is closed in finally even when the write fails; FileNotFoundException is caught
     * before IOException because it is a subclass of it.
     */
    private static void writeBytesToPath(byte[] data,int length,String path)
    {
        try
        {
            FileOutputStream out = new FileOutputStream(path);
            try
            {
                out.write(data,0,length);
                out.flush();
            }
            finally
            {
                out.close();
            }
        }
        catch(FileNotFoundException e)
        {
            throw new RuntimeException("File Not Found to write \'" + path + "\'",e);
        }
        catch(IOException e)
        {
            throw new RuntimeException("Could not write to \'" + path + "\'",e);
        }
    }

    public static String readTextFromStorage(String relativePath)
    {
        File file = StorageManager.getInstance().getStorageFile(relativePath);
        return readText(file);
    }

    /**
     * Sizes the buffer from file.length(), reads until read returns -1, then drops the spare byte.
     * Example: a 10-byte file gets an 11-byte buffer; the first read fills 10, the next asks for 1
     * and gets -1, and the string is built from bytes 0 to 9.
     */
    public static String readText(File file)
    {
        try
        {
            // one spare byte so the read loop can reach end of stream
            byte[] buffer = new byte[(int)file.length() + 1];
            FileInputStream in = new FileInputStream(file);
            try
            {
                int count;
                for(int read = 0; (count = in.read(buffer,read,buffer.length - read)) > -1; read += count)
                {
                    ;
                }
            }
            finally
            {
                in.close();
            }
            return new String(buffer,0,buffer.length - 1,"UTF-8");
        }
        catch(IOException e)
        {
            throw new RuntimeException("Could not read from \'" + file.getPath() + "\'",e);
        }
    }
}
