/*
 * Writes a WebP copy of a Bitmap to a file and returns null on success or an error message on
 * failure. doConvert first makes sure the native library is loaded through doLoadLib, then encodes
 * at quality 95 and measures the written file. If that file is over the limit, it picks a lower
 * starting quality from how far over it is and re-encodes in a loop. Every pass overwrites the
 * same output file. The shared static flag isNativeLibraryLoaded makes the library load happen
 * once per process.
 */
package com.briralor.libwebp;

import android.graphics.Bitmap;

import com.nortato.boilerplate.utils.FbbUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Converts a Bitmap to a WebP file through the native "webpjni" encoder, lowering quality until
 * the file is at most 100 KB; a file still larger at quality 0 is reported as an error.
 */
public class WebP {
    /**
     * Becomes true only after System.loadLibrary returns normally; a failed load leaves it false,
     * so the next doLoadLib call tries again.
     */
    static boolean isNativeLibraryLoaded = false;

    /**
     * A FileNotFoundException from opening the output file is thrown to the caller, not returned
     * as a message. Encoder failures are only printed, so their effect shows up later through the
     * file-size checks.
     */
    public static String doConvert(Bitmap bitmap, File out) throws FileNotFoundException {
        String error = null;
        if (bitmap != null) {
            doLoadLib();
            if(!isNativeLibraryLoaded){
                error = "Failed to load native library";
            }else{
                // Opening a FileOutputStream truncates the file, so a failed encode leaves it
                // empty rather than holding old data.
                final FileOutputStream fileOutputStream = new FileOutputStream(out);
                int compressionQuality = 95;
                log("Compressing Native : "+ compressionQuality);

                try {
                    // If encode throws, nothing is written; the empty file then yields a negative
                    // extraFileSize, skips the loop and ends with the "too small" error.
                    fileOutputStream.write(encode(bitmap, compressionQuality));
                }catch (Exception ex){
                    ex.printStackTrace();
                }catch (Error error2){
                    error2.printStackTrace();
                }

                try {
                    fileOutputStream.close();
                }catch (Exception ex){
                    ex.printStackTrace();
                }


                long filesizeInBytes = out.length();
                // The limit is 102400 bytes, which is 100 KB.
                long maxFilesizeInBytes = 2 * 50 * 1024;
                long extraFileSize = (filesizeInBytes - maxFilesizeInBytes);

                log("compressed native extraFileSize  : " + extraFileSize);

                // The starting quality depends on the overshoot: a 160 KB file gives 163840 -
                // 102400 = 61440 bytes extra, which is over 51200, so the loop starts at 65. An
                // overshoot of 25 to 50 KB starts at 70, and a smaller one at 75.
                if(extraFileSize>0){
                    if(extraFileSize>50 * 1024){
                        compressionQuality = 65;
                    }else if(extraFileSize>25 * 1024){
                        compressionQuality = 70;
                    }else{
                        compressionQuality = 75;
                    }
                }

                // Re-encode with decreasing quality until the file fits the size limit, or until the
                // pass at quality 0
                while (extraFileSize > 0 && compressionQuality >= 0){
                    // A new stream is opened on each pass, truncating the previous attempt before
                    // the next encode is written.
                    FileOutputStream fileOutputStream2 = new FileOutputStream(out);
                    log("Compressing loop : (extraFileSize : "+extraFileSize+") "+compressionQuality);
                    try {
                        fileOutputStream2.write(encode(bitmap, compressionQuality));
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }catch (Error error2){
                        error2.printStackTrace();
                    }

                    filesizeInBytes = out.length();
                    extraFileSize = (filesizeInBytes - maxFilesizeInBytes);
                    // Each pass keeps 80% of the quality, truncated to an int: 70, 56, 44, 35 and
                    // so on down to 0. After the pass at 0 the loop ends, even when it did not fit.
                    compressionQuality = compressionQuality > 0 ? (int) (compressionQuality*0.8) : -1;

                    try {
                        fileOutputStream2.close();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }


                }

                // This is reached with a positive overshoot only when even the quality 0 pass did
                // not fit.
                if(extraFileSize>0){
                    error = "Converted file size is too large "+FbbUtils.getFormattedFileSizeStringFromFileSizeInBytes(out.length());
                }

                // This check runs after the size-limit check, so for an empty or near-empty file
                // its message replaces any earlier one.
                if(out.length()<1024){
                    error = "Converted file size is too small "+FbbUtils.getFormattedFileSizeStringFromFileSizeInBytes(out.length());
                }




            }
        } else {
            // With a null bitmap, the library is not loaded and no file is opened.
            error =  "Failed to init bitmap";
        }

        return error;


    }


    /**
     * Implemented by the "webpjni" library, so it can only be called after doLoadLib has set
     * isNativeLibraryLoaded. It returns the encoded bytes that doConvert writes out.
     */
    public static native byte[] encode(Bitmap bitmap, int quality);

    /**
     * UnsatisfiedLinkError from System.loadLibrary is an Error, not an Exception, which is why
     * both are caught. Failures are printed, written to the text log, and leave the flag false.
     */
    public static void doLoadLib() {
        if(!isNativeLibraryLoaded) {
            try{

                log("Loading library start");
                System.loadLibrary("webpjni");
                log("Loading library done");
                isNativeLibraryLoaded = true;

            }catch (Exception ex){
                ex.printStackTrace();
                FbbUtils.logToTextFile("Loading library failed Exception : ", ex.toString());
            }catch (Error error2){
                error2.printStackTrace();
                FbbUtils.logToTextFile("Loading library failed Error : ", error2.toString());
            }
        }
    }



    private static void log(String logStatement) {
        FbbUtils.log(WebP.class.getSimpleName(), logStatement);
    }
}
