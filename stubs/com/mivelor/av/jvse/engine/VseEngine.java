// Stand-in for the native scan engine behind libjvse.so: stubs/native/jvse.c hands each CVse native call here.
package com.mivelor.av.jvse.engine;

import com.mivelor.av.jvse.IVseEvents;
import com.mivelor.av.jvse.VSEDWORD;
import com.mivelor.av.jvse.VSEException;
import com.mivelor.av.jvse.VseDetectionAccuracy;
import com.mivelor.av.jvse.VseDetectionType;
import com.mivelor.av.jvse.VseDetectionTypeComponent;
import com.mivelor.av.jvse.VseEngineId;
import com.mivelor.av.jvse.VseEvIdType;
import com.mivelor.av.jvse.VseExecProcessType;
import com.mivelor.av.jvse.VseHandle;
import com.mivelor.av.jvse.VseObjectType;
import com.mivelor.av.jvse.VsePropId;
import com.mivelor.av.jvse.VseResult;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * The on-demand scan engine. Each handle loads the definition files of the folder given to
 * vseInit and scans files, buffers and the entries of zip archives (APKs) for their byte
 * signatures. Scan events go to the handle's callbacks for the ids set in its event mask: 16 for each
 * detection, 2 for each top-level object without one (progress). A virus list, asked for explicitly,
 * is always delivered: 128 for each virus listed.
 * The signature search itself runs in libaivse000 (stubs/native/aivse000.c).
 */
public final class VseEngine {

	static {
		// Already loaded by ScannerBase before any scanner exists; a second load is a no-op.
		System.loadLibrary("aivse000");
	}

	private static final int SDK_VERSION = 0x01000002; // 1.0.2
	private static final int ENGINE_VERSION = 0x02030004; // 2.3.4
	private static final String ANTIVIR = "antivir-an.def";
	private static final String AIVSECON = "aivsecon-an.def";

	private static final int EVENT_OBJECT = 2;
	private static final int EVENT_DETECTION = 16;
	private static final int EVENT_VIRUS = 128;

	private static final int BUFFER_SIZE = 64 * 1024;
	private static final int MAX_ARCHIVE_DEPTH = 3;

	private static final Map<Long, Session> sessions = new ConcurrentHashMap<Long, Session>();
	/** The folder of the last definitions loaded, used by a vseInit that names no folder. */
	private static volatile String loadedFolder;

	private static final class Session {
		final VseHandle handle;
		final IVseEvents callbacks;
		final Object context;
		final String folder;
		volatile VseDefinitions antivir;
		volatile VseDefinitions aivsecon;

		volatile int scanMode;
		volatile int events;
		volatile long ignoredTypes;
		volatile String excludedFiles = "";
		volatile String excludedFolders = "";
		volatile boolean interrupted;

		long processed;
		long detected;
		long failed;
		long files;

		/** The object of the running callback. */
		String objectName = "";
		String archiveName = "";
		VseObjectType objectType = VseObjectType.vseObjectTypeUnknown;
		VseDefinitions.Signature detection;

		Session(VseHandle handle, IVseEvents callbacks, Object context, String folder) {
			this.handle = handle;
			this.callbacks = callbacks;
			this.context = context;
			this.folder = folder;
		}

		void setObject(String name, String archive, VseObjectType type,
				VseDefinitions.Signature sig) {
			objectName = name;
			archiveName = archive;
			objectType = type;
			detection = sig;
		}

		List<VseDefinitions.Signature> signatures() {
			List<VseDefinitions.Signature> all = new ArrayList<VseDefinitions.Signature>(
					antivir.signatures);
			all.addAll(aivsecon.signatures);
			return all;
		}
	}

	/** First position in data[0..length) where one of the patterns starts; the pattern's index, or -1. */
	private static native int find(byte[] data, int length, byte[] patterns, int[] ends);

	private VseEngine() {
	}

	// ===============================================
	// Calls from jvse.c
	// ===============================================

	static VseResult globalInit(String reserved) {
		return VseResult.vseResultOk;
	}

	static VseResult globalRelease() {
		return VseResult.vseResultOk;
	}

