/*
 * Reports free, used and total space for a path on external storage and for the internal data
 * directory, and gathers candidate external storage directories from environment variables. The
 * methods that take a path return zero, or the text "Error" for used space, unless primary
 * external storage is mounted, whatever path is passed. Byte counts are block size times block
 * count. They use the long StatFs getters on Jelly Bean MR2 and later and the int getters
 * otherwise.
 */
package artur.m3rv.myszka.speedupswap;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The application Context is stored in a static field by the constructor; the formatted-size
 * methods pass it to Formatter, so an instance must be created first.
 */
public class StorageUtils {
    private static Context context = null;

    public StorageUtils(Context c)
    {
        context = c.getApplicationContext();
    }

	public static boolean isExternalStorageMounted()
	{
		String storageState = Environment.getExternalStorageState();

	    // Every state other than mounted counts as not mounted, including mounted read-only.
	    if (storageState.equals(Environment.MEDIA_MOUNTED))
	    	return true;
	    else
	    	return false;
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static long getAvailableBytes(File path)
	{
		long availableBytes = 0;
		if (isExternalStorageMounted())
		{
		    StatFs stat = new StatFs(path.getPath());
		    // On older releases one int is cast to long before multiplying, so the product cannot
		    // overflow. For example, 4096-byte blocks times 1,000,000 free blocks is
		    // 4,096,000,000, which is above the int maximum of 2,147,483,647.
		    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
		    	availableBytes = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
		    else
		    	availableBytes = (long) stat.getBlockSize() * stat.getAvailableBlocks();
		}

	    return availableBytes;
	}

	@SuppressWarnings("deprecation")
	public static long getInternalAvailableBytes()
	{
		long availableBytes = 0;
	    StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
    	// Uses the int getters on every release; the long cast keeps the product from overflowing.
    	availableBytes = (long) stat.getBlockSize() * stat.getAvailableBlocks();

	    return availableBytes;
	}

	@SuppressWarnings("deprecation")
	public static String getUsedSpaceFormatted(File path)
	{
	    String usedSpaceFormatted = "Error";
	    long usedBytes = 0;

		if (isExternalStorageMounted())
		{
		    StatFs stat = new StatFs(path.getPath());

		    // Used space is total bytes minus available bytes. With 1000 blocks of 4096 bytes and
		    // 400 available, 4,096,000 − 1,638,400 = 2,457,600 bytes.
		    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
		    	usedBytes = Math.abs(stat.getBlockCountLong() * stat.getBlockSizeLong() - stat.getAvailableBlocksLong() * stat.getBlockSizeLong());
		    else
		    	usedBytes = Math.abs((long)stat.getBlockCount() * stat.getBlockSize() - (long)stat.getAvailableBlocks() * stat.getBlockSize());

		    usedSpaceFormatted = Formatter.formatFileSize(context, usedBytes);
		}

		return usedSpaceFormatted;
	}

	@SuppressWarnings("deprecation")
	public static String getInternalUsedSpaceFormatted()
	{
	    String usedSpaceFormatted;
	    long usedBytes = 0;

	    StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
    	// Uses the same total-minus-available calculation, always through the int getters cast to
    	// long.
    	usedBytes = Math.abs((long)stat.getBlockCount() * stat.getBlockSize() - (long)stat.getAvailableBlocks() * stat.getBlockSize());

	    usedSpaceFormatted = Formatter.formatFileSize(context, usedBytes);
		return usedSpaceFormatted;
	}

	private static final Pattern DIR_SEPERATOR = Pattern.compile("/");

	public static String[] getExternalStorageDirs()
	{
	    // The HashSet drops a path that appears in more than one variable, and the order of the
	    // returned array is not defined.
	    Set<String> availableDirectoriesSet = new HashSet<String>();
	    String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
	    String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
	    String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");

	    // When EMULATED_STORAGE_TARGET is unset, the EXTERNAL_STORAGE value is used. The
	    // platform's external storage directory is the fallback when that variable is also unset
	    // or empty.
	    if (TextUtils.isEmpty(rawEmulatedStorageTarget))
	    {
	        if (TextUtils.isEmpty(rawExternalStorage))
	        {
	            availableDirectoriesSet.add(Environment.getExternalStorageDirectory().getPath());
	        }
	        else
	        {
	            availableDirectoriesSet.add(rawExternalStorage);
	        }
	    }
	    else
	    {
	        // User id is the last path segment when it is numeric
	        String rawUserId = "";
	        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
	            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
	            // Splitting "/storage/emulated/0" on "/" gives "", "storage", "emulated", "0", so
	            // the last element is "0".
	            String[] folders = DIR_SEPERATOR.split(path);
	            String lastFolder = folders[folders.length - 1];
	            boolean isDigit = false;

	            try {
	                // The segment is parsed only as a test; values outside int range also throw
	                // and count as not numeric.
	                Integer.valueOf(lastFolder);
	                isDigit = true;
	            } catch (NumberFormatException ignored) {
	            }

	            rawUserId = isDigit ? lastFolder : "";
	        }

	        // With user id "0" and target "/storage/emulated", the stored path is
	        // "/storage/emulated/0". Below Jelly Bean MR1 the id stays empty and the target is
	        // added unchanged.
	        if (TextUtils.isEmpty(rawUserId))
	        {
	            availableDirectoriesSet.add(rawEmulatedStorageTarget);
	        }
	        else
	        {
	            availableDirectoriesSet.add(rawEmulatedStorageTarget + File.separator + rawUserId);
	        }
	    }

	    // Add all secondary storages
	    if (!TextUtils.isEmpty(rawSecondaryStoragesStr))
	    {
	        // All Secondary SD-CARDs split into array
	        final String[] rawSecondaryStorages = rawSecondaryStoragesStr.split(File.pathSeparator);
	        // Splitting on File.pathSeparator means a value such as "/a:/b" adds two paths.
	        Collections.addAll(availableDirectoriesSet, rawSecondaryStorages);
	    }

	    // Holds the primary external storage path and any SECONDARY_STORAGE paths.
	    return availableDirectoriesSet.toArray(new String[availableDirectoriesSet.size()]);
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static long getTotalBytes(File path)
	{
	    long totalBytes = 0;

		// Uses the same mount check and release switch as getAvailableBytes, but reads the total
		// block count.
		if (isExternalStorageMounted())
		{
			StatFs stat = new StatFs(path.getPath());

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
		    	totalBytes = stat.getBlockCountLong() * stat.getBlockSizeLong();
		    else
		    	totalBytes = (long) stat.getBlockCount() * stat.getBlockSize();
		}

		return totalBytes;
	}

	@SuppressWarnings("deprecation")
	public static long getInternalTotalBytes()
	{
	    long totalBytes = 0;

	    StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

    	totalBytes = (long) stat.getBlockCount() * stat.getBlockSize();

		return totalBytes;
	}
}
