/*
 * Desktop build script that produces one signed APK per channel. main first runs dx to turn
 * bin/classes and every jar in libs into bin/classes.dex. It then calls replaceChannel, which
 * rewrites strings.xml once per entry in channels and calls generatePackage for each.
 * generatePackage runs aapt, apkbuilder and jarsigner in that order, reusing the same bin/
 * intermediates each time, and replaceChannel finally writes the original strings.xml back. Each
 * child process has its stderr and stdout drained by a MyThread, and waitFor makes every step
 * finish before the next one starts.
 */
package com.valvinor.texas.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


public class PackTool {
    /**
     * This placeholder text in strings.xml is swapped for the channel name. replaceFirst treats it
     * as a regex and replaces only its first occurrence.
     */
    private static final String channelFlag = "app_channel";
    private static final String androidSDK_PATH = "/Users/developer/Desktop/software/dev/android/adt-bundle-mac/sdk/";
	public static final String PROJECT_PATH = "/Users/developer/Desktop/develop/source/ios/cocos2d-x/cocos2d-2.0-x-2.0.4/texas/proj.android/";
	/**
	 * Prefix of each signed output, so channel "91" ends up as PROJECT_PATH + "tmp/texas_91.apk".
	 */
	private static final String apk_PATH = PROJECT_PATH + "tmp/texas_";
	/**
	 * One signed APK is built for each entry, in array order.
	 */
	public static String[] channels = {"91","360"};

    public static void main(String[] args) {
        try {
            System.out.println("dx.bat start...");
            Process process = null;
            // exec runs no shell, so the library jars are listed here instead of as libs/*.jar
            List<String> dx = new ArrayList<String>(Arrays.asList(androidSDK_PATH + "platform-tools/dx", "--dex", "--output=" + PROJECT_PATH + "bin/classes.dex", PROJECT_PATH + "bin/classes"));
            // If libs does not exist, listFiles returns null and this loop throws. The catch below
            // then prints the trace, and no channel is packaged.
            for (File jar : new File(PROJECT_PATH + "libs").listFiles())
                if (jar.getName().endsWith(".jar"))
                    dx.add(jar.getPath());
            process = Runtime.getRuntime().exec(dx.toArray(new String[0]));
            // Both pipes are read on their own threads while waitFor blocks, so the child's output
            // reaches the console and a full pipe cannot stall it.
            new MyThread(process.getErrorStream()).start();//接收标准错误流(error stream)
            new MyThread(process.getInputStream()).start();//接收标准输出流(output stream)
            // dx must finish before packaging starts, because apkbuilder reads the classes.dex it
            // writes.
            process.waitFor();
            process.destroy();
            System.out.println("dx over...");
            //下面的方法是替换channel name 并且执行后面的打包指令
            replaceChannel();
            System.out.println("execute finished!");
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 修改res里面对应channel名字的资源，打包执行完之后，在恢复原名字
     * */
    public static void replaceChannel(){

        try {
            String outPath = PROJECT_PATH + "res/values/strings.xml";
            String content = read(outPath);
            // Each pass starts from the untouched content read above, so the placeholder is always
            // present and the file holds only the current channel's name.
            for(int channelid = 0 ;channelid < channels.length ; ++channelid) {
                String tmpContent = content;
                write(tmpContent.replaceFirst(channelFlag, channels[channelid] ), outPath);
                System.out.println("replace channel name over...");

                // generatePackage catches its own exceptions, so a failed channel does not stop
                // the later ones or the restore below.
                generatePackage(channelid);
            }
            // Puts the original strings.xml back after every channel has been built.
            write(content, outPath);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 读取文件内容
     * @param path
     * @return
     */
    public static String read(String path) {
        // Each line gains a trailing "\n", so CRLF endings become LF and a final newline is always
        // present. If the file cannot be read, the trace is printed and whatever was read so far,
        // possibly "", is returned.
        StringBuffer res = new StringBuffer();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                res.append(line + "\n");
            }
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return res.toString();
    }

    /**
     * 写入内容到文件
     * @param cont
     * @param dist
     * @return
     */
    public static boolean write(String cont, String dist) {
        // Overwrites dist in UTF-8. It returns true only if the write, flush and close all
        // succeed, and false after printing any IOException.
        boolean bRet = false;
        try {
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(new File(dist)),"utf-8");
            writer.write(cont);
            writer.flush();
            writer.close();
            bRet = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bRet;
    }



    /**
     * 执行aapt、apkbuilder、jarsigner，生成当前channel的签名apk
     */
    public static void generatePackage(int channelid){
        try {
            System.out.println(channels[channelid] + " aapt start...");
            Process process = null;
            // exec splits this single string on whitespace, so none of the paths can contain
            // spaces. aapt packs the manifest, res and assets against the android-8 android.jar
            // into bin/resources.ap_, replacing the previous one because of -f.
            process = Runtime.getRuntime()
                    .exec( androidSDK_PATH+"platform-tools/aapt package -f -M "+PROJECT_PATH+"AndroidManifest.xml -S "+PROJECT_PATH+"res -A "+PROJECT_PATH+"assets -I "+androidSDK_PATH+"platforms/android-8/android.jar -F "+PROJECT_PATH+"bin/resources.ap_");
            new MyThread(process.getErrorStream()).start();//接收标准错误流(error stream)
            new MyThread(process.getInputStream()).start();//接收标准输出流(output stream)
            process.waitFor();
            process.destroy();
            System.out.println(channels[channelid] + " aapt over...");
            // apkbuilder combines resources.ap_, classes.dex, the Java resources under src and the
            // jars under libs into an unsigned bin/texas.apk (-u). Each channel overwrites this
            // same file.
            process = Runtime.getRuntime()
                    .exec(androidSDK_PATH+"tools/apkbuilder "+PROJECT_PATH+"bin/texas.apk -u -z "+
                            PROJECT_PATH+"bin/resources.ap_ -f "+PROJECT_PATH+"bin/classes.dex -rf "+PROJECT_PATH+"src -rj "+PROJECT_PATH+"/libs");
            new MyThread(process.getErrorStream()).start();//接收标准错误流(error stream)
            new MyThread(process.getInputStream()).start();//接收标准输出流(output stream)
            process.waitFor();
            process.destroy();
            // jarsigner signs bin/texas.apk with the alias texas and writes the signed copy to
            // apk_PATH plus the channel name, so that copy is the only per-channel output that
            // survives the next pass.
            process = Runtime.getRuntime()
             .exec( "jarsigner -keystore "+ PROJECT_PATH +"**android_key -storepass **** -keypass **** -signedjar " +  apk_PATH + channels[channelid] + ".apk "+PROJECT_PATH+"bin/texas.apk texas");
            new MyThread(process.getErrorStream()).start();//接收标准错误流(error stream)
            new MyThread(process.getInputStream()).start();//接收标准输出流(output stream)
            process.waitFor();
            process.destroy();
            System.out.println(channels[channelid] +" finished...");
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    //控制台无法打印子进程中的output，所有用线程方法读取子进程的结果
    public static class MyThread extends Thread{

        /**
         * Uses the platform default charset to decode the child's output.
         */
        public MyThread(InputStream input){
            bf = new BufferedReader(new InputStreamReader(input));
        }
        BufferedReader bf ;
        @Override
        public void run() {
            try {
            String str = null;
             str = bf.readLine();
             // readLine returns null only at end of stream, which comes when the child closes its
             // output, so the thread ends with the process.
             while ( str!= null) {
                 System.out.println(str); //打印子进程输出的内容
                 str = bf.readLine();
             }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