	static void init(long id, VseHandle handle, int engineId, int initMode, String folder,
			IVseEvents callbacks, Object context) {
		if (engineId != VseEngineId.vseOnDemandEngineId.valueOf()) {
			throw new VSEException(VseResult.vseResultNotSupported);
		}
		if (callbacks == null) {
			throw new VSEException(VseResult.vseResultInvalid);
		}
		String dir = (folder == null || folder.length() == 0) ? loadedFolder : folder;
		if (dir == null) {
			throw new VSEException(VseResult.vseResultInitNotLoaded);
		}
		File antivir = new File(dir, ANTIVIR);
		File aivsecon = new File(dir, AIVSECON);
		if (!antivir.isFile() && !aivsecon.isFile()) {
			throw new VSEException(VseResult.vseResultInitNotLoaded);
		}
		Session s = new Session(handle, callbacks, context, dir);
		try {
			s.antivir = antivir.isFile() ? VseDefinitions.read(antivir) : new VseDefinitions();
			s.aivsecon = aivsecon.isFile() ? VseDefinitions.read(aivsecon) : new VseDefinitions();
		} catch (IOException e) {
			throw new VSEException(VseResult.vseResultInitFailed);
		}
		loadedFolder = dir;
		sessions.put(id, s);
	}

	static void release(long id) {
		sessions.remove(id);
	}

	static void set(long id, int propId, Object value) {
		Session s = session(id);
		if (propId == VsePropId.vsePropIdScanMode.valueOf()) {
			s.scanMode = number(value).intValue();
		} else if (propId == VsePropId.vsePropIdCallbackEvents.valueOf()) {
			s.events = number(value).intValue();
		} else if (propId == VsePropId.vsePropIdIgnoredDetectTypes.valueOf()) {
			s.ignoredTypes = number(value).longValue();
		} else if (propId == VsePropId.vsePropIdExclFile.valueOf()) {
			s.excludedFiles = string(value);
		} else if (propId == VsePropId.vsePropIdExclDir.valueOf()) {
			s.excludedFolders = string(value);
		} else if (propId == VsePropId.vsePropIdInterruptScan.valueOf()) {
			s.interrupted = number(value).intValue() != 0;
		} else {
			throw new VSEException(VseResult.vseResultNotSupported);
		}
	}

	static Object get(long id, int propId, Object arg) {
		Session s = session(id);
		if (propId == VsePropId.vsePropIdSdkVer.valueOf()) {
			return VSEDWORD.valueOf(SDK_VERSION);
		} else if (propId == VsePropId.vsePropIdScanVer.valueOf()) {
			return VSEDWORD.valueOf(ENGINE_VERSION);
		} else if (propId == VsePropId.vsePropIdDatNo.valueOf()) {
			int which = number(arg).intValue();
			if (which == 0) {
				return s.antivir.id;
			} else if (which == 1) {
				return s.aivsecon.id;
			}
			throw new VSEException(VseResult.vseResultInvalid);
		} else if (propId == VsePropId.vsePropIdExclFile.valueOf()) {
			return s.excludedFiles;
		} else if (propId == VsePropId.vsePropIdExclDir.valueOf()) {
			return s.excludedFolders;
		} else if (propId == VsePropId.vsePropIdDetectionType.valueOf()) {
			return s.detection == null ? VseDetectionType.vseDetectionTypeNone : s.detection.type;
		} else if (propId == VsePropId.vsePropIdDetectionAccuracy.valueOf()) {
			return s.detection == null ? VseDetectionAccuracy.vseDetectionAccuracyNone
					: VseDetectionAccuracy.vseDetectionAccuracyExact;
		} else if (propId == VsePropId.vsePropIdDetectionName.valueOf()) {
			return s.detection == null ? "" : s.detection.name;
		} else if (propId == VsePropId.vsePropIdDetectionComponentType.valueOf()) {
			return VseDetectionTypeComponent.valueOf(0);
		} else if (propId == VsePropId.vsePropIdObjectType.valueOf()) {
			return s.objectType;
		} else if (propId == VsePropId.vsePropIdObjectName.valueOf()) {
			return s.objectName;
		} else if (propId == VsePropId.vsePropIdObjectArchiveName.valueOf()) {
			return s.archiveName;
		} else if (propId == VsePropId.vsePropIdCountProcessed.valueOf()) {
			return VSEDWORD.valueOf((int) s.processed);
		} else if (propId == VsePropId.vsePropIdCountDetected.valueOf()) {
			return VSEDWORD.valueOf((int) s.detected);
		} else if (propId == VsePropId.vsePropIdCountFailed.valueOf()) {
			return VSEDWORD.valueOf((int) s.failed);
		} else if (propId == VsePropId.vsePropIdCountFiles.valueOf()) {
			return VSEDWORD.valueOf((int) s.files);
		}
		throw new VSEException(VseResult.vseResultNotSupported);
	}

