/*
 * Downloads four zip archives from a base URL into a local directory on a background thread. Each
 * archive is extracted flat into that same directory, the zip is deleted, and a boolean keyed by
 * the file name is stored in the activity's private preferences so a finished archive is skipped
 * on later runs. start_task must be called first, because it sets the URL, the path and the
 * activity that every other method reads. The archives are handled one at a time in a fixed order.
 * A failed download or extraction ends only that archive and leaves its flag unset, so it is tried
 * again on the next start.
 */
package com.valvinor.texas.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ResourceDownLoader
{
	private String resUrl = "";
	private String dataPath = "";
	private Activity activity;

	/**
	 * File names are appended directly to both res_url and data_path, so each must already end
	 * with a "/" separator.
	 */
	public void start_task(Activity context, String data_path, String res_url)
	{
		this.dataPath = data_path;
		this.resUrl = res_url;
		this.activity = context;

		// start download task
		if (!this.resUrl.equalsIgnoreCase("") && !this.dataPath.equalsIgnoreCase(""))
		{
			Log.v(Const.LOGTAG, "=========start download task=========");
			// The network and disk work runs on a new thread so it stays off the calling UI
			// thread.
			new Thread()
			{
				@Override
				public void run()
				{
					start_down_zip_task("sound.zip");
					start_down_zip_task("achieve.zip");
					start_down_zip_task("gift.zip");
					start_down_zip_task("other.zip");
				}
			}.start();
		}
	}

	public void start_down_zip_task(String file_name)
	{
		// 检测文件是否存在
		SharedPreferences settings = activity.getPreferences(Activity.MODE_PRIVATE);
		// The preference key is the zip's file name itself, for example "sound.zip".
		boolean have_down = settings.getBoolean(file_name, false);
		if (have_down)
		{
			Log.i(Const.LOGTAG, "down zip task, file already exist " + file_name);
			return;
		}

		Log.i(Const.LOGTAG, "start_down_zip_task file: " + file_name);
		String down_file_path = this.dataPath + file_name;

		// 下载文件到自定义目录 dataPath
		if (!down_load_res(file_name))
		{
			Log.e(Const.LOGTAG, "down load file failed " + file_name);
			return;
		}
		// 解压文件，删除zip文件
		if (!releaseZipToFile(down_file_path, dataPath))
		{
			Log.e(Const.LOGTAG, "release zip file failed " + file_name);
			return;
		}

		// The zip is deleted only after a successful extraction. After a failure it stays on disk
		// and is overwritten by the next download.
		delete_file(this.dataPath + file_name);

		/**
		 * 记录本地文件存储情况
		 */
		SharedPreferences uiState = activity.getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = uiState.edit();
		editor.putBoolean(file_name, true);
		// The flag is written only after download, extraction and delete have all run, and commit
		// writes it synchronously.
		editor.commit();
	}

	public boolean down_load_res(String file_name)
	{
		String urlStr = resUrl + file_name;
		String pathName = dataPath + file_name;// 定义路径

		Log.i(Const.LOGTAG, "start down load res url:" + urlStr);
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet get = new HttpGet(urlStr);

		try
		{
			HttpResponse response = httpClient.execute(get);
			HttpEntity resEntity = response.getEntity();
			InputStream is = resEntity.getContent();
			FileOutputStream fileOutputStream = null;
			if (is != null)
			{
				File file = new File(pathName);
				fileOutputStream = new FileOutputStream(file);
				// Copies the response body in 1024-byte chunks, writing exactly as many bytes as
				// each read returned.
				byte[] buf = new byte[1024];
				int ch = -1;
				while ((ch = is.read(buf)) != -1)
				{
					fileOutputStream.write(buf, 0, ch);
				}
				is.close();
			}
			fileOutputStream.flush();
			if (fileOutputStream != null)
			{
				fileOutputStream.close();
			}
			// Returns true once the body has been copied to disk. Protocol and I/O errors print a
			// trace and return false.
			return true;
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	// sourceZip is file in local dir
	// outFileName is dir for extracting zip file
	public boolean releaseZipToFile(String sourceZip, String outFileName)
	{
		try
		{
			Log.v(Const.LOGTAG, "zip source: " + sourceZip);
			ZipFile zfile = new ZipFile(sourceZip);
			System.out.println(zfile.getName());
			Enumeration<? extends ZipEntry> zList = zfile.entries();
			ZipEntry ze = null;
			byte[] buf = new byte[1024];
			while (zList.hasMoreElements())
			{
				ze = zList.nextElement();
				// Directory entries are skipped, because every file is written flat into
				// outFileName below.
				if (ze.isDirectory())
				{
					continue;
				}
				// Only the part after the last "/" is kept, so "img/a/b.png" is written as
				// outFileName/b.png. Entries with the same base name in different folders
				// overwrite one another, and the later one wins.
				OutputStream os = new BufferedOutputStream(new FileOutputStream(getRealFileName(outFileName, ze.getName().substring(ze.getName().lastIndexOf('/') + 1))));
				InputStream is = new BufferedInputStream(zfile.getInputStream(ze));
				int readLen = 0;
				while ((readLen = is.read(buf, 0, 1024)) != -1)
				{
					os.write(buf, 0, readLen);
				}
				is.close();
				os.close();
				System.out.println("Extracted: " + ze.getName());
			}
			zfile.close();
			// Any exception, including a missing or corrupt zip, is printed and turns into a false
			// return.
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Builds a File under baseDir from the "/"-separated parts of absFileName and creates any
	 * missing directories. ("out", "x/y/z.png") creates out/x/y and returns out/x/y/z.png. With
	 * the flat names passed above, it only makes sure baseDir exists.
	 */
	private File getRealFileName(String baseDir, String absFileName)
	{
		String[] dirs = absFileName.split("/");
		File ret = new File(baseDir);
		if (dirs.length > 1)
		{
			for (int i = 0; i < dirs.length - 1; i++)
			{
				ret = new File(ret, dirs[i]);
			}
		}
		if (!ret.exists())
		{
			ret.mkdirs();
		}
		ret = new File(ret, dirs[dirs.length - 1]);
		return ret;
	}

	private void delete_file(String file)
	{
		File f = new File(file);
		// The boolean result of delete is ignored.
		f.delete();
	}
}
