// Stand-in for the native scan engine's definition files (libjvse/libaivse000): reads, merges and writes them.
package com.mivelor.av.jvse.engine;

import com.mivelor.av.jvse.VseDetectionType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One definitions file (antivir-an.def or aivsecon-an.def), plain UTF-8 text:
 * <pre>
 * # blank lines and lines starting with '#' are ignored
 * id=1001
 * Android/StandIn.TestVirus.A;Virus;58...
 * </pre>
 * The id line names the definitions; each other line is one detection: its name, its
 * VseDetectionType without the "vseDetectionType" prefix, and its byte signature in hex.
 */
final class VseDefinitions {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String TYPE_PREFIX = "vseDetectionType";

	static final class Signature {
		final String name;
		final VseDetectionType type;
		final byte[] bytes;

		Signature(String name, VseDetectionType type, byte[] bytes) {
			this.name = name;
			this.type = type;
			this.bytes = bytes;
		}
	}

	final String id;
	final List<Signature> signatures;

	/** Definitions that hold nothing, for a file that is missing. */
	VseDefinitions() {
		this("0", new ArrayList<Signature>());
	}

	private VseDefinitions(String id, List<Signature> signatures) {
		this.id = id;
		this.signatures = Collections.unmodifiableList(signatures);
	}

	static VseDefinitions read(File file) throws IOException {
		String id = "0";
		List<Signature> signatures = new ArrayList<Signature>();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF8));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				if (line.startsWith("id=")) {
					id = line.substring(3).trim();
					continue;
				}
				String[] parts = line.split(";");
				if (parts.length != 3) {
					continue;
				}
				VseDetectionType type = parseType(parts[1].trim());
				byte[] bytes = parseHex(parts[2].trim());
				if (type != null && type != VseDetectionType.vseDetectionTypeNone && bytes != null
						&& bytes.length > 0) {
					signatures.add(new Signature(parts[0].trim(), type, bytes));
				}
			}
		} finally {
			in.close();
		}
		return new VseDefinitions(id, signatures);
	}

	/**
	 * The update's detections replace those of the same name and add the others; the update's id
	 * becomes the id.
	 */
	VseDefinitions mergedWith(VseDefinitions update) {
		List<Signature> merged = new ArrayList<Signature>();
		for (Signature sig : signatures) {
			if (find(update.signatures, sig.name) == null) {
				merged.add(sig);
			}
		}
		merged.addAll(update.signatures);
		return new VseDefinitions(update.id, merged);
	}

	/** Writes to a temporary file beside the target, then renames it over the target. */
	void write(File file) throws IOException {
		File tmp = new File(file.getPath() + ".tmp");
		Writer out = new OutputStreamWriter(new FileOutputStream(tmp), UTF8);
		try {
			out.write("id=" + id + "\n");
			for (Signature sig : signatures) {
				out.write(sig.name + ";" + sig.type.name().substring(TYPE_PREFIX.length()) + ";"
						+ toHex(sig.bytes) + "\n");
			}
		} finally {
			out.close();
		}
		if (!tmp.renameTo(file)) {
			tmp.delete();
			throw new IOException("cannot replace " + file);
		}
	}

	private static Signature find(List<Signature> list, String name) {
		for (Signature sig : list) {
			if (sig.name.equals(name)) {
				return sig;
			}
		}
		return null;
	}

	private static VseDetectionType parseType(String name) {
		for (VseDetectionType type : VseDetectionType.values()) {
			if (type.name().equalsIgnoreCase(TYPE_PREFIX + name)) {
				return type;
			}
		}
		return null;
	}

	private static byte[] parseHex(String hex) {
		if (hex.length() % 2 != 0) {
			return null;
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				return null;
			}
			bytes[i] = (byte) ((hi << 4) | lo);
		}
		return bytes;
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xFF));
		}
		return sb.toString();
	}
}