	static void exec(long id, int process, Object o1, Object o2, Object o3) {
		Session s = session(id);
		s.interrupted = false;
		if (process == VseExecProcessType.vseExecProcessFile.valueOf()) {
			scanFile(s, string(o1));
		} else if (process == VseExecProcessType.vseExecProcessBuf.valueOf()) {
			if (!(o2 instanceof byte[])) {
				throw new VSEException(VseResult.vseResultInvalid);
			}
			scanBuffer(s, string(o1), (byte[]) o2, number(o3).intValue());
		} else if (process == VseExecProcessType.vseExecListViruses.valueOf()) {
			listViruses(s);
		} else if (process == VseExecProcessType.vseExecMergeDefs.valueOf()) {
			mergeDefinitions(s, o1 == null ? null : string(o1), o3 == null ? null : string(o3));
		} else {
			throw new VSEException(VseResult.vseResultNotSupported);
		}
	}

	// ===============================================
	// Processes
	// ===============================================

	private static void scanFile(Session s, String path) {
		File file = new File(path);
		String name = file.getPath();
		if (isExcluded(s, name)) {
			return;
		}
		s.files++;
		boolean reported = false;
		try {
			if (!file.isFile()) {
				throw new IOException("not a regular file: " + name);
			}
			ZipFile zip = openZip(file);
			if (zip != null) {
				s.processed++;
				try {
					Enumeration<? extends ZipEntry> entries = zip.entries();
					while (entries.hasMoreElements() && !s.interrupted) {
						ZipEntry entry = entries.nextElement();
						if (!entry.isDirectory()) {
							InputStream in = zip.getInputStream(entry);
							try {
								scanObject(s, name, entry.getName(), VseObjectType.vseObjectTypeFile, in, 1);
							} finally {
								in.close();
							}
						}
					}
				} finally {
					zip.close();
				}
			} else {
				InputStream in = new FileInputStream(file);
				try {
					reported = scanObject(s, name, "", VseObjectType.vseObjectTypeFile, in, 0);
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			s.failed++;
		}
		if (!reported && !s.interrupted) {
			objectDone(s, name, VseObjectType.vseObjectTypeFile);
		}
	}

	private static void scanBuffer(Session s, String name, byte[] buffer, int length) {
		boolean reported = false;
		try {
			reported = scanObject(s, name, "", VseObjectType.vseObjectTypeBuffer,
					new ByteArrayInputStream(buffer, 0, Math.min(length, buffer.length)), 0);
		} catch (IOException e) {
			s.failed++;
		}
		if (!reported && !s.interrupted) {
			objectDone(s, name, VseObjectType.vseObjectTypeBuffer);
		}
	}

	private static void listViruses(Session s) {
		for (VseDefinitions.Signature sig : s.signatures()) {
			if (s.interrupted) {
				return;
			}
			s.setObject("", "", VseObjectType.vseObjectTypeUnknown, sig);
			s.callbacks.onEvent(s.handle, VseEvIdType.valueOf(EVENT_VIRUS), s.context);
		}
	}

	/** Merges the given files into the handle's definitions and stores them in its folder. */
	private static void mergeDefinitions(Session s, String antivirPath, String aivseconPath) {
		try {
			if (antivirPath != null) {
				VseDefinitions merged = s.antivir.mergedWith(VseDefinitions.read(new File(antivirPath)));
				merged.write(new File(s.folder, ANTIVIR));
				s.antivir = merged;
			}
			if (aivseconPath != null) {
				VseDefinitions merged = s.aivsecon.mergedWith(VseDefinitions.read(new File(aivseconPath)));
				merged.write(new File(s.folder, AIVSECON));
				s.aivsecon = merged;
			}
		} catch (IOException e) {
			throw new VSEException(VseResult.vseResultIOError);
		}
	}

	// ===============================================
	// Helpers
	// ===============================================

	/**
	 * Scans one object's bytes; a zip is scanned entry by entry, each reported under its entry
	 * name. Returns true when a detection was reported for the object itself.
	 */
	private static boolean scanObject(Session s, String name, String archiveName,
			VseObjectType type, InputStream data, int depth) throws IOException {
		InputStream in = new BufferedInputStream(data);
		s.processed++;
		if (depth < MAX_ARCHIVE_DEPTH && startsWithZipHeader(in)) {
			ZipInputStream zip = new ZipInputStream(in);
			ZipEntry entry;
			while (!s.interrupted && (entry = zip.getNextEntry()) != null) {
				if (!entry.isDirectory()) {
					String entryName = archiveName.length() == 0 ? entry.getName()
							: archiveName + "/" + entry.getName();
					scanObject(s, name, entryName, type, zip, depth + 1);
				}
			}
			return false;
		}
		VseDefinitions.Signature sig = match(s, in);
		if (sig == null) {
			return false;
		}
		s.detected++;
		s.setObject(name, archiveName, type, sig);
		fire(s, EVENT_DETECTION);
		return archiveName.length() == 0;
	}

	/** The first signature, in the order of the data, that is not of an ignored type. */
	private static VseDefinitions.Signature match(Session s, InputStream in) throws IOException {
		List<VseDefinitions.Signature> sigs = new ArrayList<VseDefinitions.Signature>();
		for (VseDefinitions.Signature sig : s.signatures()) {
			if ((s.ignoredTypes & (1L << sig.type.valueOf())) == 0) {
				sigs.add(sig);
			}
		}
		if (sigs.isEmpty()) {
			return null;
		}
		int total = 0;
		int maxLength = 0;
		int[] ends = new int[sigs.size()];
		for (int i = 0; i < ends.length; i++) {
			total += sigs.get(i).bytes.length;
			ends[i] = total;
			maxLength = Math.max(maxLength, sigs.get(i).bytes.length);
		}
		byte[] patterns = new byte[total];
		for (int i = 0; i < ends.length; i++) {
			byte[] b = sigs.get(i).bytes;
			System.arraycopy(b, 0, patterns, ends[i] - b.length, b.length);
		}

		// Reads block by block; the last maxLength - 1 bytes of a block stay in front of the next
		// one, so a signature across two blocks is found.
		byte[] buf = new byte[BUFFER_SIZE + maxLength];
		int length = 0;
		boolean eof = false;
		while (!eof && !s.interrupted) {
			int n = in.read(buf, length, buf.length - length);
			if (n < 0) {
				eof = true;
			} else {
				length += n;
			}
			if (!eof && length < buf.length) {
				continue;
			}
			int found = find(buf, length, patterns, ends);
			if (found >= 0) {
				return sigs.get(found);
			}
			int keep = Math.min(length, maxLength - 1);
			System.arraycopy(buf, length - keep, buf, 0, keep);
			length = keep;
		}
		return null;
	}

	private static void objectDone(Session s, String name, VseObjectType type) {
		s.setObject(name, "", type, null);
		fire(s, EVENT_OBJECT);
	}

	private static void fire(Session s, int eventId) {
		if ((s.events & eventId) != 0) {
			s.callbacks.onEvent(s.handle, VseEvIdType.valueOf(eventId), s.context);
		}
	}

	/** Files listed exactly, and everything in or under a listed folder. */
	private static boolean isExcluded(Session s, String path) {
		for (String file : s.excludedFiles.split("\\|")) {
			if (file.length() > 0 && new File(file).getPath().equals(path)) {
				return true;
			}
		}
		for (String folder : s.excludedFolders.split("\\|")) {
			if (folder.length() > 0) {
				String dir = new File(folder).getPath();
				if (path.equals(dir) || path.startsWith(dir.endsWith("/") ? dir : dir + "/")) {
					return true;
				}
			}
		}
		return false;
	}

	/** The file as a zip archive, or null when it is none (or too damaged to list: then its bytes are scanned). */
	private static ZipFile openZip(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			if (!startsWithZipHeader(new BufferedInputStream(in))) {
				return null;
			}
		} finally {
			in.close();
		}
		try {
			return new ZipFile(file);
		} catch (ZipException e) {
			return null;
		}
	}

	private static boolean startsWithZipHeader(InputStream in) throws IOException {
		in.mark(4);
		byte[] head = new byte[4];
		int n = 0;
		int r;
		while (n < 4 && (r = in.read(head, n, 4 - n)) > 0) {
			n += r;
		}
		in.reset();
		return n == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
	}

	private static Session session(long id) {
		Session s = sessions.get(id);
		if (s == null) {
			throw new VSEException(VseResult.vseResultInvalid);
		}
		return s;
	}

	private static Number number(Object value) {
		if (!(value instanceof Number)) {
			throw new VSEException(VseResult.vseResultInvalid);
		}
		return (Number) value;
	}

	private static String string(Object value) {
		if (value != null && !(value instanceof String)) {
			throw new VSEException(VseResult.vseResultInvalid);
		}
		return value == null ? "" : (String) value;
	}
}
