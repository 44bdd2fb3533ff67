package com.fenriLia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Tools {

	/** Writes the text to the file as UTF-8, replacing what the file held. */
	public static void saveStringToFile(String text, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
