/*
 * Lazily created singleton that resolves paths relative to the app's external files directory and
 * deletes files and folders together with their copies under a parallel temp/ tree. init must run
 * before any path is resolved. It sets the root, with a trailing slash, only when external storage
 * is mounted.
 */
package app.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageManager
{
    private static StorageManager instance = null;
    private String rootPath = null;

    private StorageManager()
    {
    }

    public static synchronized StorageManager getInstance()
    {
        if(instance == null)
        {
            instance = new StorageManager();
        }

        return instance;
    }

    public void init(Context context)
    {
        if(Environment.getExternalStorageState().equals("mounted"))
        {
            this.rootPath = context.getExternalFilesDir(null).getAbsolutePath() + "/";
        }

    }

    public File getStorageFile(String relativePath)
    {
        return new File(this.resolvePath(relativePath));
    }

    /**
     * Plain concatenation with no separator added, which is why the root must end in a slash.
     */
    public String resolvePath(String relativePath)
    {
        return this.rootPath + relativePath;
    }

    public String resolveTempPath(String relativePath)
    {
        return this.resolvePath("temp/" + relativePath);
    }

    public boolean isExternalStorageMounted()
    {
        return Environment.getExternalStorageState().equals("mounted");
    }

    public void deleteItem(String path)
    {
        this.deleteRecursively(this.getStorageFile(path));
        this.deleteTempItem(path);
    }

    /**
     * Requires the file's path to start with the root. Example: root /r/ and file /r/a/b.json give
     * /r/temp/a/b.json.
     */
    public File toTempFile(File regularFile)
    {
        String relativePath = regularFile.getPath().substring(this.rootPath.length());
        return new File(this.resolveTempPath(relativePath));
    }

    public void deleteTempItem(String path)
    {
        this.deleteRecursively(new File(this.resolveTempPath(path)));
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory; a missing
     * file is a no-op.
     */
    public void deleteRecursively(File file)
    {
        if(file.exists() && file.isDirectory())
        {
            File[] arrayOfFiles;
            int count = (arrayOfFiles = file.listFiles()).length;

            for(int index = 0; index < count; ++index)
            {
                File child = arrayOfFiles[index];
                this.deleteRecursively(child);
            }
        }

        if(file.exists())
        {
            file.delete();
        }

    }
}
