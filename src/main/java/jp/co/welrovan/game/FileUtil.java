package jp.co.welrovan.game;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FileUtil {

	private static final String TAG = "DeceptionFianceeEn::";
	private static final String UUID_FILE = "uuid";

	private static Context context;

	public static void setContext(Context c) {
		context = c.getApplicationContext();
	}

	/**
	 * Returns this install's user id: made on the first call and kept in a file under the app's
	 * files dir, so later calls return the same id.
	 */
	public static String createUUID() {
		File file = new File(context.getFilesDir(), UUID_FILE);
		try {
			if (file.exists()) {
				try (FileInputStream in = new FileInputStream(file)) {
					byte[] bytes = new byte[(int) file.length()];
					int length = in.read(bytes);
					return new String(bytes, 0, Math.max(length, 0), StandardCharsets.UTF_8);
				}
			}
			String uuid = UUID.randomUUID().toString();
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(uuid.getBytes(StandardCharsets.UTF_8));
			}
			return uuid;
		} catch (IOException e) {
			Log.e(TAG, "createUUID: " + e.getMessage());
			return UUID.randomUUID().toString();
		}
	}
}
