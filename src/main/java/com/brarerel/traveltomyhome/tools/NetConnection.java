package com.brarerel.traveltomyhome.tools;

import android.util.Log;

import java.io.IOException;

public class NetConnection {

    public static boolean NetPing() {// 检测网络连接
        Runtime runtime = Runtime.getRuntime();
        Process process;
        String result = null;
        try {
            String ip = "www.baidu.com";
            // "-c 1" sends a single packet and "-w 1" sets a one-second deadline, which bounds how
            // long waitFor below blocks.
            process = runtime.exec("ping -c 1 -w 1 "
                    + ip);
            int status = process.waitFor();
            // Only exit status 0 returns true. A nonzero status, an IOException (for example when
            // the command cannot be started) or an interruption returns false. The result text is
            // only logged in the finally block.
            if (status == 0) {
                result = "success";
                return true;
            } else {
                result = "failed";
            }
        } catch (IOException e) {
            result = "IOException";
            return false;
        } catch (InterruptedException e) {
            result = "InterruptedException";
            return false;
        } finally {
            Log.d("----result---", "result = " + result);
        }
        return false;
    }
}
