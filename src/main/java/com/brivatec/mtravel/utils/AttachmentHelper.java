/*
 * Saves a Base64 attachment into the shared download folder and opens it in WebViewLoader. In
 * downloadAndOpen an empty blob shows a dialog; otherwise the decoded bytes are written and the
 * viewer is launched. Any failure while saving yields null instead of an exception.
 */
package com.brivatec.mtravel.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.brivatec.mtravel.ui.WebViewLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AttachmentHelper {

	public AttachmentHelper() {

	}

	public AttachmentHelper(Context context) {

	}

	public File saveAttachmentFile(String name, String blob, String extension) {
		byte[] data;
		File file = null;
		try {
			data = Base64.decode(blob.toString(), Base64.DEFAULT);

			File dirctory = new File(DownloadConstants.downloadDir);
			// mkdir creates only the last level, so the external storage root must already exist.
			if (!dirctory.exists())
				dirctory.mkdir();

			String path = DownloadConstants.downloadDir + name + "." + extension;
			Log.e("ATTACHMENT", "DOWNLAD PATH " + path);
			File target = new File(path);
			// Canonical paths resolve ".." segments, so a name like "../x" lands outside the
			// folder and is rejected; the catch below then returns null.
			if (!isInsideDirectory(dirctory, target)) {
				throw new IOException("Attachment path outside download directory: " + path);
			}
			file = target;

			BufferedOutputStream ostream = new BufferedOutputStream(
					new FileOutputStream(file.getPath()));
			try {
				ostream.write(data);
				ostream.flush();
			} finally {
				ostream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}

	private static boolean isInsideDirectory(File directory, File file) throws IOException {
		// The trailing separator keeps a sibling folder such as "mTravel Downloads2" from passing
		// the prefix match.
		String base = directory.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	public void openAttachment(Context context, File file, String fileType) {
		if (file != null) {
			try {
				String fileName = file.getName();
				int extIndex = fileName.lastIndexOf(".");
				int endIndex = fileName.length();
				// The extension keeps its dot, so "ticket.pdf" gives ".pdf". With no dot,
				// lastIndexOf returns -1, substring throws, and the catch skips the launch.
				String fileExtension = fileName.substring(extIndex, endIndex);
				Log.e("EXTENSION", " THE FILE NAME EXTENSION -=-=-= > " + fileExtension);
				launchViewer(context, file, fileName, fileExtension, "", fileType);
			} catch (Exception Ex) {
				Ex.printStackTrace();
			}
		}
	}

	public void launchViewer(Context context, File file, String fileName,
			String fileExtension, String description, String fileType) {
		Uri path = Uri.fromFile(file);
		Intent intent = null;
		intent = new Intent(context, WebViewLoader.class);
		// NEW_TASK lets a context that is not an activity start the viewer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// An "Image1" type sends that literal instead of the file URI; the filename extra carries
		// fileType.
		if (fileType.equalsIgnoreCase("Image1")) {
			intent.putExtra("path", "Image1");
		} else {
			intent.putExtra("path", path.toString());
		}
		intent.putExtra("filename", fileType);
		context.startActivity(intent);
	}

	public void downloadAndOpen(Context context, String name, String blob, String extension,String path) {
		try {
			if (blob == null || blob.length() == 0) {
				CommonUtils.showInfoDialog(context, "No attachment found");
			} else {
				File file = saveAttachmentFile(name, blob, extension);
				// If saving failed, Uri.fromFile throws on the null file and the catch absorbs it,
				// so no viewer opens.
				launchViewer(context, file, name, extension, blob,path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
