/*
 * Wraps a native scan engine behind the scanner interfaces. initialize first opens a process-wide
 * engine session, counted across instances under a shared lock. It then opens an on-demand handle
 * set up with scan mode, callback events and ignored detection types. Path, folder-tree,
 * byte-buffer and installed-package scans all run through that handle, and the engine reports back
 * through onEvent. onEvent collects detection messages tagged with the package being scanned, or
 * turns a pending stop into an interrupt. Engine-backed scans and queries throw a no-init error
 * until initialize succeeds; close releases the handle and the shared count, and a stop stays in
 * force until the next initialize.
 */
package com.mivelor.av;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.mivelor.av.jvse.CVse;
import com.mivelor.av.jvse.IVse;
import com.mivelor.av.jvse.IVseEvents;
import com.mivelor.av.jvse.IVseEx;
import com.mivelor.av.jvse.VSEDWORD;
import com.mivelor.av.jvse.VSEException;
import com.mivelor.av.jvse.VseDetectionType;
import com.mivelor.av.jvse.VseEngineId;
import com.mivelor.av.jvse.VseEvIdType;
import com.mivelor.av.jvse.VseExecProcessType;
import com.mivelor.av.jvse.VseHandle;
import com.mivelor.av.jvse.VseInitMode;
import com.mivelor.av.jvse.VsePropId;
import com.mivelor.av.jvse.VseResult;
import com.mivelor.av.jvse.VseScanMode;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ScannerImpl extends ScannerBase implements IScanner, IScannerEx, IVseEvents {
	private static final String TAG = ScannerImpl.class.getSimpleName();
	public static final String ANTIVIR_DEF = "antivir-an.def";
	public static final String ANTIVIRI_DEF = "antiviri-an.def";
	public static final String AIVSECON_DEF = "aivsecon-an.def";
	public static final String AIVSECONI_DEF = "aivseconi-an.def";
	private VseScanMode mScanMode;
	private VseInitMode mInitMode;
	private String mAntivirDatId, mAivseconDatId;
	/**
	 * Compared against each listed entry's exact path in scanFolder, not as prefixes: listing the
	 * root drops /proc, but a scan started at /proc/self is not excluded.
	 */
	final String[] excludedFolders = new String[] { "/sys", "/dev", "/proc" };
	private VSEDWORD mEvents;
	/**
	 * Package names that scanPackages skips; setExcludedPackages replaces the whole list.
	 */
	private ArrayList<String> mExcludedPackages = new ArrayList<String>();
	private String mSdkVersion, mEngineVersion;
	/**
	 * Event sink and user data handed to vseInit. onEvent casts the user data back to ScannerImpl,
	 * so a context set through setContext must still be one.
	 */
	private IVseEvents mEv = this;
	private Object mContext = this;
	/**
	 * Set by stop and close, and read by onEvent, scanPackages and scanFolder. Only
	 * initializeInternal clears it, so after a stop later scans return early or are interrupted at
	 * their first event until the next initialize.
	 */
	private boolean mStopped = false;
	private boolean mInitialized;
	private IVseEx mVse = CVse.getInstanceEx();
	private VseHandle mScan;
	/**
	 * Detections accumulate across scans and only closeInternal clears them, so isMalware and
	 * getDetections cover everything since the last close.
	 */
	private ArrayList<ScannerNotificationMessage> mDetections = new ArrayList<ScannerNotificationMessage>();
	private String mDatFileLocation;
	private String mCloudAccesskey = null;
	private ArrayList<VseDetectionType> mIgnoredDetections = new ArrayList<VseDetectionType>();
	private Object mTag;
	/**
	 * Packages handed to the engine during the current Context scan.
	 */
	private long mPackagesCount;
	/**
	 * Package whose APK is being scanned; onEvent reads it to tag detections, and each public scan
	 * entry resets it to null.
	 */
	private String mContainingPackage;

	public ScannerImpl() {
		// Currently, "adware" and "PUA" packages are ignored.
		mIgnoredDetections.add(VseDetectionType.vseDetectionTypeAdware);
		mIgnoredDetections.add(VseDetectionType.vseDetectionTypeApplication);
		mDatFileLocation = "";
		// These defaults come from overridable getters called inside the constructor, so an
		// override runs before a subclass's own field initializers.
		mScanMode = getDefaultScanMode();
		mInitMode = getDefaultInitParameter();
		mEvents = getDefaultSubscribedEvents();
		mInitialized = false;
		mContainingPackage = null;
	}

	@Override
	public String getDatId() throws VSEException {
		checkInitialized();
		return mAntivirDatId;
	}

	@Override
	public String getDatFileLocation() {
		return mDatFileLocation;
	}

	@Override
	public String getDatFileVersion() throws VSEException {
		checkInitialized();
		// Both ids are filled by loadVersions; for example, ids A and B give [A:B].
		return "[" + mAntivirDatId + ":" + mAivseconDatId + "]";
	}

	@Override
	public String getVersion() throws VSEException {
		checkInitialized();
		// Joins the two dotted versions built by loadVersions, for example 1.2.3:4.5.6.
		return mSdkVersion + ":" + mEngineVersion;
	}

	@Override
	public String getSdkVersion() throws VSEException {
		checkInitialized();
		return mSdkVersion;
	}

	@Override
	public String getEngineVersion() throws VSEException {
		checkInitialized();
		return mEngineVersion;
	}

	@Override
	public String[] getExcludedFolders() throws VSEException {
		checkInitialized();
		// The engine keeps the list as one pipe-separated string. String.split drops trailing
		// empty strings, so a|b| as written by setExcludedFolders reads back as two entries.
		String raw = ((String) mVse.vseGet(mScan, VsePropId.vsePropIdExclDir));
		return raw.split("\\|");
	}

	@Override
	public String[] getExcludedFiles() throws VSEException {
		checkInitialized();
		// Same pipe-separated format as the folder list.
		String raw = ((String) mVse.vseGet(mScan, VsePropId.vsePropIdExclFile));
		return raw.split("\\|");
	}

	@Override
	public void setPuaHandling(boolean handle) {
		// Only edits the local list; the engine sees it at the next initialize. True clears the
		// list so that adware and application detections are reported.
		if (handle) {
			mIgnoredDetections.clear();
		} else {
			mIgnoredDetections.add(VseDetectionType.vseDetectionTypeAdware);
			mIgnoredDetections.add(VseDetectionType.vseDetectionTypeApplication);
		}
	}

	@Override
	public void setDatFileLocation(String datFileLoc) {
		mDatFileLocation = datFileLoc;
	}

	@Override
	public void setCloudAccessKey(String cloudAccesskey) {
		mCloudAccesskey = cloudAccesskey;
	}

	@Override
	public String getCloudAccessKey() {
		return mCloudAccesskey;
	}

	@Override
	public void setExcludedFolders(String[] excludedFolders) throws VSEException {
		// An empty array is a no-op and skips the initialized check. Otherwise each entry gets a
		// trailing pipe, so {"/a","/b"} is sent as /a|/b|.
		if (excludedFolders.length > 0) {
			checkInitialized();
			String tmp = "";
			for (String folder : excludedFolders) {
				tmp += folder + "|";
			}
			mVse.vseSet(this.mScan, VsePropId.vsePropIdExclDir, tmp);
		}
	}

	@Override
	public void setExcludedFiles(String[] excludedFiles) throws VSEException {
		// Builds the pipe-separated form the same way as setExcludedFolders.
		if (excludedFiles.length > 0) {
			checkInitialized();
			String tmp = "";
			for (String files : excludedFiles) {
				tmp += files + "|";
			}
			mVse.vseSet(this.mScan, VsePropId.vsePropIdExclFile, tmp);
		}
	}

	@Override
	public void setExcludedPackages(String[] packages) {
		// Replaces rather than appends; takes effect on the next package scan.
		mExcludedPackages.clear();
		for (String pkg : packages) {
			mExcludedPackages.add(pkg);
		}
	}

	@Override
	public boolean isMalware() {
		// True when any detection was recorded since the last close, not only in the latest scan.
		return (mDetections.size() > 0);
	}

	public boolean isStopped() {
		return mStopped;
	}

	/**
	 * Initializes the engine with the current dat file location and cloud
	 * access key, and applies the ignored detection types.
	 * 
	 * @throws VSEException
	 */
	@Override
	public void initialize() throws VSEException {
		initializeInternal(getDatFileLocation(), getCloudAccessKey());
		// An empty list, as left by setPuaHandling(true), sets no ignored-type property on the new
		// handle.
		if (mIgnoredDetections.size() > 0) {
			VseDetectionType[] ignored = mIgnoredDetections.toArray(new VseDetectionType[0]);
			mVse.vseSet(
					mScan,
					VsePropId.vsePropIdIgnoredDetectTypes,
					VsePropId
							.convertDetectionTypeToDetectionBitField(ignored));
		}
	}

	/**
	 * This is a convenience call, initializing the engine with custom dat
	 * location and/or cloud access-key
	 * 
	 * @param datFileLocation
	 *            a folder where the .def files are located
	 * @param cloudAccesskey
	 *            the cloud access key
	 * @throws VSEException
	 */
	@Override
	public void initialize(String datFileLocation, String cloudAccesskey)
			throws VSEException {
		// Stored first because initialize reads both values back through the getters.
		mDatFileLocation = datFileLocation;
		mCloudAccesskey = cloudAccesskey;
		this.initialize();
	}

	@Override
	public void close() {
		closeInternal();
	}

	@Override
	public ScannerNotificationMessage[] getDetections() {
		// Returns null, not an empty array, when nothing was detected.
		return (mDetections.size() > 0) ? mDetections
				.toArray(new ScannerNotificationMessage[0]) : null;
	}

	@Override
	public ScannerNotificationMessage getLastDetection() {
		return (mDetections.size() > 0) ? mDetections
				.get(mDetections.size() - 1) : null;
	}

	@Override
	public void scan(Object data) throws VSEException {
		mContainingPackage = null;
		// A null argument lists the engine's viruses instead of scanning. Otherwise the runtime
		// type picks the overload, and any other type, InputStream included, throws out of scope.
		if (data == null)
			this.virusList();
		else if (data instanceof Context)
			this.scan((Context) data);
		else if (data instanceof String)
			this.scan((String) data);
		else if (data instanceof byte[])
			this.scan((byte[]) data);
		else
			throw new VSEException(VseResult.vseResultOutOfScope);
	}

	@Override
	public void scan(String targetLocation) throws VSEException {
		Log.d(TAG, "scan(" + targetLocation + ")");
		mContainingPackage = null;
		File target = new File(targetLocation);
		checkInitialized();
		// A directory is walked by scanFolder and a readable file goes straight to the engine;
		// anything else returns without an error.
		if (target.isDirectory()) {
			scanFolder(targetLocation);
		} else if (target.canRead()) {
			scanInternal(targetLocation);
		}
	}

	@Override
	public void scan(byte[] buffer) throws VSEException {
		Log.d(TAG, "scan(" + buffer.length + " bytes)");
		mContainingPackage = null;
		checkInitialized();
		// The buffer is passed under the fixed name b.bin with its full length.
		mVse.vseExec(mScan, VseExecProcessType.vseExecProcessBuf, "b.bin",
				buffer, buffer.length);
	}

	public void scan(InputStream data) throws VSEException {
		// TODO Implement
		mContainingPackage = null;
		throw new VSEException(VseResult.vseResultNotImplemented);
	}

	@Override
	public void scan(Context context) throws VSEException {
		mContainingPackage = null;
		// The counter restarts for each Context scan; getPackagesCount reads it.
		mPackagesCount = 0;
		checkInitialized();
		scanPackages(context);
	}

	@Override
	public void stop() {
		// Only raises the flag; a running scan stops at its next engine event or loop check.
		mStopped = true;
	}

	@Override
	public void virusList() throws VSEException {
		Log.d(TAG, "virusList()");
		checkInitialized();
		// Each virus-list entry arrives through onEvent, which passes it to onVirusList.
		mVse.vseExec(mScan, VseExecProcessType.vseExecListViruses);
	}

	/**
	 * Merges the definition files found in the given folder, falling back to
	 * the antiviri/aivseconi files when antivir/aivsecon are missing.
	 */
	@Override
	public void applyUpdate(String folderLoc) throws VSEException {
		checkInitialized();
		File aivsecon = new File(folderLoc + File.separator + AIVSECON_DEF);
		File antivir = new File(folderLoc + File.separator + ANTIVIR_DEF);
		if (!antivir.exists())
			antivir = new File(folderLoc + File.separator + ANTIVIRI_DEF);

		if (!aivsecon.exists())
			aivsecon = new File(folderLoc + File.separator + AIVSECONI_DEF);

		// Whichever file is still missing is passed as null. For example, a folder holding
		// antivir-an.def and aivseconi-an.def merges those two, and with neither present nothing
		// is merged.
		if (antivir.exists() && aivsecon.exists()) {
			mVse.vseExec(mScan, VseExecProcessType.vseExecMergeDefs,
					antivir.getAbsolutePath(), 0, aivsecon.getAbsolutePath());
		} else if (antivir.exists()) {
			mVse.vseExec(mScan, VseExecProcessType.vseExecMergeDefs,
					antivir.getAbsolutePath(), 0, null);
		} else if (aivsecon.exists()) {
			mVse.vseExec(mScan, VseExecProcessType.vseExecMergeDefs, null, 0,
					aivsecon.getAbsolutePath());
		}
	}

	@Override
	public IVse getInterface() {
		return CVse.getInstance();
	}

	@Override
	public IVseEx getInterfaceEx() {
		return mVse;
	}

	@Override
	public VseHandle getHandle() throws VSEException {
		checkInitialized();
		return mScan;
	}

	@Override
	public VseResult onEvent(VseHandle ctx, VseEvIdType eventId, Object userData) {
		// userData is the context given to vseInit, by default this scanner, so the cast needs a
		// ScannerImpl.
		ScannerImpl scanner = (ScannerImpl) userData;
		VseResult result = VseResult.vseResultOk;
		try {
			IVseEx vse = scanner.getInterfaceEx();
			// A pending stop turns each incoming event into an interrupt request on the current
			// context, so no detection is recorded after stop.
			if (mStopped) {
				Log.d(TAG, "onEvent(): attempting to interrupt the scan");
				vse.vseSet(ctx, VsePropId.vsePropIdInterruptScan,
						VSEDWORD.INTERRUPT_SCAN);
			} else {
				// 16: detection result, 128: virus list entry
				if (eventId.equals(16)) {
					// The message is read while ctx still describes this event, tagged with the
					// package then being scanned.
					mDetections.add(ScannerNotificationMessage.obtain(vse, ctx, scanner
							.getContainingPackage()));
				} else {
					if (eventId.equals(128)) {
						result = onVirusList(ctx, vse);
					}
				}
			}
		} catch (VSEException e) {
			// A failed property read or interrupt is only logged. The engine still gets the
			// current result, which is Ok unless onVirusList returned something else.
			Log.e(TAG, "onEvent(): " + e.getMessage());
		}
		return result;
	}

	// ===============================================
	// Internal methods
	// ===============================================
	@Override
	protected void setEvents(IVseEvents ev) {
		mEv = ev;
	}

	@Override
	protected void setContext(Object context) {
		mContext = context;
	}

	@Override
	protected long getPackagesCount() {
		return mPackagesCount;
	}

	@Override
	protected ScannerStatistics getStatistics() {
		// The tag must be a String or null, since it is cast here.
		return ScannerStatistics.obtain(this, (String) mTag);
	}

	@Override
	protected VseInitMode getDefaultInitParameter() {
		return VseInitMode.valueOf(10);
	}

	@Override
	protected VseScanMode getDefaultScanMode() {
		return VseScanMode.valueOf(10);
	}

	@Override
	protected VSEDWORD getDefaultSubscribedEvents() {
		return VSEDWORD.valueOf(274);
	}

	@Override
	protected Object getTag() {
		return mTag;
	}

	@Override
	protected void setTag(Object tag) {
		mTag = tag;
	}

	@Override
	protected VseResult onVirusList(VseHandle ctx, IVseEx engine) {
		// The default accepts every virus-list entry; subclasses override it, and onEvent hands
		// its result back to the engine.
		return VseResult.vseResultOk;
	}

	protected String getContainingPackage() {
		return mContainingPackage;
	}

	// ===============================================
	// Private, Helper methods
	// ===============================================
	private void checkInitialized() throws VSEException {
		// Every engine-backed method calls this before touching mScan, which stays null until
		// initialize succeeds.
		if (!mInitialized) {
			throw new VSEException(VseResult.vseResultNoInit);
		}
	}

	/**
	 * vseGlobalInit and vseGlobalRelease must only be called once for all
	 * scanner instances. A shared instance counter is used, so the global
	 * init is performed only by the first instance and the global release
	 * only by the last one.
	 */
	private void initializeGlobal() throws VSEException {
		// Every instance locks on the same class object, so counter checks and global init or
		// release never interleave.
		synchronized (ScannerBase.class) {
			Log.d(TAG, "initializeGlobal(): instanceCounter = "
					+ instanceCounter);
			// Only the first holder starts the global session. A failed global init throws before
			// the counter moves, so there is nothing to undo.
			if (instanceCounter < 1) {
				VseResult rv = mVse.vseGlobalInit(getCloudAccessKey());
				if (rv.isFailed()) {
					Log.e(TAG, "initializeGlobal(): " + rv.toString());
					throw new VSEException(rv);
				}
			}
			instanceCounter++;
		}
	}

	private void releaseGlobal() {
		synchronized (ScannerBase.class) {
			Log.d(TAG, "releaseGlobal(): instanceCounter = "
					+ instanceCounter);
			if (instanceCounter < 1) {
				Log.e(TAG, "Attempting to release un-initialized scanner");
			}
			// The last holder ends the global session; a release failure is logged and the count
			// still drops.
			if (instanceCounter == 1) {
				VseResult rv = mVse.vseGlobalRelease();
				if (rv.isFailed()) {
					Log.e(TAG, "releaseGlobal(): " + rv.toString());
				}
			}
			instanceCounter--;
		}
	}

	private void initializeInternal(String datFileLocation,
			String cloudAccesskey) throws VSEException {
		// Locking on this keeps initialize and close of one scanner from running at the same time.
		synchronized (this) {
			try {
				setCloudAccessKey(cloudAccesskey);
				setDatFileLocation(datFileLocation);
				// An initialized scanner holds one count of the shared counter, which closeInternal
				// removes; a re-initialize takes no second one.
				if (!mInitialized)
					initializeGlobal();
				// Set right after the count is taken, so the catch below knows a count must be
				// returned if a later step fails.
				mInitialized = true;
				// A re-initialize drops the old handle before opening a new one with the current
				// dat location and init mode.
				if (mScan != null)
					mVse.vseRelease(mScan);
				mScan = null;
				mScan = mVse.vseInit(
						VseEngineId.vseOnDemandEngineId,
						mInitMode, getDatFileLocation(), mEv, mContext);
				// Scan mode and event mask go onto the new handle before any scan; loadVersions
				// then reads versions and dat ids from it.
				mVse.vseSet(mScan, VsePropId.vsePropIdScanMode,
						mScanMode);
				mVse.vseSet(mScan, VsePropId.vsePropIdCallbackEvents, mEvents);
				loadVersions();
				// Clears a stop left over from an earlier stop or close, so the new handle can
				// scan.
				mStopped = false;
			} catch (VSEException e) {
				Log.e(TAG, "initializeInternal() : " + e.getMessage());
				// A failed re-initialize also drops a previously working handle and its count.
				if (mScan != null)
					mVse.vseRelease(mScan);
				mScan = null;
				// A failed initialize leaves the scanner uninitialized, without its count.
				if (mInitialized)
					releaseGlobal();
				mInitialized = false;
				throw e;
			}
		}
		Log.d(TAG, "initialize(): " + instanceCounter);
	}

	private void closeInternal() {
		synchronized (this) {
			// An uninitialized scanner only resets the handle reference, so a second close does
			// nothing more.
			if (mInitialized) {
				mDetections.clear();
				try {
					// Raising the stop flag makes any callback still arriving request an
					// interrupt; it stays set until the next initialize.
					stop();
					if (mScan != null) {
						mVse.vseRelease(mScan);
					}
				} catch (VSEException e) {
					Log.w(TAG, "closeInternal()" + e.getMessage());
				}
				mInitialized = false;
				// Only an initialized scanner holds a count of the shared counter.
				releaseGlobal();
			}
			mScan = null;
		}
	}

	private void scanPackages(Context ctx) {
		// Each installed package's sourceDir, its APK path, is scanned as a single file.
		List<PackageInfo> packs = ctx.getPackageManager().getInstalledPackages(
				PackageManager.GET_META_DATA);

		for (PackageInfo pack : packs) {
			if (mStopped)
				return;
			// Set before the exclusion check and the scan, so detections raised during
			// scanInternal carry this package name.
			mContainingPackage = pack.applicationInfo.packageName;
			Log.d(TAG, "package: " + mContainingPackage);
			if (mExcludedPackages.contains(mContainingPackage))
				continue;

			String source = pack.applicationInfo.sourceDir;

			try {
				// Counted before scanning, so a package whose scan throws still counts; excluded
				// packages do not.
				mPackagesCount++;
				scanInternal(source);
			} catch (VSEException e) {
				// A failing package is logged and the loop moves on to the next one.
				Log.w(TAG, "scanPackages() : " + source + " :: "
						+ mContainingPackage + " throws: " + e.getMessage());
			}
		}
	}

	private void scanInternal(String targetLocation) {
		Log.d(TAG, "scanInternal() : " + targetLocation);
		Long start = System.currentTimeMillis();
		mVse.vseExec(mScan, VseExecProcessType.vseExecProcessFile, targetLocation);
		Long end = System.currentTimeMillis();
		Log.d(TAG, "scanInternal(): " + (end - start) + "ms");
	}

	private boolean isLink(File entry) {
		boolean result = false;
		try {
			// Only non-files such as directories are checked. A path whose canonical form differs,
			// for example a folder reached through a symlink, counts as a link and its subtree is
			// skipped. An IOException counts as not a link.
			if (!entry.isFile()) {
				Log.d(TAG, "abs: " + entry.getAbsolutePath() + " <-> "
						+ entry.getCanonicalPath());
				result = !entry.getAbsolutePath().equals(entry.getCanonicalPath());
			}
		} catch (IOException e) {
			// ignore
		}
		return result;
	}

	private void scanFolder(String targetLocation) throws VSEException {
		// Checked at each level, so a stop unwinds the whole recursion.
		if (mStopped)
			return;
		File target = new File(targetLocation);
		// A file reached by the recursion goes back through scan(String), which re-checks
		// initialization and clears the package tag.
		if (target.isFile()) {
			Log.d(TAG, target.getPath());
			this.scan(target.getPath());
		} else {
			// The filter drops the excluded system folders and unreadable entries; listFiles
			// returns null for a directory it cannot list, hence the null check below.
			File[] entries = target.listFiles(new FileFilter() {
				@Override
				public boolean accept(File entry) {
					boolean accepted = false;
					if (!Arrays.asList(excludedFolders).contains(entry.getPath())) {
						accepted = entry.canRead();
					}
					return accepted;
				}
			});

			if (entries != null) {
				for (File entry : entries) {
					if (mStopped)
						return;
					// Hidden entries, dot-prefixed names on Android, are skipped together with
					// their whole subtree.
					if (entry.isHidden()) {
						Log.d(TAG, "hidden: " + targetLocation + File.separator
								+ entry.getName());
						continue;
					}
					if (entry.canRead() && false == isLink(entry)) {
						// The child path is rebuilt from targetLocation, and the recursion handles
						// both files and directories.
						scanFolder(targetLocation + File.separator
								+ entry.getName());
					}
				}
			}
		}
	}

	private void loadVersions() {
		VSEDWORD sdkVersionValue = (VSEDWORD) mVse.vseGet(mScan,
				VsePropId.vsePropIdSdkVer);
		VSEDWORD engineVersionValue = (VSEDWORD) mVse.vseGet(mScan,
				VsePropId.vsePropIdScanVer);
		// Index 0 feeds mAntivirDatId and index 1 feeds mAivseconDatId.
		mAntivirDatId = (String) mVse.vseGet(mScan, VsePropId.vsePropIdDatNo,
				0);
		mAivseconDatId = (String) mVse.vseGet(mScan, VsePropId.vsePropIdDatNo,
				1);

		// Takes the top byte, the next byte and the low byte, leaving bits 8 to 15 out, so
		// 0x01020003 becomes 1.2.3.
		mSdkVersion = String.format("%d.%d.%d",
				(sdkVersionValue.intValue() >> 24) & 0xFF,
				(sdkVersionValue.intValue() >> 16) & 0xFF,
				(sdkVersionValue.intValue()) & 0xFF);
		mEngineVersion = String.format("%d.%d.%d",
				(engineVersionValue.intValue() >> 24) & 0xFF,
				(engineVersionValue.intValue() >> 16) & 0xFF,
				(engineVersionValue.intValue()) & 0xFF);
	}
}
