/*
 * Static helpers for image files. They build paths named after a child id in a PetW folder on
 * external storage and resolve a media Uri to a file path through the MediaStore DATA column. They
 * also write a Bitmap out as PNG or JPEG and copy bytes from a file to another File or into the
 * app's private files directory. The writers report success as a boolean and do not throw
 * IOException.
 */
package pr.lifestyle.animalwidget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BabyMCBitmap {
	
	/**
	 * Returns null when external storage is not mounted. Otherwise it creates PetW if it is
	 * missing and returns, for child 3, <external>/PetW/mybaby_3.jpg, without creating the file
	 * itself.
	 */
	public static File createSaveCropFile(int nChildId){
        String url = "mybaby_" + nChildId + ".jpg";
        File file = null;
        String dirPath = null;
        
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            dirPath = path;
            File dir = new File(dirPath, "PetW");

            if (dir.exists() == false) {
                dir.mkdirs();
                Log.d("test", "else");
            }
            file = new File(dirPath + "/" + "PetW" + "/" + url);
        }
        
        return file;
    }
	
	/**
	 * Builds a file Uri for mybaby_<id>_temp.jpg in the same folder; unlike createSaveCropFile, it
	 * does not check the storage state first.
	 */
	public static Uri createSaveTempCropFile(int nChildId){
	       Uri uri;
	       String url = "mybaby_" + nChildId + "_temp.jpg";
	       String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	       File file = new File(dirPath, "PetW");


	       if (file.exists() == false) {
	           file.mkdirs();
	           Log.d("test", "else");

	       }
	       uri = Uri.fromFile(new File(dirPath + "/" + "PetW" + "/" + url));
	       return uri;
	}
	
	/**
	 * With a null Uri it queries the whole external image collection, and the date_modified
	 * descending sort puts the most recently modified image in the first row. Returns null when
	 * the query gives no cursor or no rows.
	 */
	public static String getImagePath(Context ct, Uri targetUri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Uri mUri = targetUri;
        if (mUri == null) {
            mUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        Cursor mCursor = ct.getContentResolver().query(mUri, projection, null,
                null, "date_modified desc");
        String imagePath = null;
        if (mCursor != null && mCursor.getCount() >= 1) {
            int column_index = mCursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            mCursor.moveToFirst();

            imagePath = mCursor.getString(column_index);
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return imagePath;
    }

    /**
     * Same lookup as getImagePath, but wraps the path it finds in a File; returns null in the same
     * cases.
     */
    public static File getImageFile(Context ct, Uri targetUri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Uri mUri = targetUri;
        if (mUri == null) {
            mUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        Cursor mCursor = ct.getContentResolver().query(mUri, projection, null,
                null, "date_modified desc");
        File file = null;
        if (mCursor != null && mCursor.getCount() >= 1) {
            int column_index = mCursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            mCursor.moveToFirst();

            String imagePath = mCursor.getString(column_index);
            file = new File(imagePath);
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return file;
    }
	
	 /**
	  * Writes b to desFile as a 200x200 PNG, stretching it if the aspect ratio differs. Returns
	  * false for a null bitmap or when opening or closing the file fails.
	  */
	 public static boolean widgetFile(Bitmap b, File desFile) {

	        OutputStream out = null;
	        boolean result = false;
	        if (b != null) {
	            try {

	                out = new FileOutputStream(desFile);

	                Bitmap temp = Bitmap.createScaledBitmap(b, 200, 200, true);

	                // createScaledBitmap can return the source itself when no scaling is needed,
	                // and this identity check makes sure only a separate scaled copy is recycled,
	                // never the caller's bitmap.
	                if (b.hashCode() != temp.hashCode()) {
	                    temp.compress(Bitmap.CompressFormat.PNG, 100, out);
	                    temp.recycle();
	                } else {
	                    b.compress(Bitmap.CompressFormat.PNG, 100, out);
	                }
	                result = true;

	            } catch (IOException e) {

	            } finally {
	                if (out != null) {
	                    try {
	                        out.close();
	                    } catch (IOException e) {
	                        e.printStackTrace();
	                        result = false;
	                    }
	                }
	            }
	        }
	        return result;

	    }

	    /**
	     * Writes b to desFile as JPEG at quality 100; if the destination cannot be opened, the
	     * result stays false.
	     */
	    public static boolean copyFile(Bitmap b, File desFile) {

	        OutputStream out = null;
	        boolean result = false;
	        if (b != null) {
	            try {

	                out = new FileOutputStream(desFile);

	                b.compress(Bitmap.CompressFormat.JPEG, 100, out);
	                result = true;

	            } catch (IOException e) {

	            } finally {
	                if (out != null) {
	                    try {
	                        out.close();
	                    } catch (IOException e) {
	                        e.printStackTrace();
	                        result = false;
	                    }
	                }
	            }
	        }
	        return result;

	    }
	    
	    /**
	     * Opens srcFile, streams it into destFile and closes the input in finally. A missing
	     * source makes the FileInputStream constructor throw, which returns false.
	     */
	    public static boolean copyFile(File srcFile, File destFile) {
	        boolean result = false;
	        try {
	            InputStream in = new FileInputStream(srcFile);
	            try {
	                result = copyToFile(in, destFile);
	            } finally {
	                in.close();
	            }
	        } catch (IOException e) {
	            result = false;
	        }
	        return result;
	    }
	    
	    /**
	     * destPath names a file in the app's private files directory, so it must be a bare name,
	     * since openFileOutput rejects path separators.
	     */
	    public static boolean copyFileToPeakage(Context context, File srcFile, String destPath) {
	        boolean result = false;
	        try {
	            InputStream in = new FileInputStream(srcFile);
	            try {
	                result = copyToFileInPeakage(context, in, destPath);
	            } finally {
	                in.close();
	            }
	        } catch (IOException e) {
	            result = false;
	        }
	        return result;
	    }
	    
	    /**
	     * Overwrites the private file in MODE_PRIVATE and copies in 4096-byte chunks until read
	     * returns -1; a failure while reading, writing or closing returns false.
	     */
	    private static boolean copyToFileInPeakage(Context con, InputStream inputStream, String destPath) {
	    	
			try {
				FileOutputStream fos = con.openFileOutput(destPath, Context.MODE_PRIVATE);
				
				try {
		            byte[] buffer = new byte[4096];
		            int bytesRead;
		            while ((bytesRead = inputStream.read(buffer)) >= 0) {
		                fos.write(buffer, 0, bytesRead);
		            }
		        } finally {
		        	fos.close();
		        }
				
				return true;
				
			} catch (IOException e) {
				return false;
			}
	        
	    }

	    /**
	     * The same chunked copy into destFile, which FileOutputStream truncates first. The finally
	     * block closes the output even when a read fails, and any IOException gives false.
	     */
	    private static boolean copyToFile(InputStream inputStream, File destFile) {
	        
	    	OutputStream out = null;
	    	
	        try {
	            out = new FileOutputStream(destFile);
	            try {
	                byte[] buffer = new byte[4096];
	                int bytesRead;
	                while ((bytesRead = inputStream.read(buffer)) >= 0) {
	                    out.write(buffer, 0, bytesRead);
	                }
	            } finally {
	                out.close();
	            }
	        } catch (IOException e) {
	            return false;
	        }
	        
	        return true;
	    }

}
