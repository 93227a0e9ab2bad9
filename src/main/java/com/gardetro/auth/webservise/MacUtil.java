/*
 * Two ways of reading a MAC address string, each returning null when nothing is found. One runs
 * cat on the wlan0 sysfs address file and keeps its first line; the other asks WifiManager for the
 * current connection info. Login tries the file first and uses the Wi-Fi route only when that
 * gives an empty value.
 */
package com.gardetro.auth.webservise;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class MacUtil {
    /**
     *  通过连接wifi获取mac地址
     */
    public  static String getMacFromWifi(Context context) {
        String mac = null;
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        // The result stays null when the Wi-Fi service or its connection info is unavailable.
        WifiInfo info = (null == wifiManager ? null : wifiManager
                .getConnectionInfo());
        if (null != info) {
            mac = info.getMacAddress();
        }

        return mac;
    }

    /**
     * 读取wlan0网卡文件获取MAC地址
     */
    public static String getMac() {
        String strMacAddr = null;
        try {
            // Starting or reading the child process can throw IOException, which is printed; null
            // is then returned.
            Process pp = Runtime.getRuntime()
                    .exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            try {
                String line = "";
                // Keeps the first line read, trimmed of whitespace. No output leaves null, and an
                // empty first line gives "", which the caller also treats as empty.
                for (; null != line; ) {
                    line = input.readLine();
                    if (line != null) {
                        strMacAddr = line.trim();
                        break;
                    }
                }
            } finally {
                // The process is destroyed and the reader closed even when readLine throws.
                pp.destroy();
                input.close();
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return strMacAddr;
    }
}
