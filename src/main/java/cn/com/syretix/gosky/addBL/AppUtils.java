/*
 * Answers three questions for video recording: whether a given encode value should use software
 * encoding on this phone, where the app's own movie files go, and how to tell the media library
 * about a new video file.
 */
package cn.com.syretix.gosky.addBL;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class AppUtils {

    /**
     * 判断是否是软编
     */
    public static boolean isSoftEncode(int encode){
        // Below Android 8.1 (API 27) the answer is always false, before the manufacturer is even
        // read.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1){
            return false;
        }
        //获取手机厂家
        String phone_type = Build.MANUFACTURER;
        boolean isSoft = false;
        if (phone_type != null && !phone_type.isEmpty()){
            // Lowercased so the switch matches "vivo" or "huawei" whatever case the device
            // reports; a null or empty manufacturer leaves the result false.
            phone_type = phone_type.toLowerCase();
            Log.i("manufacturer","phone_type: "+phone_type);
                switch (phone_type){
                    case "vivo":
                        isSoft = true;
                        break;
                    case "huawei":
                        // For huawei, only an encode value of exactly 2048 gives true; 1024, for
                        // example, gives false.
                        if (encode == 2048){
                            isSoft = true;
                        }else {
                            isSoft = false;
                        }
                    default:
                        break;
                }
        }
        return isSoft;
    }

    public static String getVideoPath(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath();
    }



    /**
     * 媒体库更新视频
     */
    public static void mediaScanVideo(Context context,  File fileVideo) {
        // Sends a scan request carrying a file URI for the video, so the media library indexes it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(fileVideo);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }
}
